/*
 * A concrete LinksBase subclass that adds nothing to its parent.
 */
package app.links;

import linksbase.LinksBase;

public final class DefaultLinksClient extends LinksBase {}

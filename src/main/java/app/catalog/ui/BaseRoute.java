/*
 * Abstract base whose no-argument constructor passes 0 to SharedUtils.
 */
package app.catalog.ui;

import app.settings2.SharedUtils;

public abstract class BaseRoute extends SharedUtils {
    protected BaseRoute() {
        super(0);
    }
}

/*
 * Marker base class with no members; DownloadedState extends it.
 */
package app.catalog.components;

public abstract class ContentState {
}

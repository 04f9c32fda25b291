/*
 * Immutable ContentState that carries one selection flag and is compared by value.
 */
package app.catalog.components;

public final class DownloadedState extends ContentState {
    public final boolean selected;

    public DownloadedState(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadedState)) {
            return false;
        }
        // Equal exactly when the flags match, so new DownloadedState(true) equals any other
        // DownloadedState(true); hashCode uses the same flag.
        return this.selected == ((DownloadedState) other).selected;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.selected);
    }

    @Override
    public final String toString() {
        return "Downloaded(isSelected=" + this.selected + ")";
    }
}

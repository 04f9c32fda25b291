/*
 * Immutable value holding a packed Size, a vertical alignment and an animation flag. Equality,
 * hashing and text are built field by field through the Compose inline-class helpers.
 */
package app.compose;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.text.PlaceholderVerticalAlign;

/**
 * Size, vertical alignment and animation flag of a text placeholder.
 */
public final class PlaceholderConfig {
    public final long size;

    public final int verticalAlign;
    public final boolean animate;

    public PlaceholderConfig(long size) {
        // The constructor takes only the size. Alignment is always bottom and animate is always
        // true, so two configs differ only by size.
        int bottom = PlaceholderVerticalAlign.Companion.getBottom_J6kI3mc();
        this.size = size;
        this.verticalAlign = bottom;
        this.animate = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaceholderConfig)) return false;
        PlaceholderConfig that = (PlaceholderConfig) o;
        // Size and alignment are stored as raw primitives, so they are compared through their
        // inline-class helpers rather than by object identity.
        if (!Size.equals_impl0(size, that.size)) return false;
        if (!PlaceholderVerticalAlign.equals_impl0(verticalAlign, that.verticalAlign)) return false;
        return animate == that.animate;
    }

    @Override
    public int hashCode() {
        int result = Size.hashCode_impl(size);
        result = 31 * result + PlaceholderVerticalAlign.hashCode_impl(verticalAlign);
        result = 31 * result + Boolean.hashCode(animate);
        return result;
    }

    @Override
    public String toString() {
        return "PlaceholderConfig(" +
                "size=" + Size.toString_impl(size) + ", " +
                "verticalAlign=" + PlaceholderVerticalAlign.toString_impl(verticalAlign) + ", " +
                "animate=" + animate + ")";
    }
}

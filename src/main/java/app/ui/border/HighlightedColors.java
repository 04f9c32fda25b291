/*
 * SheetTint variant holding two packed Compose color values, a base and a highlight, with value
 * equality over both; its text form is labelled Custom.
 */
package app.ui.border;

import androidx.compose.ui.graphics.Color;

public final class HighlightedColors extends SheetTint {
    public final long baseColor;
    public final long highlightColor;

    public HighlightedColors(long baseColor, long highlightColor) {
        super();
        this.baseColor = baseColor;
        this.highlightColor = highlightColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HighlightedColors)) {
            return false;
        }
        HighlightedColors obj = (HighlightedColors) other;
        // Color.equals_impl0 compares the packed longs the way Color does, so this matches Color
        // equality exactly.
        if (!Color.equals_impl0(this.baseColor, obj.baseColor)) {
            return false;
        }
        return Color.equals_impl0(this.highlightColor, obj.highlightColor);
    }

    @Override
    public final int hashCode() {
        // Base hash times 31 plus highlight hash, so swapping the two colors usually changes the
        // hash.
        return Color.hashCode_impl(this.highlightColor) + (Color.hashCode_impl(this.baseColor) * 31);
    }

    @Override
    public final String toString() {
        return "Custom(" + "baseColor=" + Color.toString_impl(this.baseColor) + ", " +
                "highlightColor=" + Color.toString_impl(this.highlightColor) + ")";
    }
}

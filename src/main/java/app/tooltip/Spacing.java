/*
 * Padding constants for tooltip layout, as plain floats: 16 for horizontal and content padding,
 * and 10 for vertical padding.
 */
package app.tooltip;

import androidx.compose.ui.unit.Dp;

public abstract class Spacing {
    public static final float paddingContent;
    public static final float paddingHorizontal = 16f;
    public static final float paddingVertical = ((float) 10);

    static {
        paddingContent = ((float) 16);
    }
}

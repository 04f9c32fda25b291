/*
 * Fixed layout values for PiP: paddings of 8, 12 and 16, and a hidden offset of -62.
 */
package app.pip;

import androidx.compose.ui.unit.Dp;

public abstract class PipDimensions {
    public static final float paddingMedium = (float) (12);
    public static final float paddingLarge = (float) (16);
    public static final float paddingSmall = (float) (8);
    public static final float hiddenOffset = -62.0f;
}

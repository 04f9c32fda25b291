/*
 * Holds six float size constants, each assigned once in the static initializer and never changed
 * after the class loads.
 */
package app.bottombar;

import androidx.compose.ui.unit.Dp;

public abstract class Dimens {
    public static final float buttonSize;
    public static final float smallSpacing;
    public static final float iconSizeLarge;
    public static final float iconSizeMedium;
    public static final float minTouchTarget;
    public static final float dividerWidth;

    static {
        smallSpacing = 8f;
        dividerWidth = 1f;
        buttonSize = 40f;
        iconSizeLarge = 24f;
        iconSizeMedium = 28f;
        minTouchTarget = 44f;
    }
}

package app.bottombar;

import androidx.compose.ui.unit.Dp;

/**
 * Shared sizes in dp, each built once at class load.
 */
public abstract class Dimens {
    public static final float buttonSize;
    public static final float smallSpacing;
    public static final float iconSizeLarge;
    public static final float iconSizeMedium;
    public static final float minTouchTarget;
    public static final float dividerWidth;

    static {
        smallSpacing = Dp.constructor_impl(8);
        dividerWidth = Dp.constructor_impl(1);
        buttonSize = Dp.constructor_impl(40);
        iconSizeLarge = Dp.constructor_impl(24);
        iconSizeMedium = Dp.constructor_impl(28);
        minTouchTarget = Dp.constructor_impl(44);
        // These two values are built and dropped, since no field holds them.
        Dp.constructor_impl(8);
        Dp.constructor_impl(32);
    }
}

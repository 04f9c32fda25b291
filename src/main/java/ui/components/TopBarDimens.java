package ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Fixed top-bar measurements in dp, for example a 66 dp bar with 24 dp icons.
 */
public abstract class TopBarDimens {
    public static final float barHeight = Dp.constructor_impl(66);
    public static final float iconSize = Dp.constructor_impl(24);
    public static final float horizontalPadding = Dp.constructor_impl(16);
    public static final float smallSpacing = Dp.constructor_impl(8);
}

package app.bottombar;

import androidx.compose.ui.unit.Dp;

/** Layout dimen reservoir for the bottom-bar panel family. */
public abstract class SheetDimens {
    /**
     * All values are in dp. The padding names do not follow size: smallPadding is 24,
     * mediumPadding 20, largePadding 16, so pick by value.
     */
    public static final float dividerThickness = Dp.constructor_impl(4);
    public static final float iconButtonSize = Dp.constructor_impl(40);
    public static final float iconSize = Dp.constructor_impl(28);
    public static final float sheetWidth = Dp.constructor_impl(144);
    public static final float buttonHeight = Dp.constructor_impl(44);
    public static final float largePadding = Dp.constructor_impl(16);
    public static final float mediumPadding = Dp.constructor_impl(20);
    public static final float smallPadding = Dp.constructor_impl(24);
    public static final float spacing = Dp.constructor_impl(16);
    public static final float panelHeight = Dp.constructor_impl(70);
    public static final float textSpacing = Dp.constructor_impl(14);
    public static final float labelPadding = Dp.constructor_impl(18);
    public static final float borderWidth = Dp.constructor_impl(1);
}

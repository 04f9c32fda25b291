package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

public abstract class LayoutDp {

    /**
     * Values are dp stored as raw floats. For example, menuWidth 210 is wider than panelWidth 190.
     */
    public static final float gap = Dp.constructor_impl(8);

    public static final float itemHeight = Dp.constructor_impl(70);

    public static final float labelSpacing = Dp.constructor_impl(12);

    public static final float menuMaxHeight = Dp.constructor_impl(118);

    public static final float menuWidth = Dp.constructor_impl(210);

    public static final float padding = Dp.constructor_impl(16);

    public static final float panelWidth = Dp.constructor_impl(190);

    public static final float iconSize = Dp.constructor_impl(28);

    public static final float iconSpacing = Dp.constructor_impl(12);
}

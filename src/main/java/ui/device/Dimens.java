package ui.device;

import androidx.compose.ui.unit.Dp;

/**
 * Sizes in dp, kept as unboxed floats rather than Dp values.
 */
public abstract class Dimens {

    public static final float iconSize = Dp.constructor_impl(24);
    public static final float spacing = Dp.constructor_impl(12);
    public static final float buttonHeight = Dp.constructor_impl(44);
}

package app.pip;

import androidx.compose.ui.unit.Dp;

public abstract class PipDimensions {
    public static final float paddingMedium = Dp.constructor_impl(12);
    public static final float paddingLarge = Dp.constructor_impl(16);
    public static final float paddingSmall = Dp.constructor_impl(8);
    /**
     * hiddenOffset is a raw float, not built through Dp like the padding values.
     */
    public static final float hiddenOffset = -62.0f;
}

package app.debug2;

import androidx.compose.ui.unit.Dp;

/**
 * Dp scale of 4, 8, 12 and 16. Padding and spacing are separate constants with equal values, so
 * changing one leaves the other as it is.
 */
public abstract class DebugDimens {
    public static final float paddingLarge = Dp.constructor_impl(16);
    public static final float paddingMedium = Dp.constructor_impl(12);
    public static final float spacingMedium = Dp.constructor_impl(12);
    public static final float spacingLarge = Dp.constructor_impl(16);
    public static final float paddingSmall = Dp.constructor_impl(8);
    public static final float spacingSmall = Dp.constructor_impl(8);
    public static final float paddingTiny = Dp.constructor_impl(4);
    public static final float spacingTiny = Dp.constructor_impl(4);
}

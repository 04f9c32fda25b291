package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

public abstract class DimensionsDp {

    /**
     * Values are dp stored as raw floats. largeRadius and mediumRadius both hold 24 dp, so each
     * must be edited on its own.
     */
    public static final float dividerThickness = Dp.constructor_impl(1);

    public static final float iconPadding = Dp.constructor_impl(8);

    public static final float iconSize = Dp.constructor_impl(36);

    public static final float largeRadius = Dp.constructor_impl(24);

    public static final float mediumRadius = Dp.constructor_impl(24);

    public static final float paddingLarge = Dp.constructor_impl(16);

    public static final float paddingMedium = Dp.constructor_impl(12);

    public static final float paddingSmall = Dp.constructor_impl(8);

    public static final float spacingTiny = Dp.constructor_impl(4);
}

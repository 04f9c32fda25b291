package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

public abstract class SpacingDp {

    /**
     * Dp is stored as its raw float, so 20 here means 20 dp.
     */
    public static final float spacingLarge = Dp.constructor_impl(20);

    public static final float spacingMedium = Dp.constructor_impl(11);

    public static final float spacingSmall = Dp.constructor_impl(4);

    public static final float spacingTiny = Dp.constructor_impl(2);
}

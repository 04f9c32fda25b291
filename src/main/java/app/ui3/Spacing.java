package app.ui3;

import androidx.compose.ui.unit.Dp;

public abstract class Spacing {
    public static final float extraSmall = Dp.constructor_impl((float) 10);
    public static final float hairline = Dp.constructor_impl((float) 1);
    /**
     * Fractional value; Dp accepts non-integer sizes.
     */
    public static final float thin = Dp.constructor_impl(1.5f);
    public static final float medium = Dp.constructor_impl((float) 16);
    public static final float large = Dp.constructor_impl((float) 20);

    static {
        // Computed but not kept.
        Dp.constructor_impl((float) 28);
    }
}

package observation.ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Border widths.
 */
public abstract class BorderTokens {
    public static final float thinWidth;
    public static final float thickWidth;

    static {
        Dp.constructor_impl(36);
        // Thin border 1 dp, thick border 2 dp.
        thinWidth = Dp.constructor_impl(1);
        Dp.constructor_impl(1);
        thickWidth = Dp.constructor_impl(2);
    }
}

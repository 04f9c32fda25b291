package observation.ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Both sizes are dp counts stored as floats: 40 and 12.
 */
public abstract class Sizes {
    public static final float IconSize;
    public static final float Padding;

    static {
        IconSize = Dp.constructor_impl(40.0F);
        Padding = Dp.constructor_impl(12.0F);
    }
}

package app.tooltip;

import androidx.compose.ui.unit.Dp;

/**
 * Padding sizes in dp, stored as raw floats from Dp.constructor_impl.
 */
public abstract class Spacing {
    public static final float paddingContent;
    public static final float paddingHorizontal = Dp.constructor_impl(16);
    public static final float paddingVertical = Dp.constructor_impl((float) 10);

    static {
        paddingContent = Dp.constructor_impl((float) 16);
    }
}

package app.layers;

import androidx.compose.ui.unit.Dp;

/**
 * Shared spacing constants. The numbers are density-independent pixels, so 16 means 16 dp and not
 * 16 raw pixels.
 */
public abstract class UiDimens {
    public static final float DefaultPadding = Dp.constructor_impl(16);
    public static final float SmallPadding = Dp.constructor_impl(12);
    public static final float TinyPadding = Dp.constructor_impl(5);
    public static final float LargePadding = Dp.constructor_impl(40);
    public static final float HairlineWidth = Dp.constructor_impl(1);
}

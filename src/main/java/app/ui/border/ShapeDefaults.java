package app.ui.border;

import androidx.compose.ui.unit.Dp;

public abstract class ShapeDefaults {
    public static final float cornerRadius;

    static {
        float f = 3;
        // The result is discarded; only the 6 dp radius below is kept.
        Dp.constructor_impl(f);
        cornerRadius = Dp.constructor_impl(6);
    }
}

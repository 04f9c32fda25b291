package app.ui.hub;

import androidx.compose.ui.unit.Dp;

public abstract class SpacingTokens {

    public static final float medium;
    public static final float small;
    public static final float large;
    public static final float tiny;
    public static final float compact;

    static {
        // Each token is a dp value stored as a raw float, from 5 dp (tiny) to 20 dp (large).
        medium = Dp.constructor_impl(16);
        small = Dp.constructor_impl(8);
        large = Dp.constructor_impl(20);
        tiny = Dp.constructor_impl(5);
        compact = Dp.constructor_impl(12);
    }
}

package app.ui3;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class PaddingTokens {
    public static final float paddingLarge;
    public static final float paddingMedium;
    public static final float disabledAlpha;

    static {
        // large feeds paddingLarge and one discarded value, so changing it changes both.
        float large = 16;
        paddingLarge = Dp.constructor_impl(large);
        paddingMedium = Dp.constructor_impl((float) 12);
        // A plain fraction, not a Dp.
        disabledAlpha = 0.1f;
        // The remaining values are computed but not kept.
        float small = 8;
        Dp.constructor_impl(small);
        Dp.constructor_impl(large);
        Dp.constructor_impl((float) 6);
        TextUnitKt.getSp(14);
        Dp.constructor_impl(small);
    }
}

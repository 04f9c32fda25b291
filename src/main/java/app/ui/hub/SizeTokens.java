package app.ui.hub;

import androidx.compose.ui.unit.Dp;

public abstract class SizeTokens {

    public static final float cardRadius;
    public static final float largeIcon;
    public static final float padding;
    public static final float smallPadding;
    public static final float tinySpacing;
    public static final float actionSpacing;
    public static final float headerHeight;

    static {
        // These are dp values stored as raw floats. cardRadius and largeIcon are both 24 dp but
        // are separate fields, so changing one leaves the other alone.
        largeIcon = Dp.constructor_impl(24);
        Dp.constructor_impl(50);
        actionSpacing = Dp.constructor_impl(20);
        padding = Dp.constructor_impl(16);
        headerHeight = Dp.constructor_impl(18);
        smallPadding = Dp.constructor_impl(12);
        cardRadius = Dp.constructor_impl(24);
        tinySpacing = Dp.constructor_impl(8);
        Dp.constructor_impl(16);
        Dp.constructor_impl(80);
    }
}

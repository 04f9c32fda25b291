package app.ui.bottomsheets;

import androidx.compose.ui.unit.Dp;

/**
 * Every float here is a dp count. Several names share a value, for example Tiny and Small are both
 * 8. Each is still its own constant, so changing one leaves the others alone.
 */
public abstract class LayoutSpacing {
    public static final float Tiny;
    public static final float Small;
    public static final float Medium;
    public static final float Large;
    public static final float Wide;
    public static final float Inset;
    public static final float Gutter;
    public static final float Compact;
    public static final float Huge;
    public static final float Spacious;
    public static final float MediumWide;
    public static final float LargeGap;
    public static final float Tall;
    public static final float Short;
    public static final float XLarge;
    public static final long AnimationDuration;

    static {
        Tiny = Dp.constructor_impl((float)8);
        Small = Dp.constructor_impl((float)8);
        Medium = Dp.constructor_impl((float)16);
        Large = Dp.constructor_impl((float)24);
        Wide = Dp.constructor_impl((float)24);
        Inset = Dp.constructor_impl((float)16);
        Gutter = Dp.constructor_impl((float)16);
        Compact = Dp.constructor_impl((float)12);
        Huge = Dp.constructor_impl((float)64);
        Spacious = Dp.constructor_impl((float)24);
        MediumWide = Dp.constructor_impl((float)16);
        LargeGap = Dp.constructor_impl((float)24);
        Tall = Dp.constructor_impl((float)24);
        Short = Dp.constructor_impl((float)24);
        XLarge = Dp.constructor_impl((float)32);
        // computed but not stored
        Dp.constructor_impl((float)56);
        // This is a bare number, not a Dp. CardDimens keeps its own separate constant with the
        // same value.
        AnimationDuration = 300L;
    }
}

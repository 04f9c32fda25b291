/*
 * Holds fixed float spacing values that the static initializer sets once, plus AnimationDuration,
 * a long of 300. Large, Wide, Spacious, LargeGap, Tall and Short are all 24, and Medium, Inset,
 * Gutter and MediumWide are all 16. Each name is still a separate field, so editing one does not
 * affect the others.
 */
package app.ui.bottomsheets;

import androidx.compose.ui.unit.Dp;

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
        // Every value is an int literal cast to float, assigned once at class initialization and
        // final afterwards.
        Tiny = (float) ((float)8);
        Small = (float) ((float)8);
        Medium = (float) ((float)16);
        Large = (float) ((float)24);
        Wide = (float) ((float)24);
        Inset = (float) ((float)16);
        Gutter = (float) ((float)16);
        Compact = (float) ((float)12);
        Huge = (float) ((float)64);
        Spacious = (float) ((float)24);
        MediumWide = (float) ((float)16);
        LargeGap = (float) ((float)24);
        Tall = (float) ((float)24);
        Short = (float) ((float)24);
        XLarge = (float) ((float)32);
        AnimationDuration = 300L;
    }
}

/*
 * Holds fixed float sizes that the static initializer sets once, plus AnimationDuration, a long of
 * 300. Start, End, Top, Inner, Min and Radius all share the value 8, so changing one of them
 * leaves the others unchanged.
 */
package app.ui.bottomsheets;

import androidx.compose.ui.unit.Dp;

public abstract class CardDimens {
    public static final float Start;
    public static final float End;
    public static final float Top;
    public static final float Bottom;
    public static final float Wide;
    public static final float Inner;
    public static final float Max;
    public static final float Min;
    public static final float Outer;
    public static final float Height;
    public static final float Width;
    public static final float Offset;
    public static final float Radius;
    public static final float Elevation;
    public static final float Scale;
    public static final float Divider;
    public static final float Gap;
    public static final long AnimationDuration;

    static {
        // Each constant is assigned exactly once here at class initialization and cannot change
        // afterwards. Scale 14.0 and Divider 5.0 are the only values written as float literals.
        // The rest are int literals cast to float.
        Start = (float) ((float)8);
        End = (float) ((float)8);
        Top = (float) ((float)8);
        Bottom = (float) ((float)4);
        Wide = (float) ((float)16);
        Inner = (float) ((float)8);
        Max = (float) ((float)48);
        Min = (float) ((float)8);
        Outer = (float) ((float)36);
        Height = (float) ((float)18);
        Width = (float) ((float)16);
        Offset = (float) ((float)16);
        Radius = (float) ((float)8);
        Elevation = (float) ((float)16);
        Scale = 14.0F;
        Divider = (float) (5.0F);
        Gap = (float) ((float)10);
        AnimationDuration = 300L;
    }
}

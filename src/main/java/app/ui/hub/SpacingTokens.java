/*
 * Fixed float spacing steps, set once at class initialisation.
 */
package app.ui.hub;

import androidx.compose.ui.unit.Dp;

public abstract class SpacingTokens {

    public static final float medium;
    public static final float small;
    public static final float large;
    public static final float tiny;
    public static final float compact;

    static {
        // From smallest to largest the steps run tiny 5, small 8, compact 12, medium 16 and large
        // 20.
        medium = (float) (16);
        small = (float) (8);
        large = (float) (20);
        tiny = (float) (5);
        compact = (float) (12);
    }
}

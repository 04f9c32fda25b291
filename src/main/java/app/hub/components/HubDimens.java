/*
 * Defines hub layout sizes as floats: header height 130, three paddings that share one value of
 * 16, and spacings of 8 and 5.
 */
package app.hub.components;

import androidx.compose.ui.unit.Dp;

public abstract class HubDimens {
    /**
     * headerHeight is set in its declaration; the other fields are set in the static block.
     */
    public static final float headerHeight = (float) (130);
    public static final float paddingLarge;
    public static final float paddingMedium;
    public static final float paddingSmall;
    public static final float spacingSmall;
    public static final float spacingTiny;

    static {
        float f = 16;
        paddingLarge = (float) (f);
        paddingMedium = (float) (f);
        paddingSmall = (float) (f);
        spacingSmall = (float) (8);
        spacingTiny = (float) (5);
    }
}

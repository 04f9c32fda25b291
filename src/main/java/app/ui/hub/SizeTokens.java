/*
 * Fixed float sizes used by hub layouts, set once when the class is initialised.
 */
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
        // largeIcon and cardRadius share the value 24; headerHeight is 18, which sits between
        // padding 16 and actionSpacing 20.
        largeIcon = (float) (24);
        actionSpacing = (float) (20);
        padding = (float) (16);
        headerHeight = (float) (18);
        smallPadding = (float) (12);
        cardRadius = (float) (24);
        tinySpacing = (float) (8);
    }
}

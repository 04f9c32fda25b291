/*
 * Holds fixed layout sizes, two delay durations and three packed colors for the debug menu, all
 * set once when the class loads. A few have static getters that return the field directly. The
 * sizes are plain floats with no unit attached in this class.
 */
package app.debug2;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

/**
 * Design tokens - Debug Menu
 */
public abstract class DebugMenuTokens {
    // Spacing tokens
    public static final float cardPadding = (float) (16);
    public static float getCardPadding() { return cardPadding; }
    public static final float listPadding = (float) (16);
    public static final float smallSpacing = (float) (6);
    public static final float itemSpacing = (float) (12);
    public static final float sectionPadding = (float) (16);
    public static final float iconSpacing = (float) (20);
    public static final float rowSpacing = (float) (12);
    public static final float buttonHeight = (float) (56);
    public static final float tinySpacing = (float) (8);
    public static final float dialogPadding = (float) (16);
    public static final float cornerRadius = (float) (25);
    /**
     * 2000 ms is two seconds.
     */
    public static final long shortDelayMillis = 2000L;
    /**
     * 90000 ms is 90 seconds, one and a half minutes.
     */
    public static final long longDelayMillis = 90000L;

    public static final float iconSize = (float) (32);
    public static float getIconSize() { return iconSize; }
    public static final float chipSpacing = (float) (6);
    public static final float badgeSpacing = (float) (10);
    public static final float dividerThickness = (float) (12);

    // Colors
    public static final long primaryColor = ColorKt.Color(0xFF1C1C1EL);
    public static long getPrimaryColor() { return primaryColor; }
    /**
     * ColorKt.Color yields the packed long form, so the colors are stored as long values rather
     * than objects.
     */
    public static final long secondaryColor = ColorKt.Color(0xFF2C2C2EL);
    public static long getSecondaryColor() { return secondaryColor; }
    public static final long tertiaryColor = ColorKt.Color(0xFF38383AL);
}

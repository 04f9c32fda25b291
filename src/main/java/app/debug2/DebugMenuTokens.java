package app.debug2;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

/**
 * Design tokens - Debug Menu
 */
public abstract class DebugMenuTokens {
    // Spacing tokens
    public static final float cardPadding = Dp.constructor_impl(16);
    /**
     * Each Dp token is the raw float returned by Dp.constructor_impl, so these fields carry dp
     * units as plain floats. Only some tokens also have a getter.
     */
    public static float getCardPadding() { return cardPadding; }
    public static final float listPadding = Dp.constructor_impl(16);
    public static final float smallSpacing = Dp.constructor_impl(6);
    public static final float itemSpacing = Dp.constructor_impl(12);
    public static final float sectionPadding = Dp.constructor_impl(16);
    public static final float iconSpacing = Dp.constructor_impl(20);
    public static final float rowSpacing = Dp.constructor_impl(12);
    public static final float buttonHeight = Dp.constructor_impl(56);
    public static final float tinySpacing = Dp.constructor_impl(8);
    public static final float dialogPadding = Dp.constructor_impl(16);
    public static final float cornerRadius = Dp.constructor_impl(25);
    /**
     * These two are plain milliseconds, not Dp: 2000 is 2 seconds and 90000 is 90 seconds.
     */
    public static final long shortDelayMillis = 2000L;
    public static final long longDelayMillis = 90000L;

    public static final float iconSize = Dp.constructor_impl(32);
    public static float getIconSize() { return iconSize; }
    public static final float chipSpacing = Dp.constructor_impl(6);
    public static final float badgeSpacing = Dp.constructor_impl(10);
    public static final float dividerThickness = Dp.constructor_impl(12);

    // Colors
    public static final long primaryColor = ColorKt.Color(0xFF1C1C1EL);
    /**
     * ColorKt.Color packs each color into a long, so colors are passed around as long rather than
     * as a Color object.
     */
    public static long getPrimaryColor() { return primaryColor; }
    public static final long secondaryColor = ColorKt.Color(0xFF2C2C2EL);
    public static long getSecondaryColor() { return secondaryColor; }
    public static final long tertiaryColor = ColorKt.Color(0xFF38383AL);
}

package app.compose.components;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

import app.theme.AppColors;

public abstract class Dimens {
    public static final float iconSizeLarge;
    public static final float spacingMedium;
    public static final float wideWidth;
    public static final float tinySpacing;
    public static final float smallRadius;
    public static final float smallSpacing;
    public static final float hairlineWidth;
    public static final float cardHeight;
    public static final float mediumRadius;
    public static final float inputHeight;
    public static final float thinBorder;
    public static final float toolbarHeight;
    public static final float largeHeight;
    public static final float bannerHeight;
    public static final float iconSizeMedium;
    public static final long accentColor;
    public static final long backgroundColor;

    static {
        // Shared raw values: 32 feeds iconSizeLarge and iconSizeMedium, and 8 feeds smallRadius,
        // smallSpacing and mediumRadius.
        float size32 = 32;
        // Dp.constructor_impl keeps the plain float, so every size here is in dp, not pixels.
        iconSizeLarge = (float) (size32);
        spacingMedium = (float) (16);
        wideWidth = (float) (124);
        tinySpacing = (float) (3);
        float size8 = 8;
        smallRadius = (float) (size8);
        smallSpacing = (float) (size8);
        hairlineWidth = (float) (4);
        cardHeight = (float) (24);
        mediumRadius = (float) (size8);
        inputHeight = (float) (20);
        thinBorder = (float) (15);
        toolbarHeight = (float) (18);
        largeHeight = (float) (48);
        bannerHeight = (float) (28);
        iconSizeMedium = (float) (size32);
        // A 32-bit ARGB value written as a long; ColorKt.Color turns it into a Compose color.
        accentColor = ColorKt.Color(4294956800L);
        backgroundColor = AppColors.Background;
    }
}

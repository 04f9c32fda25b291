/*
 * Defines image sizes as floats: width 96 and spacing 8.
 */
package app.hub.components;

import androidx.compose.ui.unit.Dp;

public abstract class ImageDimens {
    public static final float imageSpacing;
    public static final float imageWidth;

    static {
        imageWidth = (float) (96);
        imageSpacing = (float) (8);
    }
}

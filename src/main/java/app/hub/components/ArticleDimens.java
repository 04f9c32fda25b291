/*
 * Defines article layout sizes as floats: width 206, height 96 and spacing 16. Padding and inset
 * are both 8, taken from one shared local.
 */
package app.hub.components;

import androidx.compose.ui.unit.Dp;

public abstract class ArticleDimens {
    public static final float articleHeight;
    public static final float articleInset;
    public static final float articlePadding;
    public static final float articleSpacing;
    public static final float articleWidth;

    static {
        articleWidth = (float) (206);
        articleHeight = (float) (96);
        float f = 8;
        articlePadding = (float) (f);
        articleSpacing = (float) (16);
        articleInset = (float) (f);
    }
}

package app.hub.components;

import androidx.compose.ui.unit.Dp;

public abstract class ArticleDimens {
    public static final float articleHeight;
    public static final float articleInset;
    public static final float articlePadding;
    public static final float articleSpacing;
    public static final float articleWidth;

    static {
        articleWidth = Dp.constructor_impl(206);
        articleHeight = Dp.constructor_impl(96);
        // articlePadding and articleInset share this 8dp value. articleSpacing is set separately
        // to 16dp.
        float f = 8;
        articlePadding = Dp.constructor_impl(f);
        articleSpacing = Dp.constructor_impl(16);
        articleInset = Dp.constructor_impl(f);
        Dp.constructor_impl((float) 0.5);
    }
}

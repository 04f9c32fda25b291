package app.bottombar;

import androidx.compose.ui.unit.Dp;

/** Layout dimen reservoir for the bottom-bar panel family. */
public abstract class CardDimens {
    /**
     * All values are in dp; cardIconSize matches SheetDimens.iconSize at 28.
     */
    public static final float cardPadding = Dp.constructor_impl(40);
    public static final float cardSpacing = Dp.constructor_impl(20);
    public static final float cardIconSize = Dp.constructor_impl(28);
    public static final float cardHeight = Dp.constructor_impl(72);
    public static final float cardElevation = Dp.constructor_impl(9);
}

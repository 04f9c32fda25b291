package app.bottombar;

import androidx.compose.ui.unit.Dp;

/** Layout dimen reservoir for the bottom-bar panel family. */
public abstract class CardDimens {
    /**
     * All values are in dp; cardIconSize matches SheetDimens.iconSize at 28.
     */
    public static final float cardPadding = 40f;
    public static final float cardSpacing = 20f;
    public static final float cardIconSize = 28f;
    public static final float cardHeight = 72f;
    public static final float cardElevation = 9f;
}

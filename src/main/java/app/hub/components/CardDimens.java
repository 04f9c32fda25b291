package app.hub.components;

import androidx.compose.ui.unit.Dp;

public abstract class CardDimens {
    public static final float cardHeight;
    public static final float cardIconSize;
    public static final float cardSpacing;
    public static final float cardTextSpacing;
    public static final float cardWidth;

    static {
        // Values are in dp. constructor_impl stores the float as given, so cardHeight holds 40f
        // and cardWidth 20f.
        cardHeight = Dp.constructor_impl(40);
        cardWidth = Dp.constructor_impl(20);
        cardSpacing = Dp.constructor_impl(4);
        cardIconSize = Dp.constructor_impl(9);
        cardTextSpacing = Dp.constructor_impl(14);
    }
}

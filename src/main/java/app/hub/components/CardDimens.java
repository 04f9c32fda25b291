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
        cardHeight = (float) (40);
        cardWidth = (float) (20);
        cardSpacing = (float) (4);
        cardIconSize = (float) (9);
        cardTextSpacing = (float) (14);
    }
}

package observation.ui.components;

import androidx.compose.ui.graphics.Color;
import app.theme.AppColors;

/**
 * Color palette based on AppColors.
 */
public abstract class ColorPalette {

    /** Pure white. */
    public static final long white = Color.Companion.getWhite_0d7_KjU();

    /** Pure black. */
    public static final long black = Color.Companion.getBlack_0d7_KjU();

    /**
     * Uses secondaryAccent, unlike ColorTokens.accent, which uses AppColors.accent.
     */
    public static final long accent = AppColors.secondaryAccent;
}

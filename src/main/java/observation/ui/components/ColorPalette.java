package observation.ui.components;

import androidx.compose.ui.graphics.Color;
import app.theme.AppColors;

/**
 * Color palette based on AppColors.
 */
public abstract class ColorPalette {

    /** Pure white. */
    public static final long white = 0xFFFFFFFF00000000L;

    /** Pure black. */
    public static final long black = 0xFF00000000000000L;

    /**
     * Uses secondaryAccent, unlike ColorTokens.accent, which uses AppColors.accent.
     */
    public static final long accent = AppColors.secondaryAccent();
}

package observation.ui.components;

import androidx.compose.ui.graphics.Color;
import app.theme.AppColors;

/**
 * Color tokens.
 */
public abstract class ColorTokens {
    /**
     * Colors are packed longs. accent and defaultTint share one value, as do background and white.
     */
    public static final long accent = AppColors.accent;
    public static final long background = Color.Companion.getWhite_0d7_KjU();
    public static final long defaultTint = AppColors.accent;
    public static final long disabled = AppColors.disabled;
    public static final long highlight = AppColors.highlight;
    public static final long muted = AppColors.muted;
    public static final long white = Color.Companion.getWhite_0d7_KjU();
}

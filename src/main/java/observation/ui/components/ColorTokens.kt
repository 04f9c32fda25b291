package observation.ui.components

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/**
 * Color tokens.
 */
object ColorTokens {
    /**
     * accent and defaultTint share one value, as do background and white.
     */
    val accent = AppColors.accent
    val background = Color.White
    val defaultTint = AppColors.accent
    val disabled = AppColors.disabled
    val highlight = AppColors.highlight
    val muted = AppColors.muted
    val white = Color.White
}

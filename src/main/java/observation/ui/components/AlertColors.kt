/*
 * Holds shared alert colours, mostly taken from the app theme, plus a half-transparent version of
 * the accent colour.
 */
package observation.ui.components

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

object AlertColors {
    val baseColor = AppColors.base
    val whiteColor = Color.White
    val accentColor = AppColors.accent
    val accentHalfColor = accentColor.copy(alpha = 0.5f)
    val defaultColor = baseColor
}

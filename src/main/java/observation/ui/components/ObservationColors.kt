/*
 * Fixed observation palette: an accent-based surface, a 20% blue tint, and white at full and 30%
 * alpha.
 */
package observation.ui.components

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

object ObservationColors {
    val surface = AppColors.accent
    val dimmedSurface = Color(0xFF3D5CCA).copy(alpha = .2f)
    val white = Color.White
    val dimmedWhite = Color.White.copy(alpha = .3f)
    val frameBorder = Color.White.copy(alpha = .3f)
    val capsuleBackground = Color.White
}

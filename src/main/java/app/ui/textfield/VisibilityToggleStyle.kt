/*
 * Shared size and color constants for the password toggle's circle and icon, read on each
 * recomposition.
 */
package app.ui.textfield

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object VisibilityToggleStyle {
    val iconSize = 24.dp
    val smallIconSize = 20.dp
    val overlayColor = Color.Black.copy(alpha = 0.40f)
    val tintColor = AppColors.iconTint
}

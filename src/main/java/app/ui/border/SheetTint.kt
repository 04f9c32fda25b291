/*
 * Gives each tint variant a fill color and a border color. Two variants use a transparent fill
 * with a preset border. ArticleRowContent takes both colors from its own fields.
 */
package app.ui.border

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

sealed class SheetTint {
    fun backgroundColor(): Color =
        when (this) {
            is CameraViewModel -> Color.Transparent
            is ComponentSwitchMaps -> Color.Transparent
            is ArticleRowContent -> this.background
        }

    /** Border color for this tint. */
    fun borderColor(): Color =
        when (this) {
            is CameraViewModel -> Color.White.copy(alpha = 0.20f)
            is ComponentSwitchMaps -> AppColors.accent.copy(alpha = 0.6f)
            is ArticleRowContent -> this.border
        }
}

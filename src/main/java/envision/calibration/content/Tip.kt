/*
 * Describes one tip card: icon, accent color, title, text with bold words, bullets and an optional
 * URL or action.
 */
package envision.calibration.content

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Only id, accentColor and title lack defaults, and isActionEnabled defaults to true.
 */
data class Tip(
    val id: String,

    val icon: ImageVector? = null,
    val iconRes: Int? = null,
    val iconTint: Color? = null,

    val accentColor: Color,

    val title: String,
    val description: String? = null,
    val bullets: List<Bullet> = emptyList(),
    val descriptionBoldWords: List<String> = emptyList(),

    val actionURL: String? = null,
    val swingsIconOnReveal: Boolean = false,

    val action: TipAction? = null,
    val actionTitle: String? = null,
    val isActionEnabled: Boolean = true
)

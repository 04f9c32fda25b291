/*
 * Fixed dimensions and colors shared by the PiP menu; apart from the menu's dark fill, every color
 * is white at some alpha, e.g. unselected icons 50% and the selected background 25%.
 */
package app.pip

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object PipStyle {
    val buttonSize = 30.dp
    val iconSize = 18.dp
    val spacing = 20.dp
    val smallPadding = 6.dp
    val outlineWidth = 2.dp
    val borderWidth = 1.dp
    val menuCornerRadius = 50.dp

    val horizontalPadding = 12.dp
    val verticalPadding = 10.dp

    val selectedColor = Color.White
    val iconTint = selectedColor.copy(alpha = 0.5f)
    val selectedBackground = Color.White.copy(alpha = 0.25f)
    val unselectedBackground = Color.White.copy(alpha = 0.20f)
    val menuBackground = Color(0xFF1A1A2E).copy(alpha = 0.85f)
}

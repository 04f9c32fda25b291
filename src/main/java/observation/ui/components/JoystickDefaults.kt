/*
 * Shared joystick sizes and spacings, plus red colors that keep red's RGB and change only the
 * alpha.
 */
package observation.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object JoystickDefaults {
    val defaultSize = 48.dp
    val defaultPadding = 16.dp
    val smallSpacing = 8.dp
    val borderWidth = 1.dp
    val thumbSpacing = 8.dp

    val redTint = Color.Red.copy(alpha = 0.1f)
    val redGlow = Color.Red.copy(alpha = 0.5f)
}

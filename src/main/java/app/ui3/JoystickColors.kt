package app.ui3

import androidx.compose.ui.unit.dp

/**
 * The sizes of the sky-window edit card ([SkyWindowEditCard]): its rounded card and its edit button.
 */
object JoystickColors {
    val cornerRadius = 12.dp
    val horizontalPadding = 16.dp
    val verticalPadding = 12.dp
    val buttonCornerRadius = 8.dp
    val buttonHorizontalPadding = 12.dp
    val buttonVerticalPadding = 6.dp
}

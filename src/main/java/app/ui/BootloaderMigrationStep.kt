package app.ui

import androidx.compose.ui.unit.dp

/** The sizes of the reconnect suggestion's banner (showBanner) and of its overlay (showOverlay). */
object BootloaderMigrationStep {
    val horizontalPadding = 16.dp
    val verticalPadding = 10.dp
    val contentSpacing = 8.dp
    val cornerRadius = 16.dp
    val iconSpacing = 6.dp
    val iconSize = 16.dp
    val pillHeight = 32.dp
    val pillCornerRadius = 16.dp
}

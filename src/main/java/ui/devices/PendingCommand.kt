package ui.devices

import androidx.compose.ui.unit.dp

/** The sizes of the device selection sheet's rows, spacings and battery line. */
object PendingCommand {
    val sheetHorizontalPadding = 16.dp
    val rowSpacing = 8.dp
    val rowHeight = 64.dp
    val rowHorizontalPadding = 8.dp
    val avatarSize = 44.dp
    val avatarSpacing = 12.dp
    val batterySpacing = 4.dp
    val batteryIconWidth = 20.dp
    val batteryIconHeight = 10.dp
    val batteryTextSpacing = 4.dp
    val chevronSize = 16.dp
    val buttonTopPadding = 16.dp
    val buttonBottomPadding = 24.dp
}

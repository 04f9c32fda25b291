/*
 * Shows a fixed bottom sheet whose title, message and button text come from the
 * firmware_update_usb_blocked_* keys without format arguments. With a Cable icon and the Update
 * severity, they are handed to UniBottomSheetWithImageVector.
 */
package app.firmware.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.resources2.ResourceLookup
import app.ui.bottomsheets.UniBottomSheetWithImageVector
import ui.components.AlertSeverity

@Composable
fun UsbBlockedBottomSheet(
    onAcknowledge: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    val title = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "firmware_update_usb_blocked_title",
    )

    val message = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "firmware_update_usb_blocked_message",
    )

    val icon = Icons.Default.Cable

    val buttonText: String = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "firmware_update_usb_blocked_button",
    )

    // shaped is always true and onAcknowledge becomes the primary button handler, so this sheet
    // has a single action, supplied by the caller.
    UniBottomSheetWithImageVector(
        title = title,
        message = message,
        icon = icon,
        primaryButtonTitle = buttonText,
        onPrimaryButtonClick = onAcknowledge,
        alertSeverity = AlertSeverity.Update,
        shaped = true,
        modifier = modifier
    )
}

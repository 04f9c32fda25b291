/*
 * Shows a fixed, parameterless bottom sheet. Its title, message and button text come from
 * ResourceLookup keys with no format arguments, and together with an Autorenew icon and the Update
 * severity they go to the shared UniBottomSheetWithImageVector.
 */
package app.firmware.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.resources2.ResourceLookup
import app.ui.bottomsheets.UniBottomSheetWithImageVector
import ui.components.AlertSeverity

@Composable
fun OngoingTransferBottomSheet(
    onAcknowledge: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    val title = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "envision_firmware_update_busy_blocked_title",
    )

    val message = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "envision_firmware_update_busy_blocked_message",
    )

    val icon = Icons.Default.Autorenew

    val buttonText: String = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "envision_firmware_update_busy_blocked_button",
    )

    // onAcknowledge is passed on unchanged as the primary button handler, so acknowledging has
    // whatever effect the caller gives it.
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

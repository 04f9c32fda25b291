/*
 * Builds a bottom sheet that reports the given battery percentage and offers one acknowledge
 * button. It reads localized strings through ResourceLookup with the composition's context, then
 * passes them, a battery-alert icon and the Update severity to the shared
 * UniBottomSheetWithImageVector.
 */
package app.firmware.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.resources2.ResourceLookup
import app.ui.bottomsheets.UniBottomSheetWithImageVector
import ui.components.AlertSeverity

/**
 * percent goes into the message as given, with no clamping to 0..100, and onAcknowledge becomes
 * the primary button's click handler.
 */
@Composable
fun LowBatteryBottomSheet(
    percent: Int,
    onAcknowledge: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    // Current battery level and the minimum level required for the update
    val message = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "firmware_update_battery_blocked_message",
        percent,
        20
    )

    val title: String = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "firmware_update_battery_blocked_title",
    )

    val icon = Icons.Default.BatteryAlert

    val buttonText: String = ResourceLookup.getFormattedString(
        context = context,
        resourceKey = "firmware_update_battery_blocked_button",
    )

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

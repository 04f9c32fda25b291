/*
 * Shows a warning bottom sheet telling the user which instrument type fits, driven only by an
 * InstrumentType. UniBottomSheetBestForDevice turns the type into one large header badge and a
 * message, then passes BestForDeviceLegend as secondary content. The legend draws three fixed rows
 * through LegendRow and highlights the row that matches the type. Everything is recomputed on each
 * recomposition, and the OK callback is passed straight through.
 */
package galbetec.ui.components

import ui.components.AlertSeverity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bluetooth.BleDevice
import app.ui.bottomsheets.UniBottomSheet
import app.data.geo.InstrumentType
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

@Composable
fun UniBottomSheetBestForDevice(
    type: InstrumentType,
    onOK: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Binoculars get the ENVISION badge and every other type gets the telescope badge, so for BOTH
    // the header shows one device while the legend shows both.
    val device = when (type) {
        InstrumentType.BINOCULAR -> BleDevice.ENVISION
        else -> BleDevice.TELESCOPE     // BOTH and TELESCOPE → telescope icon
    }
    // This when has no else branch, so a new InstrumentType value stops it compiling until a
    // message is chosen. TELESCOPE and BINOCULAR share one generic message.
    val legendTextRes = when (type) {
        InstrumentType.BOTH -> R.string.best_for_used_device_msg_both
        InstrumentType.TELESCOPE, InstrumentType.BINOCULAR -> R.string.best_for_used_device_msg
    }

    // The 96 dp badge is the main content and the legend sits below it as secondary content, with
    // Warning severity and shaped styling.
    UniBottomSheet(
        title = stringResource(R.string.best_for_dialog_title),
        message = stringResource(legendTextRes),
        primaryButtonTitle = stringResource(R.string.ok),
        onPrimaryButtonClick = onOK,
        modifier = modifier,
        content = { UniDeviceBadge(deviceType = device, size = 96.dp) },
        alertSeverity = AlertSeverity.Warning,
        shaped = true,
        secondaryContent = { BestForDeviceLegend(type = type) }
    )
}

@Composable
fun BestForDeviceLegend(type: InstrumentType) {
    // Centers the legend group horizontally with a side inset.
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // Start alignment inside the centred Box keeps the rows left-aligned to each other while
        // the group as a whole stays centred.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each selected flag compares the type against a single value, so for BOTH, TELESCOPE
            // or BINOCULAR exactly one row is highlighted.
            LegendRow(
                devices = listOf(BleDevice.TELESCOPE, BleDevice.ENVISION),
                label = stringResource(R.string.best_for_used_device_both),
                selected = type == InstrumentType.BOTH
            )
            LegendRow(
                devices = listOf(BleDevice.TELESCOPE),
                label = stringResource(R.string.best_for_used_device_telescope),
                selected = type == InstrumentType.TELESCOPE
            )
            LegendRow(
                devices = listOf(BleDevice.ENVISION),
                label = stringResource(R.string.best_for_used_device_binocular),
                selected = type == InstrumentType.BINOCULAR
            )
        }
    }
}

@Composable
fun LegendRow(
    devices: List<BleDevice>,
    label: String,
    selected: Boolean
) {
    // When a row is selected, its text and badges share the active colour. When it is not, the
    // text uses inactive and the badges use muted.
    val textColor = if (selected) AppColors.active else AppColors.inactive
    val badgeColor = if (selected) AppColors.active else AppColors.muted

    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed-width slot so the text column starts at the same column for all three rows.
        Row(
            modifier = Modifier.width(68.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A "+" goes before every badge except the first, so [TELESCOPE, ENVISION] renders as
            // badge + badge. The items are packed to the end of the 68 dp slot, so each single
            // badge lines up under the last badge of the combined row.
            devices.forEachIndexed { index, dev ->
                if (index > 0) {
                    Text(
                        "+",
                        style = UniTypography.textStyle(TextRole.BodyCaption),
                        color = textColor
                    )
                }
                UniDeviceBadge(deviceType = dev, size = 24.dp, tint = badgeColor)
            }
        }
        // The label uses the same colour and caption style as the "+" sign.
        Text(
            text = label,
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = textColor
        )
    }
}

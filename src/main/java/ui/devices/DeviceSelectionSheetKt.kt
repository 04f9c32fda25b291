/*
 * Builds a device picker sheet in Compose: a list of connected devices, each shown as a tappable
 * row with avatar, uppercase name, optional battery level and a check mark, then a fixed
 * add-device row and a centered confirm button. The caller owns all state: it passes the device
 * list and the selected id in and receives taps through the onSelect, onRemove, onAddDevice and
 * onConfirm callbacks. DeviceSelectionRow and AddDeviceRow share the same height and padding from
 * PendingCommand, so the device rows and the add row line up.
 */
package ui.devices

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.lambda.WatchLaterRowClickLambda
import app.media.util.AppUtils
import app.theme.AppColors
import app.theme.PressedButtons
import app.theme.TextRole
import app.theme.UniTypography
import device.UniDevice
import ui.buttons.TextButton
import ui.components.CheckMarkSelection
import ui.device.BatteryIcon
import ui.device.DeviceAvatar

@Composable
fun DeviceSelectionSheet(
    connectedDevices: List<UniDevice>,
    selectedId: String?,
    onSelect: (UniDevice) -> Unit,
    onRemove: (UniDevice) -> Unit,
    onAddDevice: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This string resource becomes the confirm button's title, not a heading above the list.
    val promptText = stringResource(R.string.device_sheet_hint_multi)
    val addLabel = stringResource(R.string.device_sheet_new_device_title)
    val addDesc = stringResource(R.string.device_sheet_new_device_desc)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(modifier = Modifier.padding(horizontal = PendingCommand.sheetHorizontalPadding).padding(top = 8.dp)) {
            // A row is marked selected only when the string form of its device id equals
            // selectedId. A null selectedId marks no row, and devices with equal ids would all be
            // marked.
            connectedDevices.forEachIndexed { idx, dev ->
                val selected = dev.id.toString() == selectedId
                // The click handler is kept across recompositions while its inputs stay the same
                val onClick = remember(selected, onRemove, dev, onSelect) {
                    // Every value the handler is built from is also a remember key, so a change in
                    // selection, in the device or in either callback produces a new handler
                    // instead of a stale one.
                    WatchLaterRowClickLambda(selected, onRemove, dev, onSelect)
                }
                DeviceSelectionRow(
                    device = dev,
                    selected = selected,
                    onClick = onClick
                )

                // Spacers go only between rows: with three devices, indices 0 and 1 get one and
                // the last gets none.
                if (idx < connectedDevices.size - 1) Spacer(modifier = Modifier.height(PendingCommand.rowSpacing))
            }

            // One more gap separates the last device from the add row. With an empty list the add
            // row sits directly under the top padding.
            if (connectedDevices.isNotEmpty()) {
                Spacer(modifier = Modifier.height(PendingCommand.rowSpacing))
            }

            AddDeviceRow(
                title = addLabel,
                subtitle = addDesc,
                iconRes = R.drawable.ic_add_standard,
                trailingIconRes = R.drawable.ic_chevron_forward,
                onClick = onAddDevice
            )
        }

        // The confirm button is centered across the full sheet width, outside the horizontally
        // padded list column.
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = PendingCommand.buttonTopPadding, bottom = PendingCommand.buttonBottomPadding),
            contentAlignment = Alignment.Center
        ) {
            TextButton(
                title = promptText,
                onClick = onConfirm
            )
        }
    }
}

@Composable
fun DeviceSelectionRow(
    device: UniDevice,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The level is converted to Int once. A null level hides the whole battery line below.
    val safeLevel = device.batteryLevel?.toInt()
    val rowMod = Modifier.fillMaxWidth().height(PendingCommand.rowHeight).padding(horizontal = PendingCommand.rowHorizontalPadding)
    // The press effect wraps the full row modifier, so the avatar, text and check mark all share
    // one tap target.
    val pressMod = PressedButtons.applyPressEffect(rowMod, onClick = onClick)

    Row(
        modifier = pressMod,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        DeviceAvatar(device, null, PendingCommand.avatarSize)
        Spacer(modifier = Modifier.width(PendingCommand.avatarSpacing))

        // Weight 1 gives the text column all width left after the avatar and check mark. With one
        // line and ellipsis, a long name is cut short instead of pushing the check mark out of the
        // row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Kotlin's uppercase() is locale-invariant, so the name is uppercased the same way on
            // every device locale.
            val displayName = AppUtils.resolvedDisplayName(device).uppercase()
            Text(
                text = displayName,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleSubtitle),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            if (safeLevel != null) {
                Spacer(modifier = Modifier.height(PendingCommand.batterySpacing))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // The icon gets the same whole-number level that the text shows.
                    BatteryIcon(safeLevel.toDouble(), Modifier.size(PendingCommand.batteryIconWidth, PendingCommand.batteryIconHeight), charging = device.isCharging)
                    Spacer(modifier = Modifier.width(PendingCommand.batteryTextSpacing))
                    // A level of 42 renders as "42%".
                    Text("$safeLevel%", color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodyOverline))
                }
            }
        }

        CheckMarkSelection(selected = selected)
    }
}

/**
 * Draws a tappable row with an accent-colored circle icon, a title, a subtitle and a trailing
 * chevron. Its sizes match DeviceSelectionRow.
 */
@Composable
fun AddDeviceRow(
    title: String,
    subtitle: String,
    iconRes: Int,
    trailingIconRes: Int,
    onClick: () -> Unit
) {
    val rowMod = Modifier.fillMaxWidth().height(PendingCommand.rowHeight).padding(horizontal = PendingCommand.rowHorizontalPadding)
    val pressMod = PressedButtons.applyPressEffect(rowMod, onClick = onClick)

    Row(
        modifier = pressMod,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Action Ring Badge
        Box(
            modifier = Modifier.size(PendingCommand.avatarSize).clip(CircleShape).background(AppColors.accent),
            contentAlignment = Alignment.Center
        ) {
            // The 20dp icon is centered in an avatar-sized circle, so this badge takes the same
            // space as a device avatar.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "Add device",
                modifier = Modifier.size(20.dp),
                tint = AppColors.onAccent
            )
        }

        Spacer(modifier = Modifier.width(PendingCommand.avatarSpacing))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleSubtitle),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A fixed 2dp gap separates the title from the subtitle.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = subtitle,
                color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodyOverline),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The chevron sits in a fixed 24dp box, so the text column's leftover width does not
        // depend on chevronSize. Its null content description leaves it out of accessibility
        // output.
        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(id = trailingIconRes),
                contentDescription = null,
                modifier = Modifier.size(PendingCommand.chevronSize),
                tint = AppColors.iconSecondary
            )
        }
    }
}

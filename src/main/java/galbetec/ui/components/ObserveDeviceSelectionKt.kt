/*
 * Shows a bottom sheet that lists connected devices the user can choose to observe.
 * UniBottomSheetObserveDeviceSelection gets DevicesStateStore and EnvisionControlStore through
 * Koin and collects their flows as state, so the sheet recomposes and filters again whenever the
 * device list or the command scope changes. Devices are filtered by instrument type and card, then
 * each one is drawn with ObserveDeviceRow. When the scope is Broadcast and more than one ENVISION
 * device remains, those devices are folded into a single LinkedBinocularsRow instead. Every row
 * reports its choice through onObserve, and the cancel link calls onCancel.
 */
@file:JvmName("ObserveDeviceSelectionKt")
package galbetec.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.data.geo.InstrumentType
import device.DeviceType
import app.devices.DevicesStateStore
import device.UniDevice
import app.envision.control.FollowScope
import app.envision.control.EnvisionControlStore
import app.media.util.AppUtils
import app2.CardId
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.uni.models.ArticleCustomObject
import com.fentavel.valrevik.R
import org.koin.compose.koinInject
import ui.device.DeviceAvatar

/**
 * Draws one 62dp row with the avatar, the uppercased device name, a fixed connected caption and an
 * observe chip. The whole row is the tap target, and indication = null means a press shows no
 * ripple or highlight.
 */
@Composable
fun ObserveDeviceRow(
    device: UniDevice,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        DeviceAvatar(device, null, 36.dp)
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = device.name.uppercase(),
                style = UniTypography.textStyle(TextRole.TitleSubtitle),
                color = AppColors.primaryText,
                maxLines = 1
            )
            Text(
                text = stringResource(R.string.connected),
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.secondaryText,
                maxLines = 1
            )
        }
        // The chip has no click handler of its own, so a tap on it goes to the row's onClick.
        // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape.
        Text(
            text = stringResource(R.string.observe),
            style = UniTypography.textStyle(TextRole.ButtonSecondary),
            color = AppColors.primaryText,
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(AppColors.chipBackground)
                .padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}

/**
 * Draws a group of devices as one row. Only the first device's avatar is shown, and the caption
 * lists all display names on one line. With an empty list no avatar is drawn, the spacer still
 * takes its width, and the caption is empty.
 */
@Composable
fun LinkedBinocularsRow(
    binoculars: List<UniDevice>,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        binoculars.firstOrNull()?.let {
            DeviceAvatar(it, null, 36.dp)
        }
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The count is passed into the string resource first, and the whole formatted title is
            // then uppercased, so with 3 devices the number and the words appear together in
            // capitals.
            Text(
                text = stringResource(R.string.linked_to_binoculars, binoculars.size).uppercase(),
                style = UniTypography.textStyle(TextRole.TitleSubtitle),
                color = AppColors.primaryText,
                maxLines = 1
            )
            // Names come from AppUtils.resolvedDisplayName rather than from device.name, which
            // ObserveDeviceRow uses.
            val names = binoculars.map { AppUtils.resolvedDisplayName(it) }
            Text(
                text = names.joinToString(", "),
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.secondaryText,
                maxLines = 1
            )
        }
        Text(
            text = stringResource(R.string.switch_to),
            style = UniTypography.textStyle(TextRole.ButtonSecondary),
            color = AppColors.primaryText,
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(AppColors.chipBackground)
                .padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}

@Composable
fun UniBottomSheetObserveDeviceSelection(
    onObserve: (UniDevice) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    instrumentType: InstrumentType?,
    cardId: CardId?
) {
    val devicesStateStore = koinInject<DevicesStateStore>()
    // Reading .value during composition subscribes the sheet to every emission of the
    // connected-device list.
    val list = devicesStateStore.connectedDevicesFlow.collectAsState().value
    // The branches are checked in order, and the first match decides. For example, a TELESCOPE
    // with instrument BINOCULAR and no card is dropped at once. A TELESCOPE with a card is dropped
    // only if isDisabled returns true. Every other device reaches the last branch, where only
    // ENVISION devices can still be dropped.
    val connectedDevices = list.filter { uniDevice ->
        val deviceType = uniDevice.type
        // A BINOCULAR instrument with no card hides every telescope. With a card, telescopes stay
        // unless isDisabled rejects them for that card.
        if (instrumentType == InstrumentType.BINOCULAR && deviceType == DeviceType.TELESCOPE && cardId == null) {
            false
        } else if (deviceType == DeviceType.TELESCOPE && ArticleCustomObject.isDisabled(cardId?.id?.toULong())) {
            false
        } else {
            // This is false only when a card is given, its id equals 811219 and the device is
            // ENVISION; every other device is kept.
            cardId == null || cardId.id != 811219L || deviceType != DeviceType.ENVISION
        }
    }
    val envisionControlStore = koinInject<EnvisionControlStore>()
    val stateCollectAsState = envisionControlStore.commandScopeFlow.collectAsState()
    val list2 = connectedDevices.filter { it.type == DeviceType.ENVISION }
    // z needs both conditions. In Broadcast scope with exactly one ENVISION device, that device
    // still gets an ordinary ObserveDeviceRow.
    val z = stateCollectAsState.value == FollowScope.Broadcast && list2.size > 1
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drag handle of the sheet
        Box(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 8.dp)
                .size(36.dp, 5.dp)
                .clip(RoundedCornerShape(10))
                .background(AppColors.sheetHandle)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.choose_what_observe),
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.primaryText
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // In grouped mode the non-ENVISION rows come first and the linked row comes last, so
            // the display order can differ from the order of connectedDevices.
            if (z) {
                // Envision devices are grouped into a single linked row
                connectedDevices.filter { it.type != DeviceType.ENVISION }.forEach { device ->
                    ObserveDeviceRow(device = device, onClick = { onObserve(device) })
                }
                LinkedBinocularsRow(
                    binoculars = list2,
                    onClick = {
                        envisionControlStore.linkDevices(list2)
                        onObserve(list2.first())
                    }
                )
            } else {
                // Without grouping, every filtered device, including each ENVISION one, gets its
                // own row in list order.
                connectedDevices.forEach { device ->
                    ObserveDeviceRow(device = device, onClick = { onObserve(device) })
                }
            }
        }
        // clickable comes before padding in the chain, so the 16dp vertical padding is part of the
        // cancel tap area. As with the rows, no ripple is shown.
        Text(
            text = stringResource(R.string.cancel),
            style = UniTypography.textStyle(TextRole.ButtonSecondary),
            color = AppColors.linkText,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCancel
                )
                .padding(top = 16.dp, bottom = 16.dp)
        )
    }
}

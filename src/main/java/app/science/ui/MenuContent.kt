/*
 * Lays out the science flow screen as a top bar over a scrolling column that hosts caller-supplied
 * preview, permissions and settings slots, with caller-supplied bottom controls stacked at the
 * bottom of the same Box. It also builds a debug menu of device actions. Each debug button is
 * enabled only while a device is connected. Each button hands its work to a helper function
 * together with the shared title, message and visibility states, so one result display serves
 * every action.
 */
package app.science.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Sensors
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material.icons.filled.Usb
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.debug2.DebugMenuComponents
import app.devices.DevicesStateStore
import app.location3.LocationStore
import app.observation.EnumLabels
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.science.mission.ScienceFlowState
import app.science.mission.ScienceMissionViewModel
import app.theme.AppColors
import device.UniDevice
import kotlinx.coroutines.CoroutineScope

/**
 * The screen draws none of its content itself: the caller supplies preview, permissions, settings
 * and bottom controls as composables. Each slot receives a Modifier that fixes its size, alignment
 * or width cap, and the slot must apply that Modifier for the layout to take effect.
 */
@Composable
internal fun ScienceFlowScreen(
    state: ScienceFlowState,
    viewModel: ScienceMissionViewModel,
    onGotoManual: () -> Unit,
    manualState: MutableState<Boolean>,
    overlayEnabled: MutableState<Boolean>,
    screenConfiguration: ScreenConfiguration,
    preview: @Composable (Modifier) -> Unit,
    permissions: @Composable (Modifier) -> Unit,
    settings: @Composable (Modifier) -> Unit,
    bottomControls: @Composable (Modifier) -> Unit,
) {
    // Box draws its children in order, so the bottom controls Box, declared after the Column, is
    // drawn over the column's content.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Dismissing the top bar goes through gotoManual with the view model, the caller's
            // callback and manualState. The top bar receives the negation of overlayEnabled, not
            // the value itself.
            ScienceTopBar(
                type = state.type,
                onDismiss = { gotoManual(viewModel, onGotoManual, manualState) },
                overlayEnabled = !overlayEnabled.value
            )

            // weight(1f) gives this column only the height left below the top bar, so the vertical
            // scroll works inside that bounded area instead of growing past it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The three 16 dp spacers give equal gaps above the preview and between the slots.
                Spacer(modifier = Modifier.height(16.dp))
                // aspectRatio is applied before padding, so the 4:3 box is measured on the full
                // width and the padding then insets the content. For example, a 400 dp width gives
                // a 400×300 box with a 368×300 content area.
                preview(
                    Modifier
                        .aspectRatio(4f / 3f)
                        .padding(
                            horizontal = 16.dp,
                            vertical = 0.dp
                        )
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Permissions and settings are centred within the column by align, which takes
                // effect only if each slot applies the Modifier it is given.
                permissions(
                    Modifier.align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Cap the width on medium and larger screens
                settings(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .then(
                            if (screenConfiguration.sizeClass >= SizeClass.Medium)
                                androidx.compose.ui.Modifier.widthIn(max = screenConfiguration.maxContentWidth)
                            else androidx.compose.ui.Modifier
                        )
                )
            }
        }

        // Bottom controls
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
        )
        {
            // The bottom controls get the same width cap as settings on Medium and larger size
            // classes, and an uncapped Modifier on smaller ones. BottomCenter alignment is then
            // added to either chain.
            bottomControls(
                (
                    if (screenConfiguration.sizeClass >= SizeClass.Medium)
                        androidx.compose.ui.Modifier.widthIn(max = screenConfiguration.maxContentWidth)
                    else androidx.compose.ui.Modifier
                    )
                    .align(Alignment.BottomCenter)
            )
        }
    }
}

/**
 * Each action writes its outcome through resultTitle, resultMessage and resultVisible. The update
 * checks are not done here: they come in as the isUpdateNeeded and isUpdateMandatory callbacks.
 * The scope is passed to every helper, and notifier is passed only to the firmware fetch.
 */
@Composable
private fun DebugMenuContent(
    connected: UniDevice?,
    resultTitle: MutableState<String?>,
    resultMessage: MutableState<String?>,
    resultVisible: MutableState<Boolean>,
    devices: DevicesStateStore,
    locator: LocationStore,
    scope: CoroutineScope,
    notifier: Context,
    isUpdateNeeded: () -> Unit,
    isUpdateMandatory: () -> Unit
) {
    // The status cell shows the connected device's name, or "None" when nothing is connected. Its
    // eyebrow colour switches from the muted theme colour to a fixed colour once a device is
    // connected.
    DebugMenuComponents.DebugCell(
        icon = Icons.Default.Sensors,
        eyebrow = "Connected binocular",
        value = connected?.name ?: "None",
        eyebrowColor = if (connected == null) AppColors.muted else Color(0xFF34C759)
    )
    DebugMenuComponents.DebugRowDivider()

    // Unlike the other actions, the firmware fetch also receives the Context, alongside the
    // devices store.
    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Info,
        title = "Get Firmware Version",
        subtitle = "CMD 54 → STM32 + nRF (also copied to clipboard)",
        enabled = connected != null,
        onClick = { fetchFirmwareVersion(scope, notifier, devices, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    // Both update checks share runUpdateCheck and differ only in the callback they pass, so the
    // decision logic lives with the caller.
    DebugMenuComponents.DebugButton(
        icon = Icons.AutoMirrored.Filled.HelpOutline,
        title = "Is Update Needed?",
        subtitle = "Dry-run decision — OTA manifest vs device (no flags set)",
        enabled = connected != null,
        onClick = { runUpdateCheck(isUpdateNeeded, scope, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    DebugMenuComponents.DebugButton(
        icon = Icons.AutoMirrored.Filled.HelpOutline,
        title = "Is Update Mandatory?",
        subtitle = "Dry-run — mandatory / postponable / inconclusive (no flags set)",
        enabled = connected != null,
        onClick = { runUpdateCheck(isUpdateMandatory, scope, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Usb,
        title = "Get USB Connected",
        subtitle = "CMD 56 → USB power state",
        enabled = connected != null,
        onClick = { requestUsbConnected(scope, devices, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    // The distance unit read and writes take the connected device directly, while the other device
    // actions go through the DevicesStateStore.
    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Straighten,
        title = "Read distance unit",
        subtitle = "CMD 121 → 122 (strict 67 B) — toasts distance_unit",
        enabled = connected != null,
        onClick = { readDistanceUnit(connected, scope, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    // The two write buttons call the same helper and differ only in the EnumLabels value. The
    // button title is built from that value's label, so the text always matches the unit written.
    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Straighten,
        title = "Set distance unit: ${EnumLabels.Kilometres.label}",
        subtitle = "121 → 155 (whole record) → 156 → 121 — skipped when already set; does NOT change the app setting",
        enabled = connected != null,
        onClick = { writeDistanceUnit(connected, scope, resultTitle, resultMessage, resultVisible, EnumLabels.Kilometres) }
    )
    DebugMenuComponents.DebugRowDivider()

    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Straighten,
        title = "Set distance unit: ${EnumLabels.Miles.label}",
        subtitle = "121 → 155 (whole record) → 156 → 121 — skipped when already set; does NOT change the app setting",
        enabled = connected != null,
        onClick = { writeDistanceUnit(connected, scope, resultTitle, resultMessage, resultVisible, EnumLabels.Miles) }
    )
    DebugMenuComponents.DebugRowDivider()

    // The timestamp and GPS actions take no value from the menu. The helpers obtain the time and,
    // for GPS, the position from the LocationStore passed in.
    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Schedule,
        title = "Send Timestamp (now)",
        subtitle = "Push current epoch to the binoculars",
        enabled = connected != null,
        onClick = { sendTimestamp(scope, devices, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    DebugMenuComponents.DebugButton(
        icon = Icons.Default.LocationOn,
        title = "Send GPS Position",
        subtitle = "Push current location from LocationStore",
        enabled = connected != null,
        onClick = { sendGpsPosition(scope, locator, devices, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    // Reboot and the chip reset are the only buttons with the accent colour, which sets them apart
    // from the other actions.
    DebugMenuComponents.DebugButton(
        icon = Icons.Default.RestartAlt,
        title = "Reboot",
        subtitle = "CMD 58 → link will drop (expected)",
        accent = Color(0xFFFF9500),
        enabled = connected != null,
        onClick = { sendReboot(scope, devices, resultTitle, resultMessage, resultVisible) }
    )
    DebugMenuComponents.DebugRowDivider()

    // The two FS notify buttons call sendFsNotify with a payload of 0 or 1. That payload is the
    // only difference between them.
    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Lock,
        title = "FS notify — start (0)",
        subtitle = "CMD 59 payload 0 → device locks UI (screensaver)",
        enabled = connected != null,
        onClick = { sendFsNotify(scope, devices, resultTitle, resultMessage, resultVisible, 0) }
    )
    DebugMenuComponents.DebugRowDivider()

    DebugMenuComponents.DebugButton(
        icon = Icons.Default.LockOpen,
        title = "FS notify — end (1)",
        subtitle = "CMD 59 payload 1 → device unlocks UI",
        enabled = connected != null,
        onClick = { sendFsNotify(scope, devices, resultTitle, resultMessage, resultVisible, 1) }
    )
    DebugMenuComponents.DebugRowDivider()

    // The chip reset, like every other action, is disabled while connected is null. The helper
    // receives only the scope, the devices store and the result states.
    DebugMenuComponents.DebugButton(
        icon = Icons.Default.Autorenew,
        title = "STM32 RESET_CHIP",
        subtitle = "4×0xAA on BOOT char — same bytes the STM updater sends after flash",
        accent = Color(0xFFFF9500),
        enabled = connected != null,
        onClick = { resetStmChip(scope, devices, resultTitle, resultMessage, resultVisible) }
    )
}

/*
 * Picks what the sheet over home shows, with one branch for each ActiveSheet value. Each branch
 * gets its stores from Koin through koinInject, turns their flows into Compose state and hands the
 * screens callbacks that mostly end in onDismiss. The two firmware branches share a pattern. Their
 * close action resets the store or controller only when no update is running, and a single start
 * action serves both install and retry. The binocular branch switches to a recovery screen while
 * the selected session's hardware waits for a firmware verdict. Java callers see these functions
 * on ActionHandler.
 */
@file:JvmName("ActionHandler")

package app.actions

import addDevice.AddDeviceScreen
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.compose.components.DownloadFailed
import app.compose.components.DownloadingState
import app.compose.components.EmptyUiState
import app.compose.components.FailedState
import app.compose.components.FirmwareRowInstalling
import app.compose.components.FirmwareRowModel
import app.compose.components.FirmwareRowReady
import app.compose.components.IdleState
import app.compose.components.UniFirmwareUpdateScreen
import app.devices.DevicesStateStore
import app.branelix.RalbeNiaRecoveryModeScreen
import app.data.geo.InstrumentType
import app.envision.session.WaitingForFirmwareVerdict
import app.poimap.controlScreen
import app.firmware.FirmwareReleaseStore
import app.firmware.FirmwareUpdateStore
import app.firmware.ui2.LowBatteryBottomSheet
import app.firmware.ui2.UsbBlockedBottomSheet
import app.firmwareupdate.EnvisionUpdateController
import app.theme.AppColors
import app.settings3.UniDeviceSettingsScreen
import app.settings3.UpdateStateMapper
import app.update.UpdateChecker
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.firmware.ui.UniScienceFlowScreen
import org.koin.compose.koinInject
import ui.devices.DeviceSelectionSheet

/** The content of the sheet presented over home; [onDismiss] closes the sheet. */
@JvmName("ActiveSheetContent")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Content(sheet: ActiveSheet?, onDismiss: () -> Unit) {
    // Every ActiveSheet value has a branch, so the else branch only catches a null sheet and draws
    // nothing.
    when (sheet) {
        ActiveSheet.DeviceSelection -> {
            val devicesStore = koinInject<DevicesStateStore>()
            val devices = devicesStore.devices.collectAsState()
            val selectedDevice = devicesStore.selectedDevice.collectAsState()
            // The selected id goes in as a String, or null when nothing is selected. Picking a
            // device stores it and closes the sheet. The second callback ignores its argument and
            // only closes. The add action replaces this sheet with AddDevice, because the
            // coordinator holds a single presented sheet.
            DeviceSelectionSheet(
                devices.value,
                selectedDevice.value?.id?.toString(),
                { device ->
                    devicesStore.selectDevice(device)
                    onDismiss()
                },
                { _ -> onDismiss() },
                { AppPresentationCoordinator.presentHomeSheet(ActiveSheet.AddDevice) },
                onDismiss,
            )
        }
        // secondaryDevice is typed Any?, so it must hold a kotlin.uuid.Uuid or null here; any
        // other value makes the cast throw.
        ActiveSheet.EnvisionControl -> controlScreen(AppPresentationCoordinator.secondaryDevice as kotlin.uuid.Uuid?, onDismiss)
        ActiveSheet.FirmwareUpdate -> {
            val store = koinInject<FirmwareUpdateStore>()
            val configs = koinInject<FirmwareReleaseStore>().configsFlow.collectAsState()
            val firmwareState = store.state.collectAsState()
            // The version that Install pushes: the selected download, else the app's embedded one.
            val version = remember { UpdateChecker.getOtaVersion().run { "$major.$minor.$patch" } }
            // Null until the update reports a state, which shows the available version.
            val row = remember { mutableStateOf<FirmwareRowModel?>(null) }
            // The effect is keyed on the update state, so UpdateStateMapper runs again, with the
            // row holder and the state, each time the state changes.
            LaunchedEffect(firmwareState.value, block = UpdateStateMapper(row, firmwareState, null) as suspend CoroutineScope.() -> Unit)
            val close = {
                // A finished or failed update is cleared; a running one goes on.
                if (!firmwareState.value.isBusy) store.reset()
                onDismiss()
            }
            // Until the row is filled, the idle row shows the formatted version (for example
            // 2.4.1) with the release notes under the "telescope" key of the configs map, or none
            // if that key is missing.
            UniFirmwareUpdateScreen(
                state = row.value ?: IdleState(version, configs.value["telescope"]?.localizedReleaseNotes),
                onPrimary = store::startUpdate,
                onRetry = store::startUpdate,
                onDismiss = close,
                // No release notes page is known for the telescope.
                onHelp = {},
                onSkip = close,
                onClose = close,
                onInstall = close,
                isBusy = firmwareState.value.isBusy,
            )
        }
        ActiveSheet.EnvisionFirmwareUpdate -> {
            val controller = koinInject<EnvisionUpdateController>()
            val screenState = controller.screenState.collectAsState()
            val config = controller.releaseConfigStore.config.collectAsState()
            // This runs once when the branch enters composition, and it fetches the release config
            // with a 10 000 ms timeout only when the controller has none yet.
            LaunchedEffect(Unit) { if (controller.releaseConfig == null) controller.releaseConfigStore.fetchWithTimeout(10_000L) }
            val close = {
                // A finished or failed update is cleared; a running one goes on.
                if (!screenState.value.isInProgress) controller.reset()
                onDismiss()
            }
            // The update is launched in the controller's scope rather than a composition scope, so
            // closing this sheet does not cancel it.
            val start: () -> Unit = { controller.scope.launch { controller.startUpdate() } }
            // Binoculars stuck in their bootloader get the recovery mode screen, which installs the release on them.
            val sessions = koinInject<EnvisionSessionManager>()
            // The value is read and dropped, which subscribes this composable to session changes
            // so that sessionFor below is evaluated again.
            sessions.sessionsFlow.collectAsState().value
            // This is null when no firmware item is selected or no session matches it.
            val session = controller.selectFirmwareItem()?.let(sessions::sessionFor)
            // This remembered flow holds null, so collectAsState always has a flow to collect and
            // the recovery check below is false when there is no session or hardware info.
            val noHardwareInfo = remember { MutableStateFlow(null) }
            if ((session?.hardwareInfo ?: noHardwareInfo).collectAsState().value?.state == WaitingForFirmwareVerdict) {
                // The controller's own config wins, with the fetched config as the fallback.
                val release = controller.releaseConfig ?: config.value
                val state = screenState.value
                // An unknown battery level shows as 0. Completion means exactly the Success state,
                // and an error is any state whose errorCodeOrNull is not null.
                RalbeNiaRecoveryModeScreen(
                    title = release?.currentVersion.orEmpty(),
                    screenState = state,
                    onDismiss = close,
                    onInstall = start,
                    onBack = close,
                    isInstalling = state.isInProgress,
                    notes = release?.localizedReleaseNotes().orEmpty(),
                    status = InstrumentType.BINOCULAR,
                    showCountdownSheet = controller.usbPrecheck.collectAsState().value,
                    onDismissCountdownSheet = { controller.usbPrecheck.value = false },
                    showManualSheet = controller.bannerState.collectAsState().value,
                    batteryLevel = controller.batteryPercent.value ?: 0,
                    onDismissManualSheet = { controller.bannerState.value = false },
                    showOtherPhoneSheet = controller.resetFlow.collectAsState().value,
                    onDismissOtherPhoneSheet = { controller.resetFlow.value = false },
                    stepIndex = controller.awaitingState.collectAsState().value,
                    stepCount = controller.componentCountFlow.collectAsState().value,
                    isCompleted = state == RalbeNiaFirmwareUpdateScreenState.Success,
                    hasError = state.errorCodeOrNull() != null,
                    onOpenHelp = {},
                    onResolveError = start,
                    onRetryDownload = start,
                )
                // Leaving Content here keeps the normal update screen and its USB and battery
                // sheets below from being drawn over the recovery screen, which gets those flags
                // itself.
                return
            }
            // The when is used as a value without an else, so it must cover every screen state.
            UniFirmwareUpdateScreen(
                state = when (val state = screenState.value) {
                    // The version falls back to an empty string when no release config is known
                    // yet.
                    RalbeNiaFirmwareUpdateScreenState.Idle -> (controller.releaseConfig ?: config.value).let { IdleState(it?.currentVersion.orEmpty(), it?.localizedReleaseNotes()) }
                    is RalbeNiaFirmwareUpdateScreenState.Downloading -> DownloadingState(state.progress.toFloat())
                    is RalbeNiaFirmwareUpdateScreenState.DownloadFailed -> DownloadFailed(controller.errorMessage ?: state.errorCode)
                    RalbeNiaFirmwareUpdateScreenState.Verifying, is RalbeNiaFirmwareUpdateScreenState.Updating -> EmptyUiState
                    RalbeNiaFirmwareUpdateScreenState.Rebooting, is RalbeNiaFirmwareUpdateScreenState.AwaitingPowerOn -> FirmwareRowReady
                    RalbeNiaFirmwareUpdateScreenState.Success -> FirmwareRowInstalling
                    is RalbeNiaFirmwareUpdateScreenState.Failed -> FailedState(state.errorCode, controller.errorMessage.orEmpty())
                },
                onPrimary = start,
                onRetry = start,
                onDismiss = close,
                onHelp = {},
                onSkip = close,
                onClose = close,
                onInstall = close,
                isBusy = screenState.value.isInProgress,
            )
            // The pre-checks' blocks: a binocular on USB power or with a low battery is not updated.
            val usbBlocked = controller.usbPrecheck.collectAsState()
            // These are the same flags that the recovery screen reads. A dismiss writes false,
            // which hides the sheet on the next recomposition, and both sheets show together if
            // both flags are true.
            val lowBattery = controller.bannerState.collectAsState()
            if (usbBlocked.value) ModalBottomSheet({ controller.usbPrecheck.value = false }, containerColor = AppColors.sheetBackground) {
                UsbBlockedBottomSheet({ controller.usbPrecheck.value = false })
            }
            if (lowBattery.value) ModalBottomSheet({ controller.bannerState.value = false }, containerColor = AppColors.sheetBackground) {
                // An unknown battery percentage is shown as 0.
                LowBatteryBottomSheet(controller.batteryPercent.value ?: 0, { controller.bannerState.value = false })
            }
        }
        ActiveSheet.AddDevice -> AddDeviceScreen(onDismiss)
        ActiveSheet.Science -> UniScienceFlowScreen(onDismiss)
        // The selected device may be null, and it is passed on unchanged.
        ActiveSheet.DeviceSettings -> {
            val selectedDevice = koinInject<DevicesStateStore>().selectedDevice.collectAsState()
            UniDeviceSettingsScreen(selectedDevice.value, onDismiss)
        }
        else -> {}
    }
}

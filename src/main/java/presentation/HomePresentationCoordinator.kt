/*
 * Shows the home screen's bottom sheets and wires each one to the stores and view models it gets
 * from Koin. `HomeSheet.Content` picks a sheet by the enum's ordinal. The device, settings,
 * firmware and debug sheets read state through `collectAsState` and send user actions back to the
 * same injected objects. The Envision update sheet raises a shared visibility flag while it is
 * shown. The debug menu moves between its own pages with remembered state and opens a confirm
 * dialog, a firmware library sheet and a picture-in-picture demo dialog on top of the current
 * page.
 */
package presentation

import android.app.Activity
import android.view.WindowManager
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import appearance.DisplayPreferences
import appearance.ThemePreferences
import auth.AuthViewModel
import authmodel.AuthState
import ble.BleConnectionManager
import com.google.firebase.auth.FirebaseAuth
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionFirmwareUpdateStore
import com.fentavel.valrevik.v5.uniModules.uniFirmwareRelease.models.UniFirmwareUpdateState
import control.TelescopeController
import debug.DebugAccountTools
import debug.DebugSettings
import debugmenu.AccountDebugScreen
import debugmenu.DebugMenuScreen
import debugmenu.DeviceDebugScreen
import debugmenu.FirmwareDebugStore
import debugmenu.LogsDebugScreen
import debugmenu.NotificationsDebugScreen
import device.ConnectionState
import device.UniDevice
import devicecontrol.DeviceControlSheet
import app.devices.DevicesStateStore as DevicesStore
import ui.devices.DeviceSelectionSheet
import envisionui.BinocularFirmwareUpdateScreen
import app.branelix.EnvisionFirmwareUpdateScreen
import envisionui.FirmwareUpdateDebugScreen
import envisionupdate.EnvisionFirmwareUpdateViewModel
import envisionupdate.EnvisionUpdateService
import events.EventSheet
import app.firmware.FirmwareLibrary
import firmware.FirmwareReleaseRepository
import firmware.FirmwareSelection
import firmware.FirmwareUpdateViewModel
import firmwareupdate.FirmwareUpdateSheetState
import help.HelpSheet
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import media.MediaLibrary
import notes.NotesSheet
import onboarding.OnboardingSheet
import org.koin.compose.koinInject
import app.pip.PipViewModel
import preferences.PreferencesSync
import preferences.UnitPreferences
import privacy.PrivacySettings
import settings.AppSettingsStore
import settingsui.SettingsSheet
import settingsui.SettingsUiActions
import settingsui.SettingsUiState
import settingsui.ThemeMode
import sheets.AppBottomSheet
import sheets.SheetSize
import telescope.TelescopeKind
import app.theme.AppColors
import tutorial.TutorialManager
import updatesheet.FirmwareUpdateSheetHost
import versioning.FirmwareVersions

/**
 * Because it uses a `SupervisorJob`, a failing child coroutine does not cancel the others. No
 * dispatcher is given, so its launches run on `Dispatchers.Default`.
 */
val homePresentationScope: CoroutineScope = CoroutineScope(SupervisorJob())

@Composable
fun HomeSheet.Content(onDismiss: () -> Unit) {
    // The branches match on `ordinal`, so the order of the `HomeSheet` constants decides which
    // sheet each value opens. Adding or reordering a constant changes the mapping. Any ordinal
    // above 11 throws `NoWhenBranchMatchedException`.
    when (ordinal) {
        0 -> OnboardingSheet(onDismiss)
        1 -> {
            // Only the first callback does anything besides closing the sheet. It stores the
            // picked device id in the store before closing. Every other callback passed here only
            // calls `onDismiss`.
            val devicesStore = koinInject<DevicesStore>()
            val devices = devicesStore.devices.collectAsState()
            val selectedDevice = devicesStore.selectedDevice.collectAsState()
            DeviceSelectionSheet(
                devices.value,
                selectedDevice.value?.id?.toString(),
                { deviceId ->
                    devicesStore.selectDevice(deviceId)
                    onDismiss()
                },
                { _ -> onDismiss() },
                { onDismiss() },
                onDismiss,
                null
            )
        }
        2 -> {
            // The device id is read from the shared `HomeSheetParams` object when this composes,
            // so it must be set before this sheet is shown. If it is null, the sheet closes itself
            // right after composition.
            val deviceId = HomeSheetParams.deviceId
            if (deviceId != null) {
                val devicesStore = koinInject<DevicesStore>()
                // This lookup runs again on each emission of the device list. It becomes null as
                // soon as the device with this id leaves the list.
                val liveDevice = devicesStore.devices.collectAsState().value.firstOrNull { it.id == deviceId }
                // This is keyed on `deviceId`, so the cached device is cleared when the sheet
                // targets a different device.
                val lastKnownDevice = remember(deviceId) { mutableStateOf<UniDevice?>(null) }
                // The cache is updated only with non-null values. After the device disappears, it
                // keeps the last copy that was seen. Because the effect runs after composition,
                // the cache trails the live value by one frame.
                LaunchedEffect(liveDevice) {
                    if (liveDevice != null) {
                        lastKnownDevice.value = liveDevice
                    }
                }
                // A device that dropped out of the list is still shown, as disconnected
                val device = liveDevice
                    ?: lastKnownDevice.value?.copy(connectionState = ConnectionState.DISCONNECTED)
                    ?: HomeSheetParams.lastDevice?.copy(connectionState = ConnectionState.DISCONNECTED)
                // The device is chosen in this order: the live entry, then the cached copy, then
                // `HomeSheetParams.lastDevice`. Both fallbacks are copied with `DISCONNECTED`, so
                // a missing device never shows as connected. Only when all three are null does the
                // sheet close.
                if (device != null) {
                    val context = LocalContext.current
                    val scope = rememberCoroutineScope()
                    val mediaLibrary = koinInject<MediaLibrary>()
                    val telescopeController = koinInject<TelescopeController>()
                    // Exposure, gain and focus are launched in the composition scope, so a pending
                    // call is cancelled when the sheet leaves composition. Commands and status
                    // refresh are called directly without launching a coroutine.
                    DeviceControlSheet(
                        device,
                        { onDismiss() },
                        { mediaLibrary.openGallery(context) },
                        { command -> telescopeController.sendCommand(command) },
                        { telescopeController.refreshStatus() },
                        { value -> scope.launch { telescopeController.setExposure(value) } },
                        { value -> scope.launch { telescopeController.setGain(value) } },
                        { value -> scope.launch { telescopeController.setFocus(value) } },
                        {
                            // The device is disconnected first, then the controller is stopped,
                            // then the sheet closes. Forget uses the same order.
                            devicesStore.disconnect(device)
                            telescopeController.stop()
                            onDismiss()
                        },
                        {
                            devicesStore.forget(device)
                            telescopeController.stop()
                            onDismiss()
                        },
                        {
                            // Reconnect works only with the id and, unlike disconnect and forget,
                            // leaves the controller running.
                            devicesStore.reconnect(device.id)
                            onDismiss()
                        }
                    )
                } else {
                    // Keying the effect on `Unit` makes the dismissal run once when this branch
                    // enters composition, not on every recomposition.
                    LaunchedEffect(Unit) { onDismiss() }
                }
            } else {
                LaunchedEffect(Unit) { onDismiss() }
            }
        }
        3 -> HelpSheet(onDismiss)
        4 -> FirmwareUpdateSheetContent(onDismiss)
        // Both Envision sheets share one composable. They differ only in the binocular flag.
        5 -> EnvisionFirmwareUpdateSheetContent(false, onDismiss)
        6 -> EnvisionFirmwareUpdateSheetContent(true, onDismiss)
        7 -> DebugMenuContent(onDismiss)
        8 -> {}
        9 -> {
            val appSettings = koinInject<AppSettingsStore>()
            val privacySettings = koinInject<PrivacySettings>()
            val displayPreferences = koinInject<DisplayPreferences>()
            val themePreferences = koinInject<ThemePreferences>()
            val mediaLibrary = koinInject<MediaLibrary>()
            val unitPreferences = koinInject<UnitPreferences>()
            val soundEnabled = appSettings.soundEnabled.collectAsState()
            val hapticsEnabled = appSettings.hapticsEnabled.collectAsState()
            val notificationsEnabled = appSettings.notificationsEnabled.collectAsState()
            val keepScreenAwake = appSettings.keepScreenAwake.collectAsState()
            val autoSaveEnabled = mediaLibrary.autoSaveEnabled.collectAsState()
            val analyticsEnabled = privacySettings.analyticsEnabled.collectAsState()
            // The stored string is mapped to a mode. Only "day" and "night" map to `Day` and
            // `Night`. Any other value, such as a missing or unknown one, falls back to `Auto`.
            val themeMode = when (themePreferences.themeMode.collectAsState().value) {
                "day" -> ThemeMode.Day
                "night" -> ThemeMode.Night
                else -> ThemeMode.Auto
            }
            // This flag lives only in composition, so the advanced sheet is closed again whenever
            // the settings sheet is reopened.
            val showAdvancedSettings = remember { mutableStateOf(false) }
            // Each toggle writes to its store and nothing local. The sheet shows the new value
            // only after the store's flow emits it and this recomposes.
            SettingsSheet(
                SettingsUiState(
                    soundEnabled.value,
                    hapticsEnabled.value,
                    notificationsEnabled.value,
                    keepScreenAwake.value,
                    autoSaveEnabled.value,
                    themeMode,
                    analyticsEnabled.value
                ),
                SettingsUiActions(
                    { appSettings.setSoundEnabled(it) },
                    { appSettings.setHapticsEnabled(it) },
                    { appSettings.setNotificationsEnabled(it) },
                    { appSettings.setKeepScreenAwake(it) },
                    { unitPreferences.setUnitSystem(it) },
                    { themePreferences.setThemeMode(it) },
                    { enabled ->
                        privacySettings.setAnalyticsEnabled(enabled)
                        // Turning analytics on or off updates the privacy setting first and then
                        // notifies the app settings store with the same value.
                        appSettings.onAnalyticsChanged(enabled)
                    },
                    { showAdvancedSettings.value = true },
                    onDismiss,
                    { displayPreferences.setNightVisionLevel(it) }
                ),
                null
            )
            // Advanced settings open as a second bottom sheet on top of this one. Both the dismiss
            // request and the close action only clear the local flag.
            if (showAdvancedSettings.value) {
                AppBottomSheet(
                    onDismissRequest = { showAdvancedSettings.value = false },
                    containerColor = AppColors.sheetBackground
                ) {
                    AdvancedSettingsContent(onClose = { showAdvancedSettings.value = false })
                }
            }
        }
        10 -> NotesSheet(onDismiss)
        11 -> EventSheet(HomeSheetParams.eventItem, onDismiss)
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Converts the view model's update state into the sheet's own state type and hosts the sheet body.
 * The host is given `checkForUpdates` as its callback.
 */
@Composable
fun FirmwareUpdateSheetContent(onDismiss: () -> Unit) {
    val updateViewModel = koinInject<FirmwareUpdateViewModel>()
    val updateState = updateViewModel.updateState.collectAsState()
    val releaseRepository = koinInject<FirmwareReleaseRepository>()
    // Release notes are looked up under the "telescope" key. They are null when the map has no
    // entry for that key.
    val releaseNotes = releaseRepository.releaseNotes.collectAsState().value["telescope"]?.notes
    // `Completed` and `Idle` both show as `UpToDate`. For `Available`, the version shown comes
    // from the bundled firmware, not from the state. A bundled version of 2, 4, 1 would show as
    // "2.4.1".
    val sheetState = when (updateState.value) {
        is UniFirmwareUpdateState.Available -> {
            val version = FirmwareVersions.bundled()
            FirmwareUpdateSheetState.Available(
                "${version.major}.${version.minor}.${version.patch}",
                releaseNotes
            )
        }
        is UniFirmwareUpdateState.Checking -> FirmwareUpdateSheetState.Checking
        is UniFirmwareUpdateState.Downloading -> {
            // The explicit cast is needed because `updateState.value` is a property getter, which
            // Kotlin cannot smart-cast after the `is` check.
            val downloading = updateState.value as UniFirmwareUpdateState.Downloading
            FirmwareUpdateSheetState.Downloading(downloading.progress)
        }
        is UniFirmwareUpdateState.Installing -> FirmwareUpdateSheetState.Installing
        is UniFirmwareUpdateState.Uploading -> FirmwareUpdateSheetState.Uploading
        is UniFirmwareUpdateState.Completed -> FirmwareUpdateSheetState.UpToDate
        is UniFirmwareUpdateState.Rebooting -> FirmwareUpdateSheetState.Rebooting
        is UniFirmwareUpdateState.Failed -> {
            val failed = updateState.value as UniFirmwareUpdateState.Failed
            FirmwareUpdateSheetState.Failed(failed.error.title, failed.error.message)
        }
        is UniFirmwareUpdateState.Idle -> FirmwareUpdateSheetState.UpToDate
    }
    FirmwareUpdateSheetHost({ updateViewModel.checkForUpdates() }) {
        // The body gets both the mapped sheet state and the raw update state.
        FirmwareUpdateSheetBody(sheetState, updateViewModel, onDismiss, updateState.value)
    }
}

@Composable
fun EnvisionFirmwareUpdateSheetContent(isBinocular: Boolean, onDismiss: () -> Unit) {
    val viewModel = koinInject<EnvisionFirmwareUpdateViewModel>()
    // `EnvisionUpdateSheetTracker.isVisible` is true only while an instance of this composable is
    // in composition. Disposing any instance sets it back to false.
    DisposableEffect(Unit) {
        EnvisionUpdateSheetTracker.isVisible = true
        onDispose { EnvisionUpdateSheetTracker.isVisible = false }
    }
    val updateService = koinInject<EnvisionUpdateService>()
    val updateStore = koinInject<EnvisionFirmwareUpdateStore>()
    val connectionManager = koinInject<BleConnectionManager>()
    val devicesStore = koinInject<DevicesStore>()
    // The view model starts once per value of `isBinocular` and gets the store, service and
    // connection manager it needs. If the flag changes, the effect runs again.
    LaunchedEffect(isBinocular) {
        viewModel.start(isBinocular, updateStore, updateService, connectionManager)
    }
    val screenState = viewModel.screenState.collectAsState()
    val releaseConfig = viewModel.releaseConfig.collectAsState()
    val isDownloadAvailable = viewModel.isDownloadAvailable.collectAsState()
    val isDownloading = viewModel.isDownloading.collectAsState()
    val downloadProgress = viewModel.downloadProgress.collectAsState()
    val isInstalling = viewModel.isInstalling.collectAsState()
    val installStep = viewModel.installStep.collectAsState()
    val installStepCount = viewModel.installStepCount.collectAsState()
    val isConnected = viewModel.isConnected.collectAsState()
    val targetDeviceId = viewModel.targetDeviceId.collectAsState()
    val sessionManager = koinInject<EnvisionSessionManager>()
    // The device id is turned into text and parsed as a UUID. `runCatching` turns a parse failure,
    // or an exception from `getSession`, into a null session.
    val session = targetDeviceId.value?.let { deviceId ->
        runCatching { sessionManager.getSession(UUID.fromString(deviceId.toString())) }.getOrNull()
    }
    // When there is no session, a flow holding null is collected instead. The session state then
    // reads as null, and recovery mode is false.
    val sessionState = (session?.state ?: MutableStateFlow(null)).collectAsState().value
    // Comparing with `true` makes a null session state or mode count as not in recovery.
    val isRecoveryMode = sessionState?.mode?.isRecoveryMode() == true
    val devices = devicesStore.devices.collectAsState()
    // The target device is known but no longer among the listed devices
    val isDeviceMissing = targetDeviceId.value != null &&
        devices.value.none { it.linkedDeviceId == targetDeviceId.value }
    // The version falls back to an em dash until a release config has loaded.
    val currentVersion = releaseConfig.value?.currentVersion ?: "\u2014"
    val releaseNotes = releaseConfig.value?.localizedReleaseNotes()
    // The sheet can be dismissed only when a config is loaded and it says the update is not
    // mandatory. A missing config makes it non-dismissible.
    val isDismissible = releaseConfig.value?.mandatory == false
    // `close` tells the view model to dismiss before the caller's `onDismiss` runs. Every close
    // path below goes through this lambda.
    val close = {
        viewModel.dismiss()
        onDismiss()
    }
    // Only the binocular screen opens the release notes through the URI handler. Only the other
    // screen gets the recovery-mode flag. Both pass `close` as the optional callback only when
    // `isDismissible` is true, treat a null download progress as 0 and send retry to the view
    // model.
    if (isBinocular) {
        val uriHandler = LocalUriHandler.current
        BinocularFirmwareUpdateScreen(
            currentVersion,
            screenState.value,
            close,
            { viewModel.startUpdate() },
            null,
            { uriHandler.openUri(EnvisionLinks.RELEASE_NOTES_URL) },
            isDismissible,
            releaseNotes,
            TelescopeKind.BINOCULAR,
            isDownloadAvailable.value,
            { viewModel.downloadFirmware() },
            isDownloading.value,
            downloadProgress.value ?: 0,
            0,
            { viewModel.cancelDownload() },
            isInstalling.value,
            { viewModel.installFirmware() },
            installStep.value,
            installStepCount.value,
            isDeviceMissing,
            isConnected.value,
            if (isDismissible) close else null,
            close,
            { viewModel.retry() }
        )
    } else {
        EnvisionFirmwareUpdateScreen(
            currentVersion,
            screenState.value,
            close,
            { viewModel.startUpdate() },
            null,
            isDismissible,
            releaseNotes,
            TelescopeKind.BINOCULAR,
            isDownloadAvailable.value,
            { viewModel.downloadFirmware() },
            isDownloading.value,
            downloadProgress.value ?: 0,
            0,
            { viewModel.cancelDownload() },
            isInstalling.value,
            { viewModel.installFirmware() },
            installStep.value,
            installStepCount.value,
            isDeviceMissing,
            isConnected.value,
            isRecoveryMode,
            if (isDismissible) close else null,
            close,
            { viewModel.retry() }
        )
    }
}

/**
 * Debug menu with its own page navigation held in remembered state. The firmware library confirm
 * dialog, the library sheet and the PiP demo dialog are drawn after the current page, so they
 * appear on top of it.
 */
@Composable
fun DebugMenuContent(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // The page screens below are chosen by `page.ordinal`, so the order of the `DebugMenuPage`
    // constants decides which screen each page value shows.
    var page by remember { mutableStateOf(DebugMenuPage.Menu) }
    // This holds the page that the main menu's Envision entry navigates to. The firmware debug
    // page resets it to `EnvisionUpdateDebug` before moving there.
    val envisionPage = remember { mutableStateOf(DebugMenuPage.EnvisionUpdateDebug) }
    val showFirmwareLibrary = remember { mutableStateOf(false) }
    var showFirmwareLibraryConfirm by remember { mutableStateOf(false) }
    var showPipDemo by remember { mutableStateOf(false) }
    val debugSettings = koinInject<DebugSettings>()
    val devicesStore = koinInject<DevicesStore>()
    val firmwareDebugStore = koinInject<FirmwareDebugStore>()
    val releaseRepository = koinInject<FirmwareReleaseRepository>()
    val appSettings = koinInject<AppSettingsStore>()
    val preferencesSync = koinInject<PreferencesSync>()
    val telescopeController = koinInject<TelescopeController>()
    val accountTools = koinInject<DebugAccountTools>()
    val tutorialManager = koinInject<TutorialManager>()
    val scope = rememberCoroutineScope()
    val knownDevices by devicesStore.knownDevices.collectAsState()
    val connectedDevice by devicesStore.connectedDevice.collectAsState()
    val useMockDevices by debugSettings.useMockDevices.collectAsState()
    val autoReconnect by debugSettings.autoReconnect.collectAsState()
    val verboseBleLogs by debugSettings.verboseBleLogs.collectAsState()
    val mockDeviceMode by debugSettings.mockDeviceMode.collectAsState()
    val logNetworkTraffic by debugSettings.logNetworkTraffic.collectAsState()
    val mockLocation by debugSettings.mockLocation.collectAsState()
    val disableAnalytics by debugSettings.disableAnalytics.collectAsState()
    val skipFirmwareCheck by debugSettings.skipFirmwareCheck.collectAsState()
    val forceFirmwareUpdate by debugSettings.forceFirmwareUpdate.collectAsState()
    val legacyMode = debugSettings.legacyMode.collectAsState()
    val betaFirmwareChannel by debugSettings.betaFirmwareChannel.collectAsState()
    val showDebugOverlay by debugSettings.showDebugOverlay.collectAsState()
    val crashReporting by DebugSettings.crashReporting.collectAsState()
    val stagingBackend by DebugSettings.stagingBackend.collectAsState()
    val showTouches by debugSettings.showTouches.collectAsState()
    val experimentalFeatures by debugSettings.experimentalFeatures.collectAsState()
    val pipViewModel = koinInject<PipViewModel>()
    val pipDemoEnabled by pipViewModel.isDemoEnabled.collectAsState()
    val releases by releaseRepository.releases.collectAsState()
    val releaseNotes by releaseRepository.releaseNotes.collectAsState()
    // Release data and notes are both looked up under the "telescope" key. Either can be null.
    val telescopeRelease = releases["telescope"]
    val telescopeReleaseNotes = releaseNotes["telescope"]
    // `isInstalled` is asked again on every recomposition. Without a telescope release the flag is
    // false.
    val isTelescopeReleaseInstalled = if (telescopeRelease != null) {
        releaseRepository.isInstalled(telescopeRelease)
    } else {
        false
    }
    // The current user is read directly and not observed. The status text changes only when
    // something else makes this composable recompose.
    val currentUser = FirebaseAuth.getInstance().currentUser
    // With no user the status is "Not signed in", and an anonymous user gives "Anonymous".
    // Otherwise it shows "Logged in" with the email, or the uid when the email is null.
    val authStatus = if (currentUser == null) {
        "Not signed in"
    } else if (currentUser.isAnonymous) {
        "Anonymous"
    } else {
        "Logged in (" + (currentUser.email ?: currentUser.uid) + ")"
    }
    val uid = currentUser?.uid ?: "None"
    // A uid longer than 16 characters is shortened to its first 8 and last 8 characters around
    // "...". A 28-character uid becomes 19 characters. "None" and uids of 16 characters or fewer
    // are shown whole.
    val shortUid = if (uid.length > 16) uid.take(8) + "..." + uid.takeLast(8) else uid
    val firmwareLibrary = koinInject<FirmwareLibrary>()
    val availableFirmwares = firmwareDebugStore.availableFirmwares.collectAsState()
    val uploadJob = firmwareDebugStore.uploadJob.collectAsState()
    val libraryFirmwares = firmwareLibrary.firmwares.collectAsState()
    val selectedFirmwareId = firmwareLibrary.selectedFirmwareId.collectAsState()
    val selectedFirmware = firmwareLibrary.selectedFirmware.collectAsState()
    val uploadQueue by firmwareDebugStore.uploadQueue.collectAsState()
    val queuedCount = uploadQueue.size
    val uploadVersion = uploadJob.value?.version
    when (page.ordinal) {
        0 -> {
            val firmwares = libraryFirmwares.value
            val selectedId = selectedFirmwareId.value
            // There are three outcomes. A selected firmware gives its version, variant, library
            // size and storage label. An empty library says the embedded firmware will be used. A
            // non-empty library with nothing selected gives only the count.
            val libraryDescription = selectedFirmware.value?.let { firmware ->
                "${firmware.firmware.versionNumberAsName} [${firmware.variant.label}] \u2014 " +
                    "${libraryFirmwares.value.size} in library (${firmwareLibrary.storageLabel()})"
            } ?: if (libraryFirmwares.value.isEmpty()) {
                "None downloaded \u2014 embedded will be used"
            } else {
                "None selected \u2014 ${libraryFirmwares.value.size} in library"
            }
            // With no queued uploads this is empty. With 3 queued it is " — 3 queued".
            val queueDescription = if (queuedCount > 0) " \u2014 $queuedCount queued" else ""
            // The legacy-mode check comes first. Without legacy mode the hint reads "Only
            // available in legacy mode" even when a firmware is selected.
            val installHint = if (!legacyMode.value) {
                "Only available in legacy mode"
            } else if (selectedFirmware.value == null) {
                "Download a firmware first"
            } else {
                "Will install downloaded v${selectedFirmware.value?.firmware?.versionNumberAsName}" +
                    " [${selectedFirmware.value?.variant?.label}]"
            }
            // The result comes from `FirmwareSelection`, not from the library flows. It is
            // recomputed only when the selected id or the library list changes.
            val hasSelectedFirmware = remember(selectedFirmwareId.value, libraryFirmwares.value) {
                FirmwareSelection.selectedFirmware() != null
            }
            // Both values are taken again on each recomposition. The US locale keeps the month
            // names in English.
            val timestamp = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.US).format(Date())
            val epochSeconds = System.currentTimeMillis() / 1000L
            // The arguments are positional, so their order must match `DebugMenuScreen`'s
            // parameters. Telescope maintenance actions, preference sync, database export and
            // cache clearing run in the composition scope. Navigation entries only change `page`.
            DebugMenuScreen(
                false,
                onDismiss,
                false,
                firmwares,
                selectedId,
                libraryDescription,
                { firmwareLibrary.selectFirmware(it) },
                uploadVersion,
                queueDescription,
                skipFirmwareCheck,
                { debugSettings.setSkipFirmwareCheck(it) },
                installHint,
                hasSelectedFirmware,
                { showFirmwareLibraryConfirm = true },
                forceFirmwareUpdate,
                { debugSettings.setForceFirmwareUpdate(it) },
                legacyMode.value,
                { debugSettings.setLegacyMode(it) },
                betaFirmwareChannel,
                { debugSettings.setBetaFirmwareChannel(it) },
                telescopeRelease,
                isTelescopeReleaseInstalled,
                showDebugOverlay,
                { debugSettings.setShowDebugOverlay(it) },
                telescopeReleaseNotes,
                null,
                logNetworkTraffic,
                { debugSettings.setLogNetworkTraffic(it) },
                mockLocation,
                { debugSettings.setMockLocation(it) },
                null,
                null,
                showTouches,
                { debugSettings.setShowTouches(it) },
                null,
                { appSettings.resetToDefaults() },
                { scope.launch { preferencesSync.sync() } },
                disableAnalytics,
                { debugSettings.setDisableAnalytics(it) },
                crashReporting,
                { debugSettings.setCrashReporting(it) },
                stagingBackend,
                { debugSettings.setStagingBackend(it) },
                { scope.launch { telescopeController.resetMotors() } },
                { scope.launch { telescopeController.calibrateCompass() } },
                { scope.launch { telescopeController.clearErrors() } },
                { scope.launch { telescopeController.syncTime() } },
                { scope.launch { telescopeController.reboot() } },
                { scope.launch { telescopeController.shutdown() } },
                { showFirmwareLibrary.value = true },
                { DebugActions.shareLogs(context) },
                { DebugActions.openAppSettings(context) },
                { DebugActions.crash() },
                { DebugActions.logTestError() },
                { DebugActions.clearImageCache() },
                { DebugActions.resetTips() },
                { DebugActions.showTestNotification(context) },
                { onDismiss() },
                { showPipDemo = true },
                { scope.launch { DebugActions.exportDatabase(context) } },
                { scope.launch { DebugActions.clearCaches(context) } },
                { page = DebugMenuPage.Devices },
                { page = envisionPage.value },
                { DebugActions.copyPushToken(context) },
                null,
                null,
                null,
                null,
                { page = DebugMenuPage.Logs },
                { page = DebugMenuPage.Notifications },
                { page = DebugMenuPage.Account },
                {
                    // Restarting the tutorial also closes the menu. Resetting it leaves the menu
                    // open.
                    tutorialManager.restart()
                    onDismiss()
                },
                { tutorialManager.reset() },
                experimentalFeatures,
                { debugSettings.setExperimentalFeatures(it) },
                pipDemoEnabled,
                { pipViewModel.startDemo() },
                { pipViewModel.stopDemo() },
                { page = DebugMenuPage.FirmwareUpdateDebug },
                timestamp,
                epochSeconds,
                "5.1.0",
                "730",
                null,
                null,
                authStatus,
                shortUid,
                uid
            )
        }
        // Shows how many devices are known and the connected device's name, which is null when
        // none is connected. The back action returns to the main menu.
        1 -> DeviceDebugScreen(
            useMockDevices,
            { debugSettings.setUseMockDevices(it) },
            verboseBleLogs,
            { debugSettings.setVerboseBleLogs(it) },
            autoReconnect,
            { debugSettings.setAutoReconnect(it) },
            mockDeviceMode,
            { debugSettings.setMockDeviceMode(it) },
            knownDevices.size,
            connectedDevice?.name,
            { debugSettings.setMockDeviceName(it) },
            { page = DebugMenuPage.Menu },
            null
        )
        2 -> LogsDebugScreen({ page = DebugMenuPage.Menu })
        3 -> NotificationsDebugScreen({ page = DebugMenuPage.Menu })
        4 -> AccountDebugScreen(
            { page = DebugMenuPage.Menu },
            { action ->
                accountTools.run(action)
                // After any account action, the whole debug menu closes, not just this page.
                onDismiss()
            }
        )
        // The Envision entry resets `envisionPage` before navigating, so the main menu's Envision
        // shortcut goes to the standard Envision page again. The binocular entry goes there
        // directly without touching it.
        5 -> FirmwareUpdateDebugScreen(
            { page = DebugMenuPage.Menu },
            {
                envisionPage.value = DebugMenuPage.EnvisionUpdateDebug
                page = envisionPage.value
            },
            { page = DebugMenuPage.BinocularUpdateDebug }
        )
        // Closing the embedded update screen first calls the view model's `dismiss` through
        // `close`. It then returns to the firmware debug page instead of closing the menu.
        6 -> EnvisionFirmwareUpdateSheetContent(false) {
            envisionPage.value = DebugMenuPage.EnvisionUpdateDebug
            page = DebugMenuPage.FirmwareUpdateDebug
        }
        7 -> EnvisionFirmwareUpdateSheetContent(true) { page = DebugMenuPage.FirmwareUpdateDebug }
        else -> throw NoWhenBranchMatchedException()
    }
    // Confirming hides the dialog and opens the firmware library sheet. Dismissing only hides the
    // dialog.
    if (showFirmwareLibraryConfirm) {
        AlertDialog(
            onDismissRequest = { showFirmwareLibraryConfirm = false },
            confirmButton = {
                FirmwareLibraryConfirmButton(onClick = {
                    showFirmwareLibraryConfirm = false
                    showFirmwareLibrary.value = true
                })
            },
            dismissButton = {
                FirmwareLibraryDismissButton(onClick = { showFirmwareLibraryConfirm = false })
            },
            title = { FirmwareLibraryDialogTitle() },
            text = { FirmwareLibraryDialogText() },
            containerColor = AppColors.background
        )
    }
    // Installed firmware, upload progress, upload error and auth state are collected only while
    // the library sheet is shown.
    if (showFirmwareLibrary.value) {
        val installedFirmware = firmwareDebugStore.installedFirmware.collectAsState()
        val uploadProgress = firmwareDebugStore.uploadProgress.collectAsState()
        val uploadError = firmwareDebugStore.uploadError.collectAsState()
        val authViewModel = koinInject<AuthViewModel>()
        val authState by authViewModel.authState.collectAsState()
        val isAuthenticated = authState == AuthState.Authenticated
        // The key is always true inside this block, so the fetch runs once each time the sheet
        // opens, and only if no firmwares are loaded yet.
        LaunchedEffect(showFirmwareLibrary.value) {
            if (availableFirmwares.value.isEmpty()) {
                firmwareDebugStore.fetchAvailableFirmwares()
            }
        }
        val hasUploadJob = uploadJob.value != null
        val sheetContext = LocalContext.current
        // Keep the screen on while a firmware upload is running
        DisposableEffect(hasUploadJob) {
            // The window is found only when the context is an `Activity`. Otherwise no flag is
            // set. The flag is cleared whenever an upload job appears or ends and when the sheet
            // closes. It is added again only while a job exists.
            val window = (sheetContext as? Activity)?.window
            if (hasUploadJob) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        }
        // The sheet opens straight to its large size and skips the partly expanded state.
        AppBottomSheet(
            onDismissRequest = { showFirmwareLibrary.value = false },
            skipPartiallyExpanded = true,
            sheetSize = SheetSize.Large,
            containerColor = AppColors.background
        ) {
            FirmwareLibrarySheet(
                isAuthenticated,
                firmwareLibrary,
                firmwareDebugStore,
                availableFirmwares.value,
                installedFirmware.value,
                libraryFirmwares.value,
                selectedFirmwareId.value,
                uploadJob.value,
                uploadQueue,
                uploadProgress.value,
                uploadError.value,
                { showFirmwareLibrary.value = false }
            )
        }
    }
    // Back presses and taps outside are ignored, so only the dialog's own close action can hide
    // it. The dialog uses the full width and is not fitted inside the system bars.
    if (showPipDemo) {
        Dialog(
            onDismissRequest = { showPipDemo = false },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            PipDemoDialog(onClose = { showPipDemo = false })
        }
    }
}

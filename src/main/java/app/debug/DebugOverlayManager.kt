package app.debug

import app.firmware.FirmwareReleaseStore
import app.firmware.FirmwareUpdateStore
import app.firmware.state.BackgroundUpdate
import app.firmware.state.BlockingUpdate
import app.firmware.state.FirmwareReleaseConfig
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app.actions.deviceConnectedCoroutine as BootloaderMigrationStep
import app.events2.GotoCancelledEvent
import app.events2.ShowFirmwareUpdate
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.debug2.DeviceItem
import app.obsalin.AppStateBridge
import app.storage3.DevicesPersistanceStore
import app.discovery.AppController as UniCoreManager
import app.discovery.currentState
import device.DeviceType
import device.ConnectionState
import device.UniConnectionType
import device.UniDevice
import device.UniTelescopeDevice
import device.ModelColor
import device.DeviceModel
import app.events.UniEventManager
import com.google.firebase.auth.FirebaseAuth
import com.fentavel.valrevik.ValreVikApplication
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Debug overlay manager that handles all debug-related functionality.
 *
 * Manages mock devices, firmware simulation, OTA testing, production mode behavior,
 * and debug preferences backed by SharedPreferences.
 *
 * @param context Android context for SharedPreferences and the log folder
 * @param connectionManager The device connection manager
 * @param configRepository The config repository for cached firmware configs and update checks
 * @param remoteRepository The firmware update store
 * @param otaHandler The OTA handler for processing firmware update decisions
 */
@OptIn(ExperimentalUuidApi::class)
class DebugOverlayManager(
    val context: Context,
    val devicesStore: DevicesStateStore,
    private val configRepository: FirmwareReleaseStore,
    val remoteRepository: FirmwareUpdateStore,
    private val otaHandler: UniEventManager
) {
    companion object {
        // Debug Menu Keys
        //
        // These keys are used for SharedPreferences
        private const val KEY_DEBUG_IMMEDIATE_TRIGGER = "uni_debug_immediate_trigger"
        private const val KEY_DEBUG_MOCK_AS_EXISTING = "uni_debug_mock_as_existing_device"
        private const val KEY_DEBUG_STARTUP_COMMAND = "uni_debug_startup_command"
        private const val KEY_DEBUG_TRIGGER_ON_STARTUP = "uni_debug_trigger_on_startup"
        private const val KEY_DEBUG_UNICORE_LOGS = "uni_debug_unicore_logs_enabled"
        private const val KEY_DEBUG_USE_LEGACY_GPS = "uni_debug_use_legacy_gps"
        private const val KEY_DEBUG_ENABLE_APP_FILE_LOGGING = "uni_debug_app_file_logging_enabled"
        private const val KEY_DEBUG_BEHAVE_AS_PRODUCTION = "uni_debug_behave_as_production"
        private const val KEY_DEBUG_PERSIST_FIRMWARE = "uni_debug_persist_firmware"
        private const val KEY_DEBUG_SHOW_TIME_OVERLAY = "uni_debug_show_time_overlay"
        private const val KEY_DEBUG_SHOW_PIP = "debug_show_debug_pip"

        // Log file name (dynamic based on user ID)
        fun getLogFileName(): String {
                // Read on every access, so the name follows the signed-in user; with no user the
                // file is log_unknown.log.
                val userId = FirebaseAuth.getInstance().currentUser?.uid ?: "unknown"
                return "log_$userId.log"
            }

        /**
         * Triggers an update check for the connected telescope.
         */
        fun triggerUpdateCheck() {
            // Step 1: Resolve the device state store from Koin
            val koin = GlobalContext.get()
            // GlobalContext.get() throws if Koin has not been started; the getOrNull lookups just
            // return quietly when a type is not registered.
            val deviceStateStore = koin.getOrNull<DevicesStateStore>() ?: return

            // Step 2: Resolve the app state bridge
            val appStateBridge = koin.getOrNull<AppStateBridge>() ?: return

            // Step 3: Require a main device
            deviceStateStore.mainDeviceFlow.value ?: return

            // Step 4: Get the current UniCore state
            val uniCore = UniCoreManager.getInstance().linkManager.currentState()

            // Step 5: Only proceed if device is connected
            if (!uniCore.isConnected) {
                return
            }
            // Runs on the bridge's own scope, so this function returns before the check finishes.
            appStateBridge.scope.launch {
                appStateBridge.checkForTelescopeUpdate(uniCore)
            }
        }

        /**
         * Re-checks firmware updates after Firestore download.
         * This is for DISTANT OTA re-evaluation based on the cached telescope config.
         */
        fun recheckFirmware(manager: DebugOverlayManager) {
            val connectionManager = manager.devicesStore
            // Takes the first device in list order that reports both version and build; other
            // devices are not re-checked.
            val device = connectionManager.devicesFlow.value.firstOrNull {
                it.firmwareVersion != null && it.firmwareBuild != null
            }
            val firmwareVersion = device?.firmwareVersion?.toString()
            val firmwareBuild = device?.firmwareBuild

            // All three values must be present because firmwareBuild is the key that updateDevice
            // uses to find the device.
            if (device != null && firmwareVersion != null && firmwareBuild != null) {
                // Evaluate the connected device against the cached config
                val configRepository = manager.configRepository
                val config = configRepository.cachedConfigs.value["telescope"]
                // With no cached config the decision is null, so requiresUpdate becomes false,
                // isSelected is cleared and GotoCancelledEvent is sent.
                val decision = if (config == null) {
                    AppLogger.warning("[UniFirmwareRelease] \u26a0\ufe0f No cached config for telescope", LogCategory.AppUpdate)
                    AppLogger.warning("[UniFirmwareRelease] └─ Config should be fetched at startup", LogCategory.AppUpdate)
                    AppLogger.warning("[UniFirmwareRelease] └─ Returning nil (caller should handle fallback)", LogCategory.AppUpdate)
                    null
                } else {
                    AppLogger.info(
                        "[UniFirmwareRelease] \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550",
                        LogCategory.AppUpdate
                    )
                    AppLogger.info("[UniFirmwareRelease] CHECK UPDATE (CACHED CONFIG)", LogCategory.AppUpdate)
                    AppLogger.info(
                        "[UniFirmwareRelease] \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500",
                        LogCategory.AppUpdate
                    )
                    AppLogger.info("[UniFirmwareRelease] Telescope version: $firmwareVersion", LogCategory.AppUpdate)
                    AppLogger.info("[UniFirmwareRelease] App version:       unknown", LogCategory.AppUpdate)
                    AppLogger.info("[UniFirmwareRelease] Device type:       telescope", LogCategory.AppUpdate)
                    AppLogger.info("[UniFirmwareRelease] Config version:    ${config.currentVersion}", LogCategory.AppUpdate)
                    AppLogger.info(
                        "[UniFirmwareRelease] \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500",
                        LogCategory.AppUpdate
                    )
                    // Only the telescope firmware version is passed; the remaining arguments are
                    // left null.
                    configRepository.checkForUpdate(config, firmwareVersion, null, null)
                }

                // Check if the decision requires an update
                val requiresUpdate = decision is BackgroundUpdate || decision is BlockingUpdate

                // Update the device with the new state
                connectionManager.updateDevice(firmwareBuild) {
                    // isSelected is overwritten in both directions, so a negative decision also
                    // clears an earlier pending flag.
                    it.copy(isSelected = requiresUpdate)
                }

                AppLogger.info(
                    "[DebugMenu] Firmware re-check after Firestore download (DISTANT OTA): " +
                    "decision=$decision, requiresUpdate=$requiresUpdate",
                    LogCategory.AppUpdate
                )

                val otaHandler = manager.otaHandler
                if (requiresUpdate) {
                    // The event carries the snapshot taken before updateDevice, so its
                    // isSelected still holds the value from before this re-check.
                    otaHandler.handleEvent(ShowFirmwareUpdate, device)
                } else {
                    otaHandler.handleEvent(GotoCancelledEvent, device)
                }
                return
            }

            // Reached only when no device reports both a firmware version and a build.
            AppLogger.debug("[DebugMenu] No connected device to re-check firmware (distant OTA)", LogCategory.AppUpdate)
        }

        fun deviceState(): MutableStateFlow<Boolean> {
            return ValreVikApplication.instance.appState.deviceState
        }

        fun connectedDevice(): MutableStateFlow<Boolean> {
            return ValreVikApplication.instance.appState.connectedDevice
        }

        /**
         * Returns a random mock identifier such as "MOCK-1A2B3C4D".
         */
        fun randomSerialNumber(): String {
            // A UUID string starts with eight hex digits before the first hyphen, so the suffix is
            // always 8 uppercase hex characters, e.g. "MOCK-1A2B3C4D".
            return "MOCK-" + Uuid.random().toString().take(8).uppercase()
        }

        /**
         * Returns a random four-digit code.
         */
        fun randomDeviceSuffix(): String {
            // The range is inclusive, giving 9000 possible codes, none with a leading zero.
            return (1000..9999).random().toString()
        }
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others; with no dispatcher given,
     * launches run on Dispatchers.Default.
     */
    val scope = CoroutineScope(SupervisorJob())
    val prefs = context.getSharedPreferences("uni_debug_overlay", Context.MODE_PRIVATE)

    // Ids of mock devices
    private val _mockDevices = MutableStateFlow<Set<Uuid>>(emptySet())
    val simulatedDeviceIds: MutableStateFlow<Set<Uuid>> = _mockDevices

    // Immediate trigger
    private val _immediateTrigger = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_IMMEDIATE_TRIGGER, false))
    val immediateTrigger: MutableStateFlow<Boolean> = _immediateTrigger

    // Trigger on startup
    private val _triggerOnStartup = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_TRIGGER_ON_STARTUP, false))
    val triggerOnStartup: MutableStateFlow<Boolean> = _triggerOnStartup

    // Mock as existing device
    private val _mockAsExistingDevice = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_MOCK_AS_EXISTING, true))
    /**
     * Defaults to true, unlike the other flags, so mocks reuse persisted devices unless turned
     * off.
     */
    val mockAsExistingDevice: MutableStateFlow<Boolean> = _mockAsExistingDevice

    // Startup command
    private val _startupCommand = MutableStateFlow<DeviceItem?>(
        prefs.getString(KEY_DEBUG_STARTUP_COMMAND, null)?.let { name ->
            DeviceItem.entries.firstOrNull { it.name == name }
        }
    )
    val startupCommand: MutableStateFlow<DeviceItem?> = _startupCommand

    // UniCore logs
    private val _unicoreLogsEnabled = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_UNICORE_LOGS, false))
    val unicoreLogsEnabled: MutableStateFlow<Boolean> = _unicoreLogsEnabled

    // Legacy GPS mode
    private val _useLegacyGpsMode = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_USE_LEGACY_GPS, false))
    val useLegacyGps: MutableStateFlow<Boolean> = _useLegacyGpsMode

    // App file logging
    private val _appFileLoggingEnabled = MutableStateFlow(
        prefs.contains(KEY_DEBUG_ENABLE_APP_FILE_LOGGING).let {
            // The result of contains is not used; a missing key falls back to true, so file
            // logging is on until the user turns it off.
            prefs.getBoolean(KEY_DEBUG_ENABLE_APP_FILE_LOGGING, true)
        }
    )
    val appFileLogging: MutableStateFlow<Boolean> = _appFileLoggingEnabled

    // Busy state
    private val _isBusy = MutableStateFlow(false)
    val busy: MutableStateFlow<Boolean> = _isBusy

    // Loading state
    private val _isLoading = MutableStateFlow(false)
    val loading: MutableStateFlow<Boolean> = _isLoading

    // Behave as production
    private val _behaveAsProduction = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_BEHAVE_AS_PRODUCTION, false))
    val behaveAsProduction: MutableStateFlow<Boolean> = _behaveAsProduction

    // Persist firmware
    private val _persistFirmware = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_PERSIST_FIRMWARE, false))
    val persistFirmware: MutableStateFlow<Boolean> = _persistFirmware

    // Updating simulation
    private val _isSimUpdating = MutableStateFlow(false)
    val firestoreDownloadInProgress: MutableStateFlow<Boolean> = _isSimUpdating

    // Show time travel overlay
    private val _showTimeTravelOverlay = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_SHOW_TIME_OVERLAY, false))
    val showTimeOverlay: MutableStateFlow<Boolean> = _showTimeTravelOverlay

    // Show debug PiP
    private val _showDebugPip = MutableStateFlow(prefs.getBoolean(KEY_DEBUG_SHOW_PIP, false))
    val showDebugPip: MutableStateFlow<Boolean> = _showDebugPip

    /** The devices whose PiP window the debug menu mocks (one by one, beside the global switch). */
    val mockPipDeviceIds = MutableStateFlow<Set<Uuid>>(emptySet())

    init {
        // Configure AppLogger if file logging is enabled
        if (_appFileLoggingEnabled.value) {
            // Runs once at construction; enabling file logging later does not configure AppLogger
            // here.
            val logsDir = java.io.File(context.filesDir, "uni_logs").absolutePath
            AppLogger.configure(
                path = logsDir,
                fileName = getLogFileName(),
                enableFileLog = true
            )
        }
    }

    /**
     * Creates and connects a mock device with the given name and type.
     *
     * @param name The device name
     * @param type The device type (TELESCOPE or ENVISION)
     * @param model The telescope model (only used for TELESCOPE)
     * @param firmwareBuild The firmware build string
     * @param useExistingMockDevice If true, reuse the id of a matching persisted device and persist the mock
     */
    fun simulateDevice(
        name: String,
        type: DeviceType,
        model: DeviceModel?,
        firmwareBuild: String,
        useExistingMockDevice: Boolean
    ) {
        // Step 1: Resolve persistence store from Koin if available
        val persistenceStore = GlobalContext.getOrNull()?.getOrNull<DevicesPersistanceStore>()

        // Step 2: Look for an existing device to mock
        val existing = if (useExistingMockDevice && persistenceStore != null) {
            persistenceStore.loadDevices().find { d ->
                when (type) {
                    // Telescopes match on firmwareBuild alone, with no type check; Envision
                    // devices match on type and name.
                    DeviceType.TELESCOPE -> d.firmwareBuild == firmwareBuild
                    DeviceType.ENVISION -> d.type == DeviceType.ENVISION && d.name == name
                    else -> false
                }
            }
        } else null

        // Step 3: Get or generate the id
        val id = if (useExistingMockDevice && existing != null) {
            // Reusing the stored id keeps the mock tied to the same persisted entry instead of
            // creating a new identity.
            existing.id
        } else {
            Uuid.random()
        }

        // Step 4: Build the mock device
        val status = ConnectionState.CONNECTED
        val connection = UniConnectionType.WIFI
        // Inclusive range, so the battery is between 40 and 95 percent.
        val batteryLevel = (40..95).random()
        // This shadows the model parameter; the result is null for non-telescope types or when no
        // model was given.
        val model = if (type == DeviceType.TELESCOPE) {
            model?.let { UniTelescopeDevice(it, ModelColor.DEFAULT, null, false, false, false) }
        } else null
        // Hub connection is chosen at random with even odds.
        val isConnected = listOf(true, false).random()
        // Inclusive range, so the signal strength is between 15 and 80.
        val signalStrength = (15..80).random()
        // Produces a version from 4.2.0 to 4.2.9.
        val firmwareVersion = "4.2.${(0..9).random()}"

        val mockDevice = UniDevice(
            id = id,
            pairing = model,
            type = type,
            status = status,
            connection = connection,
            name = name,
            isSelected = true,
            batteryLevel = batteryLevel,
            firmwareBuild = firmwareBuild,
            isOnline = isConnected,
            signalStrength = signalStrength
        )

        // Step 5: Persist if requested
        if (useExistingMockDevice && persistenceStore != null) {
            // Persists only when the flag is set and the store resolved; otherwise the mock exists
            // only in memory.
            persistenceStore.saveDevice(mockDevice)
        }

        // Step 6: Add to mock devices set
        _mockDevices.value = _mockDevices.value + mockDevice.id

        // Step 7: Publish the connection update via connection manager
        AppLogger.info("[DebugOverlay] Connecting mock device: $name ($type)", LogCategory.General)
        devicesStore.replaceConnectedDevice(mockDevice)

        // Step 8: Trigger bootloader migration for Envision devices only
        if (type == DeviceType.ENVISION) {
            val envisionStore = GlobalContext.getOrNull()?.getOrNull<EnvisionControlStore>()
            if (envisionStore != null) {
                // Started after addDevice so the device is already published when the migration
                // step runs; skipped when the store is not registered.
                scope.launch {
                    BootloaderMigrationStep(envisionStore, mockDevice)
                }
            }
        }
    }

    fun recheckFirmware() = recheckFirmware(this)

    suspend fun downloadFirestoreFirmware(release: FirmwareReleaseConfig) = PageLoadCoroutine(this, release)

    /**
     * Updates the busy state and propagates the updating flag to the app state and the main device.
     */
    fun setUpdating(value: Boolean) {
        _isBusy.value = value
        // Turning busy on clears loading; turning it off leaves loading unchanged.
        if (value) {
            _isLoading.value = false
        }
        ValreVikApplication.instance.appState.isUpdating.value = value
        // Mirror the updating state on the main device
        val connectionManager = GlobalContext.get().getOrNull<DevicesStateStore>()
        // With no main device or no firmware build, only the overlay and app-state flags change.
        connectionManager?.mainDeviceFlow?.value?.firmwareBuild?.let { firmwareBuild ->
            connectionManager.updateDevice(firmwareBuild) { dev ->
                dev.copy(isBusy = value)
            }
        }
    }
}

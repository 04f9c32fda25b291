/*
 * Maps an action code to the handler for one debug-menu setting or command, so a single class can
 * serve as every value callback. invoke casts the incoming value to the type that code expects
 * (Boolean, DebugCommand or FirmwareReleaseConfig) and writes it to the matching state on the
 * DebugOverlayManager. For most toggles it also persists the value to prefs under a fixed key.
 * Some codes start follow-up work as well: an update check, clearing the firmware library, a
 * background firmware download, or reconfiguring the logger.
 */
package app.actions

import app.debug.DebugOverlayManager
import device.DeviceModel
import device.DeviceType
import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.FirmwareUpdateManager
import app.firmware.state.FirmwareReleaseConfig
import app.debug2.DeviceItem as DebugCommand
import app.update.UpdateChecker
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.io.File

class DebugSettingsHandler(
    private val viewModel: DebugOverlayManager,
    private val action: Int,
) : Function1<Any, Unit> {

    /**
     * The cast in each branch throws ClassCastException if the caller passes a value of another
     * type, because the action code alone decides which cast is applied.
     */
    override fun invoke(value: Any) {
        when (action) {
            0 -> {
                val param = value as Boolean
                viewModel.useLegacyGps.value = param
                // The in-memory state is set before the preference write, and apply() on the
                // SharedPreferences editor commits to disk asynchronously.
                viewModel.prefs.edit().putBoolean("uni_debug_use_legacy_gps", param).apply()
            }
            1 -> {
                viewModel.setUpdating(value as Boolean)
            }
            2 -> {
                val param = value as Boolean
                viewModel.loading.value = param
                // Turning loading on also clears busy and forces behaveAsProduction off, both in
                // memory and in prefs. Turning loading off leaves those two settings untouched.
                if (param) {
                    viewModel.busy.value = false
                    viewModel.behaveAsProduction.value = false
                    viewModel.prefs.edit().putBoolean("uni_debug_behave_as_production", false).apply()
                }
                // SDK configuration and the update check run whether the flag is true or false,
                // after the flags above are settled.
                UpdateChecker.configureSdk()
                DebugOverlayManager.triggerUpdateCheck()
            }
            3 -> {
                val param = value as Boolean
                viewModel.showDebugPip.value = param
                viewModel.prefs.edit().putBoolean("debug_show_debug_pip", param).apply()
            }
            4 -> {
                val param = value as Boolean
                viewModel.behaveAsProduction.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_behave_as_production", param).apply()
                // The update check is triggered only after both the state and the pref hold the
                // new value.
                DebugOverlayManager.triggerUpdateCheck()
            }
            5 -> {
                val param = value as Boolean
                viewModel.immediateTrigger.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_immediate_trigger", param).apply()
            }
            6 -> {
                val param = value as Boolean
                viewModel.mockAsExistingDevice.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_mock_as_existing_device", param).apply()
            }
            7 -> {
                val param = value as Boolean
                viewModel.triggerOnStartup.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_trigger_on_startup", param).apply()
            }
            8 -> {
                val command = value as DebugCommand
                viewModel.startupCommand.value = command
                // The command is persisted by its enum name, not its ordinal.
                viewModel.prefs.edit().putString("uni_debug_startup_command", command.name).apply()
            }
            // This runs a debug command at once. Ordinals 0–7 are handled, and any higher ordinal
            // throws NoWhenBranchMatchedException.
            9 -> {
                val command = value as DebugCommand
                val log = AppLogger.instance
                log.info("[DebugOverlay] Executing command: " + command.displayName, LogCategory.General)
                // The mock flag is read once per command. When it is true, simulated devices get
                // fixed names and serials containing MOCK and the flag is passed on. When it is
                // false, they get a random suffix and a random serial.
                val mock = viewModel.mockAsExistingDevice.value
                val devicesStore = viewModel.devicesStore
                val simulatedIds = viewModel.simulatedDeviceIds
                val mainDevice = devicesStore.mainDevice
                when (command.ordinal) {
                    0 -> viewModel.simulateDevice(
                        if (mock) "valreVik 2 #MOCK" else "valreVik 2 #${DebugOverlayManager.randomDeviceSuffix()}",
                        DeviceType.TELESCOPE,
                        DeviceModel.VALREVIK2,
                        if (mock) "MOCK-VALREVIK2-STABLE" else DebugOverlayManager.randomSerialNumber(),
                        mock,
                    )
                    1 -> viewModel.simulateDevice(
                        if (mock) "Odyssey #MOCK" else "Odyssey #${DebugOverlayManager.randomDeviceSuffix()}",
                        DeviceType.TELESCOPE,
                        DeviceModel.ODYSSEY,
                        if (mock) "MOCK-ODYSSEY-STABLE" else DebugOverlayManager.randomSerialNumber(),
                        mock,
                    )
                    2 -> viewModel.simulateDevice(
                        if (mock) "Envision #MOCK" else "Envision #${DebugOverlayManager.randomDeviceSuffix()}",
                        DeviceType.ENVISION,
                        null,
                        if (mock) "MOCK-ENVISION-STABLE" else DebugOverlayManager.randomSerialNumber(),
                        mock,
                    )
                    // simulatedIds is emptied together with the store's devices.
                    3 -> {
                        simulatedIds.value = emptySet()
                        devicesStore.clearDevices()
                    }
                    4 -> {
                        val device = mainDevice.value
                        if (device != null) {
                            // Only the main device's id leaves the simulated set before the device
                            // is removed from the store. With no main device, nothing changes and
                            // a warning is logged.
                            simulatedIds.value = simulatedIds.value - device.id
                            devicesStore.removeDevice(device)
                        } else {
                            log.warning("[DebugOverlay] No main device to remove", LogCategory.General)
                        }
                    }
                    5 -> {
                        simulatedIds.value = emptySet()
                        devicesStore.clearDevices()
                    }
                    6 -> {
                        val devices = devicesStore.devices.value
                        val current = mainDevice.value
                        // With fewer than two devices, a warning is logged and nothing changes.
                        // With devices A (main) and B, firstOrNull picks B. With no main device,
                        // the first entry is picked.
                        if (devices.size < 2) {
                            log.warning("[DebugOverlay] Need at least 2 devices to switch", LogCategory.General)
                        } else {
                            // Switch to the first device that is not the current main one
                            val other = devices.firstOrNull { it.id != current?.id }
                            if (other != null) {
                                devicesStore.selectDevice(other.id)
                            }
                        }
                    }
                    // Ordinal 7 only writes a log line and has no other effect.
                    7 -> log.info("[DebugOverlay] Test pairing notification (not yet implemented)", LogCategory.General)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            10 -> {
                val param = value as Boolean
                viewModel.persistFirmware.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_persist_firmware", param).apply()
                // Turning persistence off clears the library of a FirmwareUpdateManager only if
                // Koin has one registered. getOrNull turns a missing instance into a no-op.
                if (!param) {
                    KoinJavaComponent.getKoin().getOrNull<FirmwareUpdateManager>()?.clearLibrary()
                }
            }
            11 -> {
                val config = value as FirmwareReleaseConfig
                val inProgress = viewModel.firestoreDownloadInProgress
                // While the in-progress flag is true, a tap is only logged. The flag is set before
                // launching, so a second tap that arrives before the coroutine starts is still
                // rejected.
                if (inProgress.value) {
                    AppLogger.instance.warning(
                        "[DebugMenu] Firestore firmware download already in progress, ignoring tap",
                        LogCategory.AppUpdate,
                    )
                } else {
                    inProgress.value = true
                    viewModel.scope.launch {
                        viewModel.downloadFirestoreFirmware(config)
                    }
                }
            }
            12 -> {
                val param = value as Boolean
                viewModel.unicoreLogsEnabled.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_unicore_logs_enabled", param).apply()
                AppController.INSTANCE_HOLDER.value
                AppLogger.instance.debug("[UniStartApp] Unicore logs ${if (param) "enabled" else "disabled"}", LogCategory.AppDebug)
            }
            13 -> {
                val param = value as Boolean
                viewModel.appFileLogging.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_app_file_logging_enabled", param).apply()
                // The logger is first reset with file logging off and the name uni.log. Only when
                // the toggle is on is it configured again, with a path under filesDir/uni_logs and
                // a generated file name.
                AppLogger.configure(path = null, fileName = "uni.log", enableFileLog = false)
                if (param) {
                    val path = File(viewModel.context.filesDir, "uni_logs").absolutePath
                    AppLogger.configure(path = path, fileName = DebugOverlayManager.getLogFileName(), enableFileLog = true)
                }
            }
            else -> {
                // Every code above 13, and any negative code, lands here and is treated as the
                // time-overlay toggle.
                val param = value as Boolean
                viewModel.showTimeOverlay.value = param
                viewModel.prefs.edit().putBoolean("uni_debug_show_time_overlay", param).apply()
            }
        }
    }
}

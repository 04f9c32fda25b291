package app.obsalin

import app.devices.DevicesStateStore
import app.discovery.AppController
import app.events.UniEventManager
import app.events2.FirmwareUpdateRequiredEvent
import app.events2.GotoFinishedEvent
import app.events2.GotoWarningEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.FirmwareReleaseStore
import app.firmware.FirmwareUpdateStore
import app.firmware.state.BackgroundUpdate
import app.firmware.state.BlockingUpdate
import app.firmware.state.NoUpdate
import app.update.UpdateChecker
import com.fentavel.unicore.core.ObsaLin
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import update.UpdateRequirement

/**
 * The bridge from the telescope link's state to the device store and the firmware update: it
 * decides whether the connected telescope needs a firmware update (the remote release config
 * first, UpdateChecker's classic check when the config falls back to it) and turns goto verdicts
 * into device events. The app/obsalin tasks are its steps.
 */
class AppStateBridge(
    val deviceStore: DevicesStateStore,
    val firmwareUpdater: FirmwareUpdateStore,
    private val releaseStore: FirmwareReleaseStore,
    private val eventManager: UniEventManager,
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Set by RebootDetectionTask once the telescope stays down during an update. */
    var rebootPending = false

    /** The deferred goto verdict (TelescopeVerdictTask); cleared once it is dispatched. */
    var alignmentJob: Job? = null

    suspend fun checkFirmwareUpdate(state: ObsaLin) = checkForTelescopeUpdate(state)

    /** Marks the telescope of [state] as needing an update or not, and raises the update event when it does. */
    suspend fun checkForTelescopeUpdate(state: ObsaLin) {
        val productId = state.productId
        val version = state.ixranixVersionSh
        if (productId.isEmpty() || version.isEmpty()) return
        val controller = AppController.get()
        val needsUpdate = when (releaseStore.checkUpdate(version, controller.appVersionName, controller.appVersionCode, "telescope")) {
            is BackgroundUpdate, is BlockingUpdate -> true
            NoUpdate -> false
            // Remote updates off, forced classic or the app too old: the classic check decides.
            else -> UpdateChecker.checkForUpdate(state, false).let {
                it == UpdateRequirement.UPDATE_IXRANIX || it == UpdateRequirement.UPDATE_IXRANIX_FORCED
            }
        }
        deviceStore.updateDevice(productId) { it.copy(isSelected = needsUpdate) }
        AppLogger.logInfo("[AppStateBridge] Telescope $productId ($version) needs update: $needsUpdate", LogCategory.AppStateLog)
        if (!needsUpdate) return
        val device = deviceStore.connectedDevices.value.firstOrNull { it.firmwareBuild == productId } ?: return
        eventManager.handleEvent(FirmwareUpdateRequiredEvent, device)
    }

    /** An accepted goto finishes the device's goto job; a refused one shows the goto warning. */
    fun dispatchGotoVerdict(device: UniDevice, accepted: Boolean, reason: String) {
        AppLogger.logInfo("[AppStateBridge] GoTo verdict for ${device.name}: accepted=$accepted ($reason)", LogCategory.AppStateLog)
        eventManager.handleEvent(if (accepted) GotoFinishedEvent else GotoWarningEvent, device)
    }
}

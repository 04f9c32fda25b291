package app.obsalin

import app.devices.DevicesStateStore
import app.discovery.AppController
import app.discovery.StateListener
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
import app.firmware.state.Rebooting
import app.firmware.state.Transferring
import app.firmware.state.UpdateFailed
import app.firmware.state.UpdateSucceeded
import app.status.ObsaLinDispatcher
import app.update.UpdateChecker
import com.fentavel.unicore.core.ObsaLin
import com.fentavel.valrevik.v5.uniModules.uniFirmwareRelease.models.UniFirmwareUpdateError
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.discovery.currentState
import update.UpdateRequirement
import version.UniSoftVersion

/**
 * The bridge from the telescope link's state to the device store and the firmware update: it
 * decides whether the connected telescope needs a firmware update (the remote release config
 * first, UpdateChecker's classic check when the config falls back to it) and turns goto verdicts
 * into device events. The app/obsalin tasks are its steps. The app's start resolves it
 * (runStartup), and from then on it listens to the link's state.
 */
class AppStateBridge(
    val deviceStore: DevicesStateStore,
    val firmwareUpdater: FirmwareUpdateStore,
    private val releaseStore: FirmwareReleaseStore,
    private val eventManager: UniEventManager,
) : StateListener {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        ObsaLinDispatcher.addListener(this)
        // A telescope that the device store holds, or records after it reported its version, is checked then.
        scope.launch {
            deviceStore.connectedDevicesFlow.map { devices -> devices.mapNotNull { it.firmwareBuild } }.distinctUntilChanged()
                .collect { checkFirmwareUpdate(AppController.get().linkManager.currentState()) }
        }
    }

    /**
     * A connected telescope that reports another product or firmware version is checked for an update (ApplyStateTask);
     * one lost while an update runs is watched for its reboot (RebootDetectionTask).
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        if (newState.isConnected && (!previousState.isConnected || previousState.productId != newState.productId ||
                previousState.ixranixVersionSh != newState.ixranixVersionSh)) {
            scope.launch { ApplyStateTask(this@AppStateBridge, newState).run() }
        } else if (previousState.isConnected && !newState.isConnected && firmwareUpdater.stateView.value.isBusy) {
            scope.launch { RebootDetectionTask(this@AppStateBridge).run() }
        }
        // The push's verdict (FirmwareVerdictPublisher: errorCode 1 or -1) reaches the update store: the telescope
        // restarts into the new firmware, or it reported a failure.
        if (newState.errorCode != previousState.errorCode && firmwareUpdater.stateView.value is Transferring) {
            when (newState.errorCode) {
                1 -> firmwareUpdater.state.value = Rebooting.INSTANCE
                -1 -> firmwareUpdater.state.value = UpdateFailed(UniFirmwareUpdateError.TelescopeReportedFailure(newState.message))
            }
        }
        // A link that reports a telescope's product id and network lists it as connecting until it is connected.
        if (previousState.productId != newState.productId || previousState.evSsid != newState.evSsid) {
            scope.launch { ConnectingDeviceTask(this@AppStateBridge, newState).run() }
        }
    }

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
        // The release config holds a dotted version, as the telescope reports its own.
        val needsUpdate = when (releaseStore.checkUpdate("${state.rank}.${state.revision}.${state.revisionMinor}", controller.appVersionName, controller.appVersionCode, "telescope")) {
            is BackgroundUpdate, is BlockingUpdate -> true
            NoUpdate -> false
            // Remote updates off, forced classic or the app too old: the classic check decides.
            else -> UpdateChecker.checkForUpdate(state, false).let {
                it == UpdateRequirement.UPDATE_IXRANIX || it == UpdateRequirement.UPDATE_IXRANIX_FORCED
            }
        }
        // A check of a version that the link no longer reports (one begun before a reboot) leaves the mark to the current one.
        if (controller.linkManager.currentState().ixranixVersionSh != version) return
        // Back from its reboot with a version that needs no update, the telescope runs the new firmware.
        if (!needsUpdate && firmwareUpdater.stateView.value is Rebooting) {
            firmwareUpdater.state.value = UpdateSucceeded(UniSoftVersion(state.rank, state.revision, state.revisionMinor))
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

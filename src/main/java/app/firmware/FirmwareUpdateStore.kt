/*
 * Tracks one firmware update for the connected telescope and publishes its progress as state
 * flows. startUpdate takes a snapshot of the connection, records the current and embedded
 * versions, and runs embeddedUpdate in the store's own scope. downloadFirmware fetches a release
 * file through DownloadStore and moves the state from Downloading to either UpdateFailed or
 * FirmwareUpdateStateUnknown. cancel and reset both stop the three jobs; cancel leaves a failed
 * state with the Cancelled error, while reset clears every flow back to idle.
 */
package app.firmware

import app.debug.DebugOverlayManager
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.state.CancelledState
import app.firmware.state.Downloading
import app.firmware.state.FirmwareReleaseConfig
import app.firmware.state.FirmwareUpdateState
import app.firmware.state.FirmwareUpdateStateUnknown
import app.firmware.state.UpdateFailed
import app.logging.info
import command.CommandService
import com.fentavel.valrevik.v5.uniModules.uniFirmwareRelease.models.UniFirmwareUpdateError
import app.update.UpdateChecker.getEmbeddedVersion as embeddedFirmwareVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import mivelor.AppContext
import storage.model.CustomAsset
import app.discovery.AppController as TelescopeManager
import app.discovery.currentState
import dalviVex.store.DownloadStore
import version.UniSoftVersion

class FirmwareUpdateStore(
    private val downloader: DownloadStore, val commandService: CommandService
) {
    /**
     * Every job this store starts runs here. With SupervisorJob, one job failing does not cancel
     * the others. No dispatcher is given, so launches use Dispatchers.Default.
     */
    val scope = CoroutineScope(SupervisorJob())

    /**
     * CancelledState is also the value reset returns to, so a fresh store and a reset store look
     * the same.
     */
    private val _state = MutableStateFlow<FirmwareUpdateState>(CancelledState)

    /**
     * This is the same flow object as _state, so holders of this property can also write the
     * update state.
     */
    val state: MutableStateFlow<FirmwareUpdateState> = _state

    /** The same state, read-only, as the reboot detection reads it. */
    val stateView: StateFlow<FirmwareUpdateState> get() = _state

    /**
     * Each handle is kept only so that cancel and reset can stop it. Each is null when nothing is
     * running or after a stop.
     */
    private var updateJob: Job? = null
    private var downloadJob: Job? = null
    var monitorJob: Job? = null

    private val _currentVersion = MutableStateFlow<UniSoftVersion?>(null)
    private val _latestVersion = MutableStateFlow<UniSoftVersion?>(null)
    private val _updateInProgress = MutableStateFlow(false)
    private val _deviceId = MutableStateFlow<String?>(null)
    private val _firmwarePath = MutableStateFlow<String?>(null)

    val currentVersion: StateFlow<UniSoftVersion?> = _currentVersion.asStateFlow()
    val latestVersion: StateFlow<UniSoftVersion?> = _latestVersion.asStateFlow()
    val updateInProgress: StateFlow<Boolean> = _updateInProgress.asStateFlow()
    val deviceId: StateFlow<String?> = _deviceId.asStateFlow()
    val firmwarePath: StateFlow<String?> = _firmwarePath.asStateFlow()

    init {
        AppLogger.info(
            message = "[FirmwareUpdate] Store initialized", category = LogCategory.AppUpdate
        )
    }

    /**
     * The telescope state is read once, on the caller's thread. The same snapshot feeds the
     * version and id flows and is passed on to embeddedUpdate. The target version is rebuilt from
     * the major, minor and patch of the embedded version.
     */
    fun startUpdate() {
        val embeddedVersion = embeddedFirmwareVersion()
        _latestVersion.value = UniSoftVersion(embeddedVersion.major, embeddedVersion.minor, embeddedVersion.patch)
        _updateInProgress.value = true

        // Snapshot of the connected telescope's state
        val obsaLin = TelescopeManager.getInstance().linkManager.currentState()
        _currentVersion.value = UniSoftVersion(obsaLin.ixranixVersionSh)
        _deviceId.value = obsaLin.productId

        updateJob = scope.launch(
            block = { embeddedUpdate(obsaLin, embeddedVersion) }
        )
    }

    /**
     * Cancels any earlier downloadJob before launching, so at most one rebootTimeout run is held
     * in that slot at a time.
     */
    fun checkForUpdate() {
        this.downloadJob?.cancel()
        this.downloadJob = scope.launch(
            block = { rebootTimeout(this@FirmwareUpdateStore) }
        )
    }

    /**
     * Unlike reset, this keeps the versions, device id and firmware path. It ends in
     * UpdateFailed(Cancelled) rather than CancelledState.
     */
    fun cancel() {
        this.updateJob?.cancel()
        this.updateJob = null
        this.downloadJob?.cancel()
        this.downloadJob = null
        this.monitorJob?.cancel()
        this.monitorJob = null
        _updateInProgress.value = false

        val newState = UpdateFailed(UniFirmwareUpdateError.Cancelled)

        _state.value = newState
        AppLogger.info(
            message = "[FirmwareUpdate] Update cancelled", category = LogCategory.AppUpdate
        )
    }

    /**
     * Returns the local file path, or null after recording the reason in the state. An empty
     * folderUrl fails at once with NoFirmwareFile, before any download is tried.
     */
    suspend fun downloadFirmware(fwConfig: FirmwareReleaseConfig): String? {
        _state.value = Downloading()

        if (fwConfig.folderUrl.isEmpty()) {
            _state.value = UpdateFailed(UniFirmwareUpdateError.NoFirmwareFile)
            return null
        }
        // The asset id and the file name both come from the release version. A version rendering
        // as 2.1.0 gives the id firmware_2.1.0 and the file firmware_2.1.0.bin.
        val assetKey = "firmware_${fwConfig.currentVersion}"
        val localFileName = "firmware_${fwConfig.currentVersion}.bin"

        // An empty checksum means no checksum
        val checksum =
            if (fwConfig.sha1.isEmpty()) null else fwConfig.sha1

        val asset = CustomAsset(
            id = assetKey, storagePath = fwConfig.folderUrl, localFileName = localFileName, sha1 = checksum
        )
        val statusDownload = downloader.download(asset)

        // A download error wins over any path it returns. If the error has no message, the fixed
        // text "Download failed" is used instead.
        return if (statusDownload.error != null) {
            _state.value = UpdateFailed(
                UniFirmwareUpdateError.DownloadFailed(statusDownload.error.message ?: "Download failed")
            )
            null
        } else {
            val path = statusDownload.localPath
            _firmwarePath.value = path
            _state.value = FirmwareUpdateStateUnknown
            path
        }
    }

    /**
     * Stops all jobs and clears every flow, including updateInProgress, so the store is in the
     * same state it started in.
     */
    fun reset() {
        updateJob?.cancel()
        updateJob = null
        downloadJob?.cancel()
        downloadJob = null
        monitorJob?.cancel()
        monitorJob = null

        _state.value = CancelledState
        _currentVersion.value = null
        _latestVersion.value = null
        _updateInProgress.value = false
        _deviceId.value = null
        _firmwarePath.value = null

        AppLogger.info("[FirmwareUpdate] State reset to idle", LogCategory.AppUpdate)
    }

    /**
     * Each step depends on what is registered in Koin. The device entry is touched only when a
     * DevicesStateStore exists and startUpdate has recorded a device id. The overlay is told only
     * if it exists.
     */
    fun dismissDialogs() {
        val koin = AppContext.koin()
        val devicesStore = koin.getOrNull<DevicesStateStore>()
        val id = _deviceId.value
        if (devicesStore != null && id != null) {
            devicesStore.updateConnectedDevice(id) {}
        }
        koin.getOrNull<DebugOverlayManager>()?.setUpdating(false)
    }
}

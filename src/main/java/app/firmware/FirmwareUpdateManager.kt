package app.firmware

import app.debug.DebugOverlayManager
import app.filelog.AppLogger
import app.firmware.state.LibraryEntry
import app.quarator.util.AppUtils
import app.update.UpdateChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds the firmware library and the selected firmware version.
 *
 * Its own [CoroutineScope] uses [SupervisorJob] so individual child coroutines can fail
 * without cancelling siblings.
 */
class FirmwareUpdateManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _firmwareList = MutableStateFlow<List<LibraryEntry>>(emptyList())
    private val firmwareListState = _firmwareList.asStateFlow()

    private val _selectedVersion = MutableStateFlow<String?>(null)
    val selectedVersionState = _selectedVersion.asStateFlow()

    init {
        scope.launch(block = BootloaderMigrationStep(this))
    }

    /**
     * The value is null until the combined flows first emit. Eagerly starts collecting in the
     * scope right away, not when the first subscriber arrives.
     */
    val uiState = combine(_firmwareList, _selectedVersion) { all, selected ->
        FirmwareUiState(firmwareList = all, selectedVersion = selected)
    }.stateIn(scope, SharingStarted.Eagerly, null)

    // ── Public API ────────────────────────────────────────────────────────────

    /** Returns true if [key] exists in the current firmware list. Instant O(n). */
    fun hasFirmware(key: String): Boolean =
        _firmwareList.value.any { it.otaFileName == key }

    val firmwareListStateObserver: StateFlow<List<LibraryEntry>> = firmwareListState

    fun getTotalSize(): String {
        // An empty list sums to 0 before it is formatted.
        val sum = _firmwareList.value.sumOf { it.fileSize }
        return AppUtils.formatByteSize(sum)
    }

    /**
     * Selects the firmware [otaFileName], or none with `null`, and logs the selection.
     *
     * Unknown firmware names are rejected with a warning.
     */
    fun selectFirmware(otaFileName: String?) {
        // A null name always passes this check, so clearing the selection works even with an empty
        // list. Only non-null names must be in the list.
        if (otaFileName != null && !hasFirmware(otaFileName)) {
            AppLogger.instance.logWarning(
                "[IxraNixLibrary] Cannot select unknown firmware $otaFileName",
                app.filelog.LogCategory.AppUpdate
            )
            return
        }
        // Selecting the current value again does nothing, so no duplicate log or update check
        // runs.
        if (_selectedVersion.getAndUpdate { otaFileName } == otaFileName) return
        // The value is set before this returns; only the logging runs in a coroutine on the IO
        // dispatcher.
        scope.launch {
            logSelectedFirmware(otaFileName)
        }
    }

    private fun logSelectedFirmware(otaFileName: String?) {
        UpdateChecker.configureSdk()

        // Without a downloaded firmware on disk, an armed Force Update would install the
        // embedded firmware, so it gets disarmed.
        try {
            val valreVikConnectivity = org.koin.core.context.GlobalContext.get().getOrNull<DebugOverlayManager>()
            // Disarms only when all three hold. A null busyFlow counts as not armed.
            if (TakePicture.resolveDownloadedFirmware() == null && valreVikConnectivity != null && valreVikConnectivity.busyFlow?.value == true) {
                AppLogger.instance.logInfo(
                    "[IxraNixLibrary] No downloaded firmware resolves on disk — disarming Force Update (it would install the embedded firmware)",
                    app.filelog.LogCategory.AppUpdate
                )
                valreVikConnectivity.setUpdating(false)
            }
            // getOrNull yields null instead of throwing when no DebugOverlayManager is registered,
            // so the check is skipped then.
            valreVikConnectivity?.let { DebugOverlayManager.triggerUpdateCheck() }
        } catch (e: Throwable) {}

        // Reads the flow's current value, not the parameter. A null or unmatched selection gives
        // "embedded firmware".
        val labelStr = _firmwareList.value.firstOrNull { it.otaFileName == _selectedVersion.value }?.let {
            val name = it.ota.getVersionNumberAsName()
            val variantLabel = it.getEffectiveVariant().label
            val showFile = it.ota.downloadedOtaName
            "$name [$variantLabel] ($showFile)"
        } ?: "embedded firmware"
        AppLogger.instance.logInfo("[IxraNixLibrary] Selected firmware → $labelStr — $otaFileName", app.filelog.LogCategory.AppUpdate)
    }
}

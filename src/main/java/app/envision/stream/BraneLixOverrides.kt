/*
 * Holds debug overrides for the firmware update flow in one StateFlow, seeded from a private
 * shared-preferences file when the class is constructed. Each setter replaces one field through
 * updateAndGet and then writes the resulting snapshot back with saveToPrefs, so memory and disk
 * stay in step for the fields that saveToPrefs covers. The one-shot fields forceDownloadFailure
 * and forceFailComponent are read and cleared atomically by takePendingRequest and
 * clearComponentIfMatches, so a consumer acts on an injected failure once. applyReleaseOverride
 * and isMockMode read the current snapshot for callers that build release configs or choose mock
 * behaviour.
 */
package app.envision.stream

import android.content.Context
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet

/** Debug overrides for the Envision firmware update flow, persisted in shared preferences. */
class BraneLixOverrides(context: Context) {

    /**
     * Keys read here must match those written in saveToPrefs; a key spelled differently in one
     * place silently falls back to its default.
     */
    private val prefs = context.getSharedPreferences("envision_update_debug_overrides", Context.MODE_PRIVATE)

    /**
     * Only fields read from prefs are restored; forceDownloadFailure, forceFailComponent and
     * forcedUnitState start at the FirmwareUpdateState defaults. Durations stored as Float are
     * widened to Double and are not clamped again here, and a null string falls back to "1.0.0".
     */
    private val _state = MutableStateFlow(
        FirmwareUpdateState(
            forceUsbConnected = prefs.getBoolean("force_usb_connected", false),
            forceMockMode = prefs.getBoolean("force_mock_mode", false),
            forceRequireFirmwareUpdate = prefs.getBoolean("force_require_firmware_update", false),
            mockBleDurationSeconds = prefs.getFloat("mock_ble_duration", 1.0f).toDouble(),
            mockStmDurationSeconds = prefs.getFloat("mock_stm_duration", 2.0f).toDouble(),
            mockFsDurationSeconds = prefs.getFloat("mock_fs_duration", 1.5f).toDouble(),
            mockRebootDurationSeconds = prefs.getFloat("mock_reboot_duration", 3.0f).toDouble(),
            mockFirmwareVersionEnabled = prefs.getBoolean("mock_fw_version_enabled", false),
            mockStm32VersionString = prefs.getString("mock_stm32_version", "1.0.0") ?: "1.0.0",
            mockNrfVersionString = prefs.getString("mock_nrf_version", "1.0.0") ?: "1.0.0",
            mockReleaseConfigEnabled = prefs.getBoolean("mock_release_config_enabled", false),
            mockedReleaseMandatory = prefs.getBoolean("mocked_release_mandatory", true),
            mockedReleaseKillSwitch = prefs.getBoolean("mocked_release_kill_switch", true),
            mockedReleaseVersion = prefs.getString("mocked_release_version", "1.0.0") ?: "1.0.0",
            skipStm32Install = prefs.getBoolean("skip_stm32_install", false),
            skipFilesystemInstall = prefs.getBoolean("skip_filesystem_install", false),
        )
    )
    /**
     * Read-only view for collectors; every write in this class goes through _state.
     */
    val state: StateFlow<FirmwareUpdateState> = _state.asStateFlow()

    /**
     * Returns the pending download-failure request and clears it in the same atomic update, so two
     * callers cannot both receive it; returns null when nothing is pending, and nothing is written
     * to prefs.
     */
    fun takePendingRequest(): PendingRequest? {
        var consumed: PendingRequest? = null
        // update may rerun its lambda if another writer races; consumed is reassigned on each
        // attempt, so it ends up matching the state that was actually committed.
        _state.update {
            consumed = it.forceDownloadFailure
            if (consumed != null) it.copy(forceDownloadFailure = null) else it
        }
        return consumed
    }

    /**
     * Clears forceFailComponent only when it equals target and reports whether it did; a different
     * or null value leaves the state untouched and returns false.
     */
    fun clearComponentIfMatches(target: EnvisionUpdateComponent): Boolean {
        var cleared = false
        _state.update {
            if (it.forceFailComponent == target) {
                cleared = true
                it.copy(forceFailComponent = null)
            } else {
                it
            }
        }
        return cleared
    }

    /** Persists the stored overrides of the given state to shared preferences. */
    fun saveToPrefs(snapshot: FirmwareUpdateState) {
        // apply() writes asynchronously; forceFailComponent, forcedUnitState and
        // forceDownloadFailure are not part of what is written here.
        prefs.edit()
            .putBoolean("force_usb_connected", snapshot.forceUsbConnected)
            .putBoolean("force_mock_mode", snapshot.forceMockMode)
            .putBoolean("force_require_firmware_update", snapshot.forceRequireFirmwareUpdate)
            .putFloat("mock_ble_duration", snapshot.mockBleDurationSeconds.toFloat())
            .putFloat("mock_stm_duration", snapshot.mockStmDurationSeconds.toFloat())
            .putFloat("mock_fs_duration", snapshot.mockFsDurationSeconds.toFloat())
            .putFloat("mock_reboot_duration", snapshot.mockRebootDurationSeconds.toFloat())
            .putBoolean("mock_fw_version_enabled", snapshot.mockFirmwareVersionEnabled)
            .putString("mock_stm32_version", snapshot.mockStm32VersionString)
            .putString("mock_nrf_version", snapshot.mockNrfVersionString)
            .putBoolean("mock_release_config_enabled", snapshot.mockReleaseConfigEnabled)
            .putBoolean("mocked_release_mandatory", snapshot.mockedReleaseMandatory)
            .putBoolean("mocked_release_kill_switch", snapshot.mockedReleaseKillSwitch)
            .putString("mocked_release_version", snapshot.mockedReleaseVersion)
            .putBoolean("skip_stm32_install", snapshot.skipStm32Install)
            .putBoolean("skip_filesystem_install", snapshot.skipFilesystemInstall)
            .apply()
    }

    /**
     * Clear every override back to its default, both in-memory and on disk.
     */
    fun reset() {
        // Assigning value replaces the whole state, one-shot fields included, before the defaults
        // are persisted.
        val fresh = FirmwareUpdateState()
        _state.value = fresh
        saveToPrefs(fresh)
    }

    /**
     * Reads the latest value on each access rather than caching it.
     */
    val isMockMode: Boolean get() = _state.value.forceMockMode

    /**
     * When mockReleaseConfigEnabled is false, base is returned unchanged; otherwise enabled,
     * currentVersion and mandatory come from the mocked fields, so a kill switch set to false
     * yields a config with enabled = false.
     */
    fun applyReleaseOverride(base: RalbeNiaFirmwareReleaseConfig): RalbeNiaFirmwareReleaseConfig {
        val s = _state.value
        if (!s.mockReleaseConfigEnabled) return base
        return base.copy(
            enabled = s.mockedReleaseKillSwitch,
            currentVersion = s.mockedReleaseVersion,
            mandatory = s.mockedReleaseMandatory,
        )
    }

    /**
     * saveToPrefs does not write forceFailComponent, so this value lives only in memory and is not
     * restored when the class is constructed again.
     */
    fun setComponent(value: EnvisionUpdateComponent?) {
        val next = _state.updateAndGet { it.copy(forceFailComponent = value) }
        saveToPrefs(next)
    }

    fun setForceUsbConnected(value: Boolean) {
        val next = _state.updateAndGet { it.copy(forceUsbConnected = value) }
        saveToPrefs(next)
    }

    fun setMockMode(value: Boolean) {
        val next = _state.updateAndGet { it.copy(forceMockMode = value) }
        saveToPrefs(next)
    }

    fun setRequireFirmwareUpdate(value: Boolean) {
        val next = _state.updateAndGet { it.copy(forceRequireFirmwareUpdate = value) }
        saveToPrefs(next)
    }

    /**
     * Like forceFailComponent, forcedUnitState is not among the fields saveToPrefs writes.
     */
    fun setStage(newStage: FirmwareComponent?) {
        val next = _state.updateAndGet { it.copy(forcedUnitState = newStage) }
        saveToPrefs(next)
    }

    /**
     * Clamped to 0.5..30.0 seconds, so 45.0 becomes 30.0 and 0.1 becomes 0.5; the clamped value is
     * what gets persisted.
     */
    fun setBleDuration(value: Double) {
        val next = _state.updateAndGet { it.copy(mockBleDurationSeconds = value.coerceIn(0.5, 30.0)) }
        saveToPrefs(next)
    }

    fun setStmDuration(value: Double) {
        val next = _state.updateAndGet { it.copy(mockStmDurationSeconds = value.coerceIn(0.5, 30.0)) }
        saveToPrefs(next)
    }

    fun setFsDuration(value: Double) {
        val next = _state.updateAndGet { it.copy(mockFsDurationSeconds = value.coerceIn(0.5, 30.0)) }
        saveToPrefs(next)
    }

    fun setRebootDuration(value: Double) {
        val next = _state.updateAndGet { it.copy(mockRebootDurationSeconds = value.coerceIn(0.5, 30.0)) }
        saveToPrefs(next)
    }

    fun setFwVersionEnabled(value: Boolean) {
        val next = _state.updateAndGet { it.copy(mockFirmwareVersionEnabled = value) }
        saveToPrefs(next)
    }

    /**
     * Stored exactly as given with no format check; parseVersionTriple returns null for strings
     * that don't parse.
     */
    fun setStm32Version(value: String) {
        val next = _state.updateAndGet { it.copy(mockStm32VersionString = value) }
        saveToPrefs(next)
    }

    fun setNrfVersion(value: String) {
        val next = _state.updateAndGet { it.copy(mockNrfVersionString = value) }
        saveToPrefs(next)
    }

    companion object {
        /** Parses a "major.minor.revision" string into unsigned byte parts, or null on malformed input. */
        fun parseVersionTriple(s: String): Triple<UByte, UByte, UByte>? {
            val parts = s.trim().split(".", limit = 6)
            if (parts.size != 3) return null
            // Each part must fit 0..255 as an unsigned byte, so "256.0.0" or "1.-2.3" returns
            // null, while " 1.2.3 " parses to (1, 2, 3) after trim.
            val major = parts[0].toUByteOrNull() ?: return null
            val minor = parts[1].toUByteOrNull() ?: return null
            val revision = parts[2].toUByteOrNull() ?: return null
            return Triple(major, minor, revision)
        }
    }


}

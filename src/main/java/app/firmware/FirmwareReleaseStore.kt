/*
 * Decides, per device type, whether a connected device's firmware needs updating, and how. It
 * reads a release config from the Firestore document app/firmware_<deviceType> on the server, then
 * runs it through a chain of gates that yields one ArtifactSource. checkUpdate chains fetchConfig
 * and resolveUpdate, then publishes the result into a map keyed by device type. fetchConfig
 * publishes the config, a busy flag and the last error. checkForUpdate runs the same decision on a
 * config already in hand, with no fetch and nothing published. Downloaded firmware is looked up
 * under filesDir/firmware_downloads, by file name built from the config's current version.
 */
package app.firmware

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.state.ArtifactSource
import app.firmware.state.BackgroundUpdate
import app.firmware.state.BlockingUpdate
import app.firmware.state.ClassicUpdate
import app.firmware.state.NoUpdate
import app.firmware.state.FirmwareReleaseConfig
import app.firestore.config.BackendType
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// =============================================================
// FIRMWARE RELEASE STORE
// Fil unique de verite pour l'etat firmware distant.
// Chemin Firestore: app/firmware_<deviceType>
// =============================================================

class FirmwareReleaseStore(
    /** Contexte application — requis pour lire filesDir dans findDownloadedFile */
    private val appContext: Context,
    private val firestoreClient: UniFirestoreRouter,
) {
    // MARK: - Published state
    private val _configsByType =
        MutableStateFlow<Map<String, FirmwareReleaseConfig>>(emptyMap())
    /**
     * Holds one entry per device type fetched so far. Each successful fetchConfig adds or replaces
     * its entry by building a new map, which makes the StateFlow emit. A failed fetch leaves the
     * map unchanged.
     */
    val configsFlow: StateFlow<Map<String, FirmwareReleaseConfig>> = _configsByType.asStateFlow()

    private val _checkResults =
        MutableStateFlow<Map<String, ArtifactSource>>(emptyMap())
    /**
     * Updated only by checkUpdate, one entry per device type; checkForUpdate computes a decision
     * but never stores it here.
     */
    val checkResultsFlow: StateFlow<Map<String, ArtifactSource>> = _checkResults.asStateFlow()

    /**
     * A single flag shared by every device type, so with overlapping fetches it reads false as
     * soon as any one of them completes.
     */
    private val _fetching = MutableStateFlow(false)
    val fetchingFlow: StateFlow<Boolean> = _fetching.asStateFlow()

    /**
     * Keeps the exception from the latest failed fetch until a later successful fetch, for any
     * device type, resets it to null.
     */
    private val _fetchError = MutableStateFlow<Exception?>(null)
    val fetchErrorFlow: StateFlow<Exception?> = _fetchError.asStateFlow()

    // MARK: - Init
    init {
        AppLogger.i("[UniFirmwareRelease] Store initialized", LogCategory.AppUpdate)
    }

    // MARK: - Public Methods

    /** Check if the firmware file for this config is already downloaded */
    fun isDownloaded(config: FirmwareReleaseConfig): Boolean = findDownloadedFile(config) != null

    /**
     * Resolve the local path of the downloaded firmware file, if it exists.
     */
    fun findDownloadedFile(config: FirmwareReleaseConfig): String? {
        // For currentVersion "2.1.0" this resolves to
        // <filesDir>/firmware_downloads/firmware_2.1.0.bin. Only the file's existence is checked;
        // its content and the config's sha1 are not compared here.
        val file = File(
            appContext.filesDir,
            "firmware_downloads/firmware_${config.currentVersion}.bin"
        )
        if (file.exists()) return file.absolutePath

        return null
    }

    /**
     * Check if a firmware update is available for the connected device.
     * Returns the update action and publishes the result.
     */
    suspend fun checkUpdate(
        telescopeVersion: String,
        appVersion: String?,
        appBuild: Int?,
        deviceType: String,
    ): ArtifactSource {
        // fetchConfig catches every Exception and returns FirmwareReleaseConfig.DEFAULT instead,
        // so a failed fetch still reaches resolveUpdate and produces a decision from those
        // defaults.
        val config = fetchConfig(deviceType)
        val result = resolveUpdate(config, telescopeVersion, appVersion, appBuild)
        // Builds a new map with this device type's entry replaced, so collectors see a fresh value
        // rather than an in-place change.
        _checkResults.value = _checkResults.value + (deviceType to result)
        return result
    }

    /**
     * Fetch config from Firestore for the given device type.
     * Returns safe defaults on failure.
     */
    suspend fun fetchConfig(deviceType: String): FirmwareReleaseConfig {
        // Raised before any I/O and lowered separately on both the success and the failure path,
        // so the flag does not stay true after either outcome.
        _fetching.value = true

        AppLogger.i("[UniFirmwareRelease] 📖 READING CONFIG FROM FIRESTORE", LogCategory.AppUpdate)

        AppLogger.i("[UniFirmwareRelease] └─ Path: app/firmware_$deviceType", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] └─ Source: server (no cache)", LogCategory.AppUpdate)

        return try {
            // A missing document (null) counts as success: DEFAULT is then stored for this device
            // type and any previous error is cleared.
            val config = firestoreClient.getDocument<FirmwareReleaseConfig>(
                collection = "app",
                documentId = "firmware_$deviceType",
                source = BackendType.Server
            ) ?: FirmwareReleaseConfig.DEFAULT

            // Replaces any earlier config for the same device type.
            _configsByType.value = _configsByType.value + (deviceType to config)
            _fetchError.value = null
            AppLogger.i("[UniFirmwareRelease] Config fetched - enabled: ${config.enabled}, version: ${config.currentVersion}, canDefer: ${config.canDefer}", LogCategory.AppUpdate)

            _fetching.value = false
            config

        } catch (e: Exception) {
            // On failure the config map is not touched, so configsFlow may still show an older
            // config for this type while DEFAULT is what gets returned.
            AppLogger.e("[UniFirmwareRelease] Fetch failed: $e - using safe defaults", LogCategory.AppUpdate)
            _fetchError.value = e
            _fetching.value = false
            FirmwareReleaseConfig.DEFAULT
        }
    }

    /** The configs fetched so far, by device type, under the name DebugOverlayManager reads. */
    val cachedConfigs: StateFlow<Map<String, FirmwareReleaseConfig>> get() = configsFlow

    /** The update decision for [telescopeVersion] against an already fetched [config]. */
    fun checkForUpdate(config: FirmwareReleaseConfig, telescopeVersion: String, appVersion: String?, appBuild: Int?) =
        resolveUpdate(config, telescopeVersion, appVersion, appBuild)

    // MARK: - Private Methods

    /** Compares dot-separated versions part by part as integers; non-numeric or missing parts count as 0. */
    private fun compareVersionStrings(a: String, b: String): Int {
        // Worked example: "1.10" vs "1.9" gives [1,10] vs [1,9], the first difference is at index
        // 1 (10 > 9), so the result is positive. "1.2" vs "1.2.0" pads the shorter list with 0 and
        // returns 0. A part like "2-beta" parses to 0.
        val x = a.split(".").map { it.toIntOrNull() ?: 0 }
        val y = b.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Version comparison and update decision.
     */
    private fun resolveUpdate(
        config: FirmwareReleaseConfig,
        telescopeVersion: String,
        appVersion: String?,
        appBuild: Int?,
    ): ArtifactSource {
        val fetchFailed = false

        AppLogger.i("[UniFirmwareRelease] ══════════════════════════════════════════", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] CHECK UPDATE START", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] ──────────────────────────────────────────", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] Telescope version: $telescopeVersion", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] App version:       ${appVersion ?: "unknown"}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] ──────────────────────────────────────────", LogCategory.AppUpdate)

        AppLogger.i("[UniFirmwareRelease] CONFIG RECEIVED (fetchFailed=$fetchFailed):", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   enabled:             ${config.enabled}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   force_classic:       ${config.forceClassic}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   version:             ${config.currentVersion}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   allow_downgrade:     ${config.allowDowngrade}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   can_defer:           ${config.canDefer}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   check_min_app:       ${config.checkMinAppVersion}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   min_app_version:     ${config.minAppVersion ?: "nil"}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   min_build_number:    ${config.minBuildNumber?.toString() ?: "nil"}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   folder_url:          ${config.folderUrl}", LogCategory.AppUpdate)
        // Only the first eight characters of the hash are logged; a shorter string is logged
        // whole.
        AppLogger.i("[UniFirmwareRelease]   sha1:                ${config.sha1.take(8)}...", LogCategory.AppUpdate)

        // 1. Global off switch
        if (!config.enabled) {
            AppLogger.i("[UniFirmwareRelease] DECISION: CLASSIC UPDATE", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Reason: Remote disabled (enabled=false)", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Action: Fallback to UpdateManager.checkIfUpdateIsNeeded()", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease] ══════════════════════════════════════════", LogCategory.AppUpdate)
            return ClassicUpdate
        }

        // 2. force_classic (or fetch failed) → always use classic OTA
        if (config.forceClassic) {
            AppLogger.i("[UniFirmwareRelease] DECISION: CLASSIC UPDATE", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Reason: force_classic=true (or fetch failed)", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Action: Use UpdateManager.checkIfUpdateIsNeeded()", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease] ══════════════════════════════════════════", LogCategory.AppUpdate)
            return ClassicUpdate
        }

        // 3. Application minimum version gate
        if (appVersion != null && config.checkMinAppVersion && config.minAppVersion != null) {
            val appOk = !config.checkMinAppVersion || (compareVersionStrings(appVersion, config.minAppVersion) >= 0)
            AppLogger.i("[UniFirmwareRelease] APP VERSION CHECK:", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   App version:     $appVersion", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Min required:    ${config.minAppVersion}", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   App version OK:  $appOk", LogCategory.AppUpdate)
            if (!appOk) {
                AppLogger.i("[UniFirmwareRelease] DECISION: CLASSIC UPDATE", LogCategory.AppUpdate)
                AppLogger.i("[UniFirmwareRelease]   Reason: App version too old (${appVersion} < ${config.minAppVersion})", LogCategory.AppUpdate)
                AppLogger.i("[UniFirmwareRelease]   Action: Fall back to classic/embedded update", LogCategory.AppUpdate)
                AppLogger.i("[UniFirmwareRelease] ══════════════════════════════════════════", LogCategory.AppUpdate)
                return ClassicUpdate
            }
        }

        // 4. Numeric application build gate.
        if (appBuild != null && config.minBuildNumber != null) {
            // Skipped when either build number is null. Example: appBuild 41 against
            // minBuildNumber 42 fails, so the result is ClassicUpdate; 42 against 42 passes.
            val buildOk = appBuild >= config.minBuildNumber
            AppLogger.i("[UniFirmwareRelease] BUILD NUMBER CHECK:", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   App build:       $appBuild", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Min required:    ${config.minBuildNumber}", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Build OK:        $buildOk", LogCategory.AppUpdate)
            if (!buildOk) {
                AppLogger.i("[UniFirmwareRelease] DECISION: CLASSIC UPDATE", LogCategory.AppUpdate)
                AppLogger.i("[UniFirmwareRelease]   Reason: App build too old ($appBuild < ${config.minBuildNumber})", LogCategory.AppUpdate)
                AppLogger.i("[UniFirmwareRelease]   Action: Fall back to classic/embedded update", LogCategory.AppUpdate)
                AppLogger.i("[UniFirmwareRelease] ══════════════════════════════════════════", LogCategory.AppUpdate)
                return ClassicUpdate
            }
        }

        // Version comparison
        val needsUpdate: Boolean = run {
            // Uses the same parsing rule as compareVersionStrings. cmp is positive when the remote
            // version is higher than the installed one and negative when it is lower.
            fun parseVersion(s: String): List<Int> = s.split(".").map { it.toIntOrNull() ?: 0 }
            val remote = parseVersion(config.currentVersion)
            val installed = parseVersion(telescopeVersion)
            val max = maxOf(remote.size, installed.size)
            val cmp = (0 until max)
                .map { i -> val l = remote.getOrElse(i) { 0 }; val r = installed.getOrElse(i) { 0 }; if (l == r) 0 else l.compareTo(r) }
                .firstOrNull { it != 0 } ?: 0
            // Without allow_downgrade, only a higher remote version triggers an update. With it,
            // any difference does. Example: remote "1.4" vs telescope "1.5.2" gives cmp -1, so
            // needsUpdate is false by default but true when downgrade is allowed. Equal versions
            // never update.
            if (config.allowDowngrade) cmp != 0 else cmp > 0
        }

        AppLogger.i("[UniFirmwareRelease] VERSION COMPARISON:", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   Distant:         ${config.currentVersion}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   Telescope:       $telescopeVersion", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   allow_downgrade: ${config.allowDowngrade}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   needs_update:    $needsUpdate", LogCategory.AppUpdate)

        if (!needsUpdate) {
            AppLogger.i("[UniFirmwareRelease] DECISION: NO UPDATE", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Reason: Telescope already up to date", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease]   Telescope: $telescopeVersion >= Distant: ${config.currentVersion}", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease] ══════════════════════════════════════════", LogCategory.AppUpdate)
            return NoUpdate
        }

        // Build appropriate OTA variant
        val updateType = if (config.canDefer) "BACKGROUND" else "BLOCKING"

        AppLogger.i("[UniFirmwareRelease] DECISION: DISTANT OTA UPDATE ($updateType)", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   Update:  $telescopeVersion → ${config.currentVersion}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   Type:    $updateType (can_defer=${config.canDefer})", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease]   Storage: ${config.folderUrl}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] ══════════════════════════════════════════", LogCategory.AppUpdate)

        return if (config.canDefer) {
            BackgroundUpdate(version = config.currentVersion, config = config)
        } else {
            BlockingUpdate(version = config.currentVersion, config = config)
        }
    }

    /**
     * Check if firmware is already pre-downloaded locally.
     * Returns the local file path if found.
     */
    fun checkLocalFirmware(config: FirmwareReleaseConfig): String? {
        // When the expected file is already present, its path is returned right away and nothing
        // is created.
        val existing = findDownloadedFile(config)
        if (existing != null) {
            AppLogger.i("[UniFirmwareRelease] Firmware already downloaded", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease] └─ Version: ${config.currentVersion}", LogCategory.AppUpdate)
            AppLogger.i("[UniFirmwareRelease] └─ Local: ${File(existing).name}", LogCategory.AppUpdate)
            return existing
        }
        AppLogger.i("[UniFirmwareRelease] ⬇️ PRE-DOWNLOAD START", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] └─ Storage path: ${config.folderUrl}", LogCategory.AppUpdate)
        AppLogger.i("[UniFirmwareRelease] └─ Expected SHA1: ${config.sha1.take(12)}...", LogCategory.AppUpdate)

        val downloadsDir = File(appContext.filesDir, "firmware_downloads")
        // Creates firmware_downloads and any missing parents. Its Boolean result is ignored, so an
        // already existing directory is not an error.
        downloadsDir.mkdirs()

        // Uses the same name findDownloadedFile looks for. This method writes no file itself, so
        // it returns null unless that file exists by the time of this check.
        val targetFile = File(downloadsDir, "firmware_${config.currentVersion}.bin")

        return if (targetFile.exists()) targetFile.absolutePath else null
    }
}

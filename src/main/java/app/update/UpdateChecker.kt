package app.update

import app.discovery.AppController
import app.discovery.BuildChannel
import app.discovery.EVMode
import app.discovery.GeoStatus
import app.discovery.TelescopeModel
import app.debug.DebugOverlayManager
import app.firmware.FirmwareLibrary
import app.onboarding2.AppVersion
import update.UpdateRequirement as EnvisionControlStore
import app.session2.FirmwareDownloader
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.unicore.core.ObsaLin
import mivelor.AppContext

// ============================================================================
// Update Checker — determines which IxraNix update type is needed
// ============================================================================

object UpdateChecker {

    // Thread-safe log buffer: when non-null, log() appends to it.
    // flushLog() clears it and keeps it as the last sequence; identical sequences are skipped.
    var logBuffer: ArrayList<String>? = null
    var lastLogs: ArrayList<String>? = null
    val lock = Any()

    /**
     * Checks which IxraNix update type is needed based on current device state.
     */
    fun checkForUpdate(currentState: ObsaLin, forced: Boolean): EnvisionControlStore {
        // A fresh buffer collects only this run's messages. The finally block flushes it even when
        // determineUpdate throws, after which log() calls are dropped.
        synchronized(lock) { logBuffer = ArrayList() }
        try {
            return determineUpdate(currentState, forced)
        } finally {
            flushLog()
        }
    }

    /**
     * Determines which IxraNix update is needed.
     */
    fun determineUpdate(
        state: ObsaLin, forced: Boolean
    ): EnvisionControlStore {
        // major and minor feed the validity checks. All three parts take part in the OTA
        // comparison in step 5.
        val major = state.rank
        val minor = state.revision
        val fix   = state.revisionMinor

        val currentVersion = AppVersion(major, minor, fix)

        // Each step below returns as soon as it yields a result, so earlier steps win: an invalid
        // state gives NOTHING even when forced is true.
        log("Starting update check...")

        // STEP 1: Basic state checks
        val invalidStateResult: EnvisionControlStore? = if (!state.isConnected) {
            log("No update: device is not connected.")
            EnvisionControlStore.NOTHING
        } else if (major == 0 && minor == 0) {
            log("No update: software version is 0.0.")
            EnvisionControlStore.NOTHING
        } else if (major < 0 || minor < 0) {
            log("No update: invalid software version numbers.")
            EnvisionControlStore.NOTHING
        } else if (state.ixranixLogicVersion == GeoStatus.UNKNOWN) {
            log("No update: unknown IxraNix logic version.")
            EnvisionControlStore.NOTHING
        } else if (state.errorCode > 0) {
            // Any positive errorCode ends the check with NOTHING.
            log("No update: firmware push already succeeded.")
            EnvisionControlStore.NOTHING
        } else if (state.ixraNixType == EVMode.Fake) {
            log("No update: IxraNix type is Fake.")
            EnvisionControlStore.NOTHING
        } else {
            null
        }
        if (invalidStateResult != null) {
            log("checkIfUpdateIsNeeded Result, check invalid state: $invalidStateResult")
            return invalidStateResult
        }

        // STEP 2: Rescue mode check
        val ra = state.systemInfo.rescueMode
        // Rescue mode decides only when its version equals the OTA version. Otherwise the result
        // is null and checking goes on to step 3.
        val rescueModeResult: EnvisionControlStore? = if (ra != null && ra.active) {
            val rescueVersion = AppVersion(ra.major, ra.minor, ra.patch)
            log("DEBUG => rescueVersion: $rescueVersion")
            log("DEBUG => OTAVersion: ${getOtaVersion()}")
            if (rescueVersion == getOtaVersion()) EnvisionControlStore.NOTHING else null
        } else {
            null
        }
        if (rescueModeResult != null) {
            log("checkIfUpdateIsNeeded Result, checkRescueMode: $rescueModeResult")
            return rescueModeResult
        }

        // STEP 3: Forced or demo checks
        val forcedOrDemoResult: EnvisionControlStore? = if (forced) {
            // forced is tested before Demo, so a forced request also updates a Demo device.
            log("Forced update triggered.")
            EnvisionControlStore.UPDATE_IXRANIX_FORCED
        } else if (state.ixraNixType == EVMode.Demo) {
            log("No update: Demo type.")
            EnvisionControlStore.NOTHING
        } else {
            null
        }
        if (forcedOrDemoResult != null) {
            log("checkIfUpdateIsNeeded Result, checkForcedOrDemo: $forcedOrDemoResult")
            return forcedOrDemoResult
        }

        // STEP 4: Environment version mismatch
        val envMismatchResult: EnvisionControlStore? = if (state.ixraNixEnvironment != BuildChannel.Prod) {
            // Any environment other than Prod forces an update whatever the version numbers.
            log("Env mismatch: requires ${BuildChannel.Prod}, found ${state.ixraNixEnvironment}.")
            EnvisionControlStore.UPDATE_IXRANIX_FORCED
        } else {
            null
        }
        if (envMismatchResult != null) {
            log("checkIfUpdateIsNeeded Result, checkEnvironmentMismatch: $envMismatchResult")
            return envMismatchResult
        }

        // STEP 5: Compare with OTA / embedded version
        val otaVersion = getOtaVersion()
        log("DEBUG: otaversion: $otaVersion")
        log("DEBUG: currentversion: $currentVersion")
        val expectedHash = (if (!isForceEmbedded()) FirmwareDownloader.loadSelectedOta(ValreVikApplication.getInstance().applicationContext)?.versionHash else null)
            ?: "51d89b7c8203ffe5d5442c0ce37bc02c3fb94998"

        // The model and downgrade checks come before any version comparison. The downgrade floor
        // counts only when its own logic version is V3_4 or later. For example, a floor of 4.4
        // against OTA 4.3 gives UPDATE_APP, because installing the OTA would go below the floor.
        val otaMismatchResult = if (state.telescopeModel == TelescopeModel.UNKNOW) {
            log("Telescope model unknown: trigger Update_app.")
            EnvisionControlStore.UPDATE_APP
        } else if (AppContext.logicVersionOf(state.minDowngradeVersion.major, state.minDowngradeVersion.minor) >= GeoStatus.V3_4
            && (state.minDowngradeVersion.major > otaVersion.major ||
               (state.minDowngradeVersion.major == otaVersion.major &&
                state.minDowngradeVersion.minor > otaVersion.minor))
        ) {
            log("Min downgrade version higher than OTA: trigger Update_app.")
            EnvisionControlStore.UPDATE_APP
        } else if (currentVersion < otaVersion) {
            // Full major.minor.patch comparison. For example, device 4.3.4 against OTA 4.3.5 needs
            // an update.
            log("Version mismatch detected.")
            resolveMismatchUpdate(state.ixranixLogicVersion, "version")
        } else if (major == otaVersion.major &&
                          minor == otaVersion.minor &&
                          state.ixranixVersionSh.isNotEmpty() &&
                          !state.ixranixVersionSh.equals(expectedHash, ignoreCase = true)) {
            // Same major.minor with a different hash counts as a mismatch, even when the device
            // patch is higher, e.g. 4.3.6 against 4.3.5. An empty hash skips this check. The
            // comparison ignores case and uses the selected OTA's hash, falling back to the fixed commit string.
            log("Hash mismatch detected.")
            resolveMismatchUpdate(state.ixranixLogicVersion, "hash")
        } else {
            log("No update required.")
            EnvisionControlStore.NOTHING
        }
        log("checkIfUpdateIsNeeded Result, checkOTAVersionMismatch: $otaMismatchResult")
        return otaMismatchResult
    }

    /**
     * Configures the SDK with the appropriate firmware (embedded or downloaded).
     *
     * The OTA file is passed only if BOTH the selected OTA info AND the file exist.
     * Otherwise → embedded firmware is used.
     */
    fun configureSdk() {
        val otaVersion = getOtaVersion()

        // Commit hash of the selected OTA, falling back to the embedded one
        val commitHash = if (!isForceEmbedded()) {
            // A stored OTA with no hash falls back to the fixed commit string.
            FirmwareDownloader.loadSelectedOta(ValreVikApplication.getInstance().applicationContext)?.versionHash
                ?: "51d89b7c8203ffe5d5442c0ce37bc02c3fb94998"
        } else {
            "51d89b7c8203ffe5d5442c0ce37bc02c3fb94998"
        }

        // If Force Embedded is enabled, skip downloaded OTA
        val forceEmbedded = isForceEmbedded()

        // The OTA metadata is loaded only when a library file exists.
        val selectedFile = if (!forceEmbedded) FirmwareLibrary.getInstance(ValreVikApplication.getInstance().applicationContext).selectedFile() else null
        val selectedOta = if (selectedFile != null) {
            FirmwareDownloader.loadSelectedOta(ValreVikApplication.getInstance().applicationContext)
        } else null

        // Both the file and its metadata are needed to use the download; if either is missing,
        // embedded firmware is used. An unparseable downloadedSize falls back to the embedded
        // size.
        if (selectedFile != null && selectedOta != null) {
            // Use downloaded OTA firmware
            AppController.getInstance().setFirmware(
                major = otaVersion.major,
                minor = otaVersion.minor,
                commit = commitHash,
                md5 = selectedOta.downloadedChecksum,
                fileSize = selectedOta.downloadedSize.toIntOrNull() ?: 73400320,
                otaFile = selectedFile
            )
            // A null variant label is shown as PROD.
            log("SDK configured with DOWNLOADED firmware ${otaVersion.major}.${otaVersion.minor}.${otaVersion.patch} [${selectedOta.downloadedVariantLabel ?: "PROD"}] (${selectedOta.downloadedOtaName})")
        } else {
            // Use embedded firmware (default)
            val embeddedVersion = getEmbeddedVersion()
            AppController.getInstance().setFirmware(
                major = embeddedVersion.major,
                minor = embeddedVersion.minor,
                commit = "51d89b7c8203ffe5d5442c0ce37bc02c3fb94998",
                md5 = "7fe0cfdb2efc8413216e6aa7adb75d7b8691fe46",
                fileSize = 14,
                otaFile = null  // null = embedded firmware
            )
            log("SDK configured with EMBEDDED firmware ${embeddedVersion.major}.${embeddedVersion.minor}.${embeddedVersion.patch}")
        }
    }

    /** Clears the log buffer and keeps it as the last sequence.
     *  Identical sequences (same messages, same order) are skipped. */
    fun flushLog() {
        synchronized(lock) {
            // A null buffer means no check is running or it was already flushed, so nothing is
            // kept.
            val buf = logBuffer ?: return
            // Detaching first makes later log() calls no-ops until checkForUpdate installs a new
            // buffer.
            logBuffer = null
            val prev = lastLogs
            // A run whose messages equal the previous run's, in the same order, leaves lastLogs
            // unchanged.
            if (buf == prev) return
            lastLogs = buf
            for (msg in buf) {
            }
        }
    }

    fun getOtaVersion(): AppVersion {
        // If Force Embedded is enabled, use embedded version only
        if (isForceEmbedded()) {
            // Force Embedded overrides any downloaded OTA.
            log("Force Embedded enabled - using embedded version only")
            return getEmbeddedVersion()
        }

        // Check if we have a downloaded OTA version stored
        val selectedOta = FirmwareDownloader.loadSelectedOta(ValreVikApplication.getInstance().applicationContext)

        // A stored selection is enough here; unlike configureSdk, this does not look up the
        // library file.
        if (selectedOta != null) {
            val versionMajor = selectedOta.versionMajor
            val versionMinor = selectedOta.versionMinor
            val versionFix = selectedOta.versionFix

            log("Using downloaded OTA version: $versionMajor.$versionMinor.$versionFix")
            return AppVersion(
                    major = selectedOta.versionMajor,
                    minor = selectedOta.versionMinor,
                    patch = selectedOta.versionFix
            )
        } else {
            log("No downloaded version found - using embedded version")
            return getEmbeddedVersion()
        }
    }

    /**
     * Returns the embedded software version (hardcoded)
     */
    fun getEmbeddedVersion(): AppVersion {
        val embeddedVersion = AppVersion(
            major = 4,
            minor = 3,
            patch = 5
        )
        log("Embedded software version: $embeddedVersion")
        return embeddedVersion
    }

    fun resolveMismatchUpdate(evLogic: GeoStatus, type: String): EnvisionControlStore {
        // V2_4, V2_5 and V3_0 get the forced variant. Every other logic version gets the normal
        // update. type only labels the log message.
        return when (evLogic) {
            GeoStatus.V2_4, GeoStatus.V2_5, GeoStatus.V3_0 -> {
                log("Old logic version: force $type update.")
                EnvisionControlStore.UPDATE_IXRANIX_FORCED
            }
            else -> {
                log("Normal $type update required.")
                EnvisionControlStore.UPDATE_IXRANIX
            }
        }
    }

    fun isForceEmbedded(): Boolean {
        // A failure resolving the overlay manager, or no registered manager, counts as not forced.
        // Only a loading value of exactly true enables it.
        return try {
            AppContext.koin().getOrNull<DebugOverlayManager>(DebugOverlayManager::class)
                ?.loading?.value == true
        } catch (e: Throwable) {
            false
        }
    }

    fun log(msg: String) {
        // Dropped when no check is running, since logBuffer is then null.
        synchronized(lock) { logBuffer?.add(msg) }
    }
}

/*
 * Reads the Envision firmware release config from a Koin-provided ReleaseConfigStore. When the
 * config's enabled flag is set, it asks the EnvisionManifestStore to fetch the manifest for the
 * config's package version. A failed manifest fetch is absorbed: the store's disk copy for that
 * version is checked and the outcome is only logged. In both cases run() returns normally.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.ReleaseConfigStore
import app.logging.logInfo
import app.logging.logWarning
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import org.koin.core.context.GlobalContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fetch Envision firmware release config and, if enabled, the manifest for its package version.
 *
 * If the manifest fetch fails, a manifest cached on disk for the same package version
 * is used when present.
 */
object EnvisionFirmwareConfigFetch {

    suspend fun run() {
        AppLogger.logInfo("[EnvisionFirmwareConfigFetch] Starting Envision firmware config fetch...", LogCategory.AppEnvisionUpdate)

        val releaseConfigStore = GlobalContext.get().get<ReleaseConfigStore>()
        val manifestStore = GlobalContext.get().get<EnvisionManifestStore>()

        // This call sits outside the try below, so any exception from fetching the config
        // propagates to the caller of run().
        val config = releaseConfigStore.fetchConfig()

        AppLogger.logInfo(
                """
                [EnvisionFirmwareConfigFetch] Config fetched:
                [EnvisionFirmwareConfigFetch]   enabled:         ${config.enabled}
                [EnvisionFirmwareConfigFetch]   package_version: ${config.packageVersion}
                [EnvisionFirmwareConfigFetch]   manifest_path:   ${config.manifestStoragePath}
                """.trimIndent(),
            LogCategory.AppEnvisionUpdate
        )

        // With the flag off, no manifest is requested and nothing is read from disk.
        if (!config.enabled) {
            AppLogger.logInfo(
                "[EnvisionFirmwareConfigFetch] kill switch off — skipping manifest fetch",
                LogCategory.AppEnvisionUpdate
            )
            return
        }

        try {
            manifestStore.ensureFetched(config.packageVersion)
        } catch (e: CancellationException) {
            // This is rethrown ahead of the general catch because CancellationException is itself
            // an Exception. Catching it there would swallow coroutine cancellation and let this
            // step carry on as if it had finished.
            throw e
        } catch (e: Exception) {
            // Disk-cached manifest for the same packageVersion is still useful — keep it.
            if (manifestStore.loadFromDisk(config.packageVersion) != null) {
                // Here loadFromDisk is used only for its null check, and its result is not kept by
                // this method.
                AppLogger.logWarning(
                    "[EnvisionFirmwareConfigFetch] manifest fetch failed ($e); using previous-session disk cache for ${config.packageVersion}",
                    LogCategory.AppEnvisionUpdate
                )
            } else {
                AppLogger.logWarning(
                    "[EnvisionFirmwareConfigFetch] manifest fetch + disk fallback both failed ($e) — diff at connection will be skipped, user can retry manually",
                    LogCategory.AppEnvisionUpdate
                )
            }
        }
    }
}

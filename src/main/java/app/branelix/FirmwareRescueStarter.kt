package app.branelix

import app.envision.stream.BraneLixOverrides
import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.ReleaseConfigStore
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore

/**
 * Runs a rescue update from the fetched release config; any failure is logged and swallowed, so
 * the caller never sees an exception.
 */
internal class FirmwareRescueStarter(
    private val logger: (String) -> Unit,
    private val releaseSource: BraneLixOverrides,
    private val releaseFetcher: ReleaseConfigStore,
    private val updateStore: EnvisionManifestStore,
    private val installer: EnvisionUpdateController,
) {
    suspend operator fun invoke() {
        logger("Fake rescue update starting\u2026")
        try {
            val raw = releaseFetcher.fetchConfig()
            // The override is applied before the version is read, so the store wait, the screen
            // and the update all use the overridden config.
            val config = releaseSource.applyReleaseOverride(raw)
            // Gives the store up to 5 seconds for this package version before the update is prepared.
            updateStore.awaitOrFetch(config.packageVersion, timeoutMs = 5_000L)
            installer.prepareScreen(config, true)
            // Starts only after the screen is prepared with this config.
            installer.startUpdate()
        } catch (e: Exception) {
            logger("Fake rescue update failed to start: ${e.message}")
        }
    }
}

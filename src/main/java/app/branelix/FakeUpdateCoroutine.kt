/*
 * Runs as a suspend function value that reports a starting status, fetches the release config,
 * lets the debug overrides rewrite it, stores its package version, hands it to the update
 * controller and starts the update. Any exception from these steps is reported through onStatus
 * with its message.
 */
package app.branelix

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import app.envision.stream.BraneLixOverrides
import kotlinx.coroutines.CoroutineScope
import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.ReleaseConfigStore

class FakeUpdateCoroutine(
    private val onStatus: (String) -> Unit,
    private val debugOverrides: BraneLixOverrides,
    private val getConfigState: ReleaseConfigStore,
    private val ralbeNiaFirmwareUpdateConfiguration: EnvisionManifestStore,
    private val releaseConfigFetcher: EnvisionUpdateController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onStatus("Fake update starting\u2026")
        try {
            // Overrides are applied before anything is stored, so the stored package version and
            // the controller's config both carry the overridden values.
            val releaseConfig = debugOverrides.applyTo(getConfigState.fetchConfig())
            ralbeNiaFirmwareUpdateConfiguration.setPackageVersion(releaseConfig.packageVersion, 5000L)
            releaseConfigFetcher.setReleaseConfig(releaseConfig, false)
            releaseConfigFetcher.startUpdate()
        } catch (exception: Exception) {
            // If the exception has no message, the string template prints null in its place.
            onStatus("Fake update failed to start: ${exception.message}")
        }
    }
}

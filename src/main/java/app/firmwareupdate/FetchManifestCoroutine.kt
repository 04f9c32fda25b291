package app.firmwareupdate

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import kotlin.coroutines.cancellation.CancellationException

// Fetch the Envision firmware manifest, returning null on failure.
suspend fun EnvisionManifestStore.fetchManifestCoroutine(storagePath: String): EnvisionFirmwarePackageManifest? {
    return try {
        // Every failure other than cancellation becomes null, so callers cannot tell a missing manifest from an error.
        fetchManifest(storagePath)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}

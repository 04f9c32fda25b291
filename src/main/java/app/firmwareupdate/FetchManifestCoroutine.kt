package app.firmwareupdate

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore

// Fetch the Envision firmware manifest, returning null on failure.
suspend fun EnvisionManifestStore.fetchManifestCoroutine(storagePath: String): EnvisionFirmwarePackageManifest? {
    return try {
        // Every failure becomes null, so callers cannot tell a missing manifest from an error.
        fetchManifest(storagePath)
    } catch (e: Exception) {
        null
    }
}

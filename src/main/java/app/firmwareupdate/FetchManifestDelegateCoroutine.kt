package app.firmwareupdate

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore

// Load the Envision firmware manifest for the given storage path.
suspend fun EnvisionManifestStore.fetchManifestDelegateCoroutine(storagePath: String): EnvisionFirmwarePackageManifest? =
    loadManifest(storagePath)

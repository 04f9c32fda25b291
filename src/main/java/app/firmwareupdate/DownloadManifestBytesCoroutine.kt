package app.firmwareupdate

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import kotlinx.coroutines.tasks.await

// Download the Envision firmware manifest bytes from Firebase Storage.
suspend fun EnvisionManifestStore.downloadManifestBytesCoroutine(storagePath: String): ByteArray {
        val ref = storage.reference.child(storagePath)

        // Long.MAX_VALUE removes the size cap, so the whole manifest is buffered in memory.
        return ref.getBytes(Long.MAX_VALUE).await()
    }

/*
 * Fetches one Firestore document through the task chosen for backendType, turns its data into JSON
 * and decodes it as a FirmwareReleaseConfig, throwing NotFound when nothing is there.
 */
package app.firmware

import app.firestore.config.BackendType
import app.assistance.SupportUtils
import app.firmware.state.FirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

internal suspend fun FirestoreJsonConverter.fetchDocument(documentPath: String, backendType: BackendType): FirmwareReleaseConfig {
    var ref = firestore.document(documentPath)
    
    val task = SupportUtils.fetchTask(backendType, ref, "get(...)")
    val snap = task.await()
    
    // A missing document and one without data both throw NotFound, so callers cannot tell them
    // apart.
    if (!snap.exists()) {
        throw UniFirestoreError.NotFound
    }
    
    val data = snap.data ?: throw UniFirestoreError.NotFound
    val jsonElement = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(present(data)))
    // Data that does not match the FirmwareReleaseConfig schema makes decoding throw instead of
    // returning.
    return json.decodeFromJsonElement(FirmwareReleaseConfig.serializer(), jsonElement)
}

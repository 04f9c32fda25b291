package app.assistance

import app.firestore.config.BackendType
import app.settings.models.SettingsModel
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

/**
 * Fetches the Firestore document at [path] and decodes it into [SettingsModel].
 * Throws [UniFirestoreError.NotFound] when the document is missing or has no data.
 */
suspend fun fetchDocument(
    converter: FirestoreJsonConverter,
    path: String,
    backendType: BackendType,
): SettingsModel {
    val ref = converter.firestore.document(path)
    // await suspends until the task finishes and rethrows the task's failure.
    val snapshot = SupportUtils.fetchTask(backendType, ref, "get(...)").await()
    if (!snapshot.exists()) throw UniFirestoreError.NotFound
    // An existing document can still have null data; both cases map to NotFound.
    val fields = snapshot.data ?: throw UniFirestoreError.NotFound
    // Fields pass through unwrapMap and toJsonObject before decoding, so the serializer reads JSON
    // rather than the raw map.
    return converter.json.decodeFromJsonElement(
        SettingsModel.serializer(),
        FirestoreJsonConverter.toJsonObject(FirestoreJsonConverter.unwrapMap(fields)),
    )
}

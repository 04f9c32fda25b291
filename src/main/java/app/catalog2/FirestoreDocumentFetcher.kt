/*
 * Reads one Firestore document and decodes it into a UniCatalogReleaseConfig. The read goes
 * through SupportUtils.fetchTask for the given backend type and is awaited. A document that
 * doesn't exist, or that has null data, throws UniFirestoreError.NotFound. The fields then pass
 * through store.present, unwrapData and mapToJson before the store's Json instance decodes them,
 * so any decoding errors propagate to the caller.
 */
package app.catalog2

import app.assistance.SupportUtils
import app.data.metadata.UniCatalogReleaseConfig
import app.firestore.config.BackendType
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

suspend fun FirestoreDocumentFetcher(
    store: FirestoreJsonConverter,
    collection: String,
    backendType: BackendType
): UniCatalogReleaseConfig {
    val docRef = store.firestore.document(collection)
    val snapshot = SupportUtils.fetchTask(
        backendType = backendType,
        ref = docRef,
        expression = "get(...)",
    ).await()
    if (!snapshot.exists()) throw UniFirestoreError.NotFound
    val fields = snapshot.data ?: throw UniFirestoreError.NotFound
    val jsonElement = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(store.present(fields)))
    return store.json.decodeFromJsonElement(UniCatalogReleaseConfig.serializer(), jsonElement)
}

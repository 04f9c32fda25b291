/*
 * Reads one Firestore document through SupportUtils.fetchTask and awaits the task, then passes the
 * snapshot map through the converter and decodes the resulting JSON into a UniHubCollectionEntry.
 */
package app.tour

import app.assistance.SupportUtils
import app.firestore.config.BackendType
import app.serial.UniHubCollectionEntry
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

/**
 * Reads the document `name` and decodes it; throws NotFound when it is missing or has no data.
 */
private suspend fun fetchUniHubEntry(
    converter: FirestoreJsonConverter,
    name: String,
    immediate: BackendType,
): UniHubCollectionEntry {
    val docRef = converter.firestore.document(name)
    val task = SupportUtils.fetchTask(immediate, docRef, "get(...)")
    val snapshot = task.await()
    // A missing document and a document without data raise the same NotFound, so callers cannot
    // tell the two apart.
    if (!snapshot.exists()) throw UniFirestoreError.NotFound
    val raw = snapshot.data ?: throw UniFirestoreError.NotFound
    // present runs on the raw map before unwrapData. A JSON shape that does not fit the entry
    // fails in decodeFromJsonElement with a serialization exception.
    val unwrapped = FirestoreJsonConverter.unwrapData(converter.present(raw))
    val json = FirestoreJsonConverter.mapToJson(unwrapped)
    return converter.json.decodeFromJsonElement(UniHubCollectionEntry.serializer(), json)
}

/*
 * Fetches one Firestore document by path through SupportUtils.fetchTask with the given backend
 * type and decodes it into a UniWhatsNewDocument. A missing document or a decode failure surfaces
 * as an exception rather than a null result.
 */
package app.tour2

import app.assistance.SupportUtils
import app.firestore.config.BackendType
import app.uni.models.UniWhatsNewDocument
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

internal class DocumentLoader(
    private val firestore: FirestoreJsonConverter,
    private val docId: String,
    private val dispatcher: BackendType,
) {
    suspend fun load(): UniWhatsNewDocument {
        val docRef = firestore.firestore.document(docId)
        val snapshot = SupportUtils.fetchTask(dispatcher, docRef, "get(...)").await()
        // A missing document and one with null data both become NotFound, so callers cannot tell them apart.
        if (!snapshot.exists()) throw UniFirestoreError.NotFound
        val data = snapshot.data ?: throw UniFirestoreError.NotFound
        // The raw map passes through present, then unwrapData, then mapToJson before decoding.
        val element = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(firestore.present(data)))
        // A JSON shape the serializer cannot match throws from decodeFromJsonElement.
        return firestore.json.decodeFromJsonElement(UniWhatsNewDocument.serializer(), element)
    }
}

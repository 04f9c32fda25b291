/*
 * Reads one document at documentId through the BackendType-selected fetch, then decodes its field
 * map into a UniWhatsNewDocument. Missing documents surface as UniFirestoreError.NotFound, not as
 * null.
 */
package app.tour2

import app.assistance.SupportUtils
import app.firestore.config.BackendType
import app.uni.models.UniWhatsNewDocument
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

class FetchArticleDocument(
    private val firestore: FirestoreJsonConverter,
    private val documentId: String,
    private val query: BackendType,
) {

    suspend operator fun invoke(): UniWhatsNewDocument {
        val docRef = firestore.firestore.document(documentId)
        val fetchQuery = SupportUtils.fetchTask(query, docRef, "get(...)")

        val snapshot = fetchQuery.await()
        // Both this check and the null-data check below throw the same NotFound, so callers cannot
        // tell the two cases apart.
        if (!snapshot.exists()) throw UniFirestoreError.NotFound

        val data = snapshot.data ?: throw UniFirestoreError.NotFound
        // The raw field map passes through present, then unwrapData, then mapToJson before the
        // serializer sees it.
        return firestore.json.decodeFromJsonElement(UniWhatsNewDocument.serializer(), FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(firestore.present(data))))
    }
}

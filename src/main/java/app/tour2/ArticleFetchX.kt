/*
 * Retrieves a Firestore document with the source given by fb and decodes its fields into
 * UniWhatsNewDocument, with UniFirestoreError.NotFound thrown when it is missing.
 */
package app.tour2

import app.firestore.config.BackendType
import app.uni.models.UniWhatsNewDocument
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

private class ArticleFetchX(
    private val converter: FirestoreJsonConverter,
    private val docId: String,
    private val fb: BackendType,
) {

    suspend operator fun invoke(): UniWhatsNewDocument {
        // Because firestore.document takes a document path, docId must include the collection
        // segment as well as the document ID.
        val ref = converter.firestore.document(docId)
        val snapshot = ref.get(fb.toSource()).await()
        if (!snapshot.exists()) throw UniFirestoreError.NotFound

        // An absent data map also becomes NotFound, so the chain below never sees null.
        val map = snapshot.data ?: throw UniFirestoreError.NotFound
        val json = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(converter.present(map)))
        // Throws a serialization exception when the converted JSON does not fit
        // UniWhatsNewDocument.
        return converter.json.decodeFromJsonElement(deserializer = UniWhatsNewDocument.serializer(), json)
    }
}

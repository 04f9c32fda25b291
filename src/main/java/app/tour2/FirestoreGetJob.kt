package app.tour2

import app.uni.models.UniWhatsNewDocument
import com.google.firebase.firestore.Source
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

/**
 * Lit le document [documentId] depuis [query] et le désérialise en [UniWhatsNewDocument].
 *
 * @throws UniFirestoreError.NotFound si le document n'existe pas ou n'a pas de données
 */
class FirestoreGetJob(
    private val converter: FirestoreJsonConverter,
    private val documentId: String,
    private val query: Source,
) {
    suspend fun run(): UniWhatsNewDocument {
        val ref = converter.firestore.document(documentId)

        // The Source decides whether Firestore reads from server, cache or default.
        val rawSnapshot = ref.get(query)
            .await()

        if (!rawSnapshot.exists()) throw UniFirestoreError.NotFound
        // An existing snapshot may still have null data; that is also reported as not found.
        val raw = rawSnapshot.data ?: throw UniFirestoreError.NotFound

        val unwrapped = FirestoreJsonConverter.unwrapData(converter.present(raw)) // Convertir Map<String, Any?> → JsonObject
        val jsonObject = FirestoreJsonConverter.mapToJson(unwrapped)
        // Decoding failures from the serializer propagate to the caller unchanged.
        return converter.json.decodeFromJsonElement(UniWhatsNewDocument.serializer(), jsonObject)
    }
}

/*
 * Reads every document in the whats_new collection, from the source chosen by the backend type,
 * and decodes each into a UniWhatsNewDocument.
 */
package app.tour2

import app.firestore.config.BackendType
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import app.uni.models.UniWhatsNewDocument
import kotlinx.coroutines.tasks.await

internal class WhatsNewLoader(
    private val firestore: FirestoreJsonConverter,
    private val dispatcher: BackendType,
) {
    suspend fun load(): List<UniWhatsNewDocument> {
        val snap = firestore.firestore.collection("whats_new")
            .get(dispatcher.toSource())
            .await()
        return snap.documents.mapNotNull { doc ->
            val data = doc.data ?: return@mapNotNull null
            val element = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(firestore.present(data)))
            firestore.json.decodeFromJsonElement(UniWhatsNewDocument.serializer(), element)
        }
    }
}

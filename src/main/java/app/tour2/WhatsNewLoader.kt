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
        val snap = firestore.firestore.a("whats_new")
            .b(dispatcher.source())
            .await()
        return snap.a().mapNotNull { doc ->
            val data = doc.c() ?: return@mapNotNull null
            val element = FirestoreJsonConverter.toJsonObject(FirestoreJsonConverter.unwrapMap(data))
            // A decode mismatch throws here and ends load, so no entries are returned.
            firestore.json.decodeFromJsonElement(UniWhatsNewDocument.serializer(), element)
        }
    }
}

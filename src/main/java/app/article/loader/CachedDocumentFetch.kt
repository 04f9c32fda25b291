/*
 * Reads one document from the local cache only and decodes it into a NewsArticlesIndex.
 */
package app.article.loader

import app.firestore.config.BackendType
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import app.serial.NewsArticlesIndex
import kotlinx.coroutines.tasks.await

internal class CachedDocumentFetch(private val firestore: FirestoreJsonConverter, private val documentId: String) {

    suspend operator fun invoke(): NewsArticlesIndex {
        val snapshot =
            firestore.firestore.document(documentId).get(BackendType.Cache.toSource())
                .await()
        // A missing document and one with null data both throw NotFound.
        val data = when {
            !snapshot.exists() -> throw UniFirestoreError.NotFound
            else -> snapshot.data ?: throw UniFirestoreError.NotFound
        }
        // The raw map is passed through present, unwrapped and turned into JSON before decoding; a
        // decoding failure propagates to the caller.
        val decoded = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(firestore.present(data)))
        return firestore.json.decodeFromJsonElement(NewsArticlesIndex.serializer(), decoded)
    }
}

/*
 * Reads one document from a source the caller picks and decodes it into a NewsArticlesIndex, or
 * null.
 */
package app.article.loader

import app.firestore.config.BackendType
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import app.serial.NewsArticlesIndex
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.builtins.nullable

/**
 * Unlike CachedDocumentFetch, the BackendType is a parameter, so the same read can target a source
 * other than Cache.
 */
internal class CachedNullableDocumentFetch(private val firestore: FirestoreJsonConverter,
                                             private val documentId: String,
                                             private val source: BackendType) {

    suspend operator fun invoke(): NewsArticlesIndex? {
        val snapshot =
            firestore.firestore.document(documentId).get(source.toSource())
                .await()
        // A missing document still throws NotFound. Null comes back only when the decoded JSON
        // itself decodes as null.
        val data = when {
            !snapshot.exists() -> throw UniFirestoreError.NotFound
            else -> snapshot.data ?: throw UniFirestoreError.NotFound
        }
        val decoded = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(firestore.present(data)))
        return firestore.json.decodeFromJsonElement(NewsArticlesIndex.serializer().nullable, decoded)
    }
}

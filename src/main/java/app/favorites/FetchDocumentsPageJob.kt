/*
 * Loads one page of favorites from collectionPath, newest createdAt first, resuming after an
 * optional cursor document and reading from fetchSource's source. Each document is decoded to a
 * UniFavoriteItem through the converter's JSON, and the page returns those items, the last raw
 * document as the next cursor, and a more-pages flag.
 */
package app.favorites

import C2.Query
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import kotlinx.coroutines.tasks.await
import app.favorites.model.UniFavoriteItem
import app.logging.logWarning
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firestore.UniFirestorePage
import app.firestore.config.BackendType
import C2.DocumentSnapshot

class FetchDocumentsPageJob(private val converter: FirestoreJsonConverter,private val collectionPath: String, private val startAfterDocument: DocumentSnapshot?, private val pageSize : Int, private val fetchSource: BackendType) {
    suspend fun run(): UniFirestorePage {
        val direction = Query.Direction.DESCENDING
        val orderByField = "createdAt"
        val limit = pageSize
        var query = converter.firestore
            .a(collectionPath)
            .orderBy(
                orderByField,
                direction,
            )
        val startAfter = startAfterDocument
        // Apply cursor if provided
        if (startAfter != null) {
            query = query.startAfter(startAfter)
        }

        // The limit caps raw documents, so skipped documents still use up page slots.
        val snapshot = query.limit(limit.toLong()).b(fetchSource.toSource()).await()

        var lastSnapshot: DocumentSnapshot? = null
        var hasMore = false

        val favorites = snapshot.a().mapNotNull { doc ->
            val data = doc.c() ?: return@mapNotNull null
            try {
                converter.json.decodeFromJsonElement(
                    UniFavoriteItem.serializer(),
                    FirestoreJsonConverter.toJsonObject(FirestoreJsonConverter.toJsonElement(data)),
                )
            } catch (e: Exception) {
                AppLogger.logWarning(
                    "[UniFirestoreClient] Skipping document ${doc.b.a.f()}: ${e.message}",
                    LogCategory.AppFirestore
                )
                null
            }
        }

        // Determine pagination metadata
        lastSnapshot = snapshot.a().lastOrNull()
        // Cursor and flag count raw documents, not decoded items: pageSize 20 with 20 returned
        // gives hasMore true even if none follow or some failed to decode; 15 returned gives
        // false.
        hasMore = snapshot.a().size >= limit

        return UniFirestorePage(
            items = favorites,
            lastDocumentSnapshot = lastSnapshot,
            hasMore = hasMore
        )
    }
}

/*
 * Turns each Firestore list-query snapshot into the full decoded article list and publishes it to
 * the repository when documents were added, modified or removed. It also drives the one-shot
 * continuation that startListen suspends on. The resumed flag, created fresh per startListen call,
 * separates the first server snapshot or error, which resumes that continuation once, from later
 * events on the running stream. On a later error the listener is detached and the repository
 * reloads from cache instead.
 */
package app.article.loader

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firestore.FirestoreQuerySnapshot
import app.tour2.OfflineAutoManager
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

/**
 * Listener callback for Firestore list-query changes.
 *
 * Processing steps per snapshot:
 * 1. Classify changed document IDs (added/modified → changedIds, removed → removedIds)
 * 2. Decode all documents to [UniHubCollectionEntry]
 * 3. Publish via [ArticleRepository.publishArticles] when something changed
 * 4. Notify [OfflineAutoManager] on server (non-cache) snapshots of guided tours
 *
 * ## [resumed] flag
 *
 * - **Initial load** (resumed=false): the first server snapshot resumes the
 *   [continuation]; a listener error resumes it with that error.
 * - **Active stream** (resumed=true): a listener error falls back to the
 *   cached collection contents.
 */
internal class ListSnapshotListener(
    private val listenId: String,
    private val client: FirestoreJsonConverter,
    private val store: ArticleRepository,
    private val logTag: String,
    private val resumed: Ref.BooleanRef,
    private val continuation: CancellableContinuation<Unit>,
) : EventListener<QuerySnapshot> {

    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (value == null) {
            onErrorEvent(error)
            return
        }

        // Insertion-ordered sets keep the change order and hold each document id at most once.
        val changedIds = LinkedHashSet<String>()
        val removedIds = LinkedHashSet<String>()

        value.documentChanges.forEach { change ->
            if (change.type == DocumentChange.Type.REMOVED) {
                removedIds += change.document.id
            } else {
                changedIds += change.document.id
            }
        }

        // Decodes every document in the snapshot, not only the changed ones, so the published list
        // is the whole query result; a document with null data or a decode failure is dropped,
        // logged, and the rest are kept.
        val docs = value.documents.mapNotNullTo(ArrayList()) { doc ->
            try {
                doc.data?.let { mapData ->
                    val json = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(client.present(mapData)))
                    client.json.decodeFromJsonElement(UniHubCollectionEntry.serializer(), json)
                }
            } catch (error: Exception) {
                AppLogger.warning(
                    "[UniFirestoreClient] LISTEN $listenId: ${doc.id} not decoded (${error.message})",
                    LogCategory.Network
                )
                null
            }
        }

        val fromCache = value.metadata.isFromCache
        val result = FirestoreQuerySnapshot(docs, changedIds, removedIds, fromCache)
        // With metadata changes included, a snapshot may only flip cache or pending-write flags,
        // leaving both sets empty; for example 2 added plus 1 removed publishes all docs, while 0
        // and 0 publishes nothing.
        val hasChanges = result.changedIds.isNotEmpty() || result.removedIds.isNotEmpty()
        if (hasChanges) {
            store.publishArticles(docs)
        }
        // Cache snapshots without changes stay silent, while every server snapshot is logged; the
        // total is read after any publish above.
        if (hasChanges || !fromCache) {
            val total = store.articles.value.size
            val source = if (fromCache) "cache" else "server"
            AppLogger.info(
                "[$logTag] $total articles (${source}, ${result.changedIds.size} changed, ${result.removedIds.size} removed)",
                LogCategory.AppArticles
            )
        }
        // Only server snapshots count for resuming; a cache snapshot can publish but leaves
        // startListen suspended.
        if (!fromCache) {
            // The flag flips before resuming so later snapshots take the onToursChanged branch;
            // isActive avoids resuming a cancelled continuation.
            if (!resumed.element) {
                resumed.element = true
                if (continuation.isActive) continuation.resume(Unit)
                if (store.type == TourType.GuidedTours) GlobalContext.getOrNull()?.get<OfflineAutoManager>()?.onTrigger("list")
            } else if (result.changedIds.isNotEmpty()) {
                if (store.type == TourType.GuidedTours) GlobalContext.getOrNull()?.get<OfflineAutoManager>()?.onToursChanged(changedIds)
            }
        }
    }

    private fun onErrorEvent(errorValue: FirebaseFirestoreException?) {
        // A null snapshot with a null error still stops the listener, using this synthetic
        // exception.
        val error = errorValue
            ?: IllegalStateException("LISTEN $listenId: no snapshot")
        val reason = Result.failure<Unit>(error).exceptionOrNull()
        if (reason != null) {
            AppLogger.error(
                "[$logTag] List listener stopped: ${reason.message}",
                LogCategory.AppArticles
            )
            store.listener?.remove()
            store.listener = null
            // After the initial load nobody awaits the continuation, so the error is absorbed:
            // paging restarts and cached contents are reloaded.
            if (resumed.element) {
                // The loader starts the listener again on its next trigger (network, user, foreground).
                store.pager.reset()
                store.scope.launch { store.loadFromCache() }
            } else {
                // Setting the flag first means a later error event takes the cache-fallback branch
                // instead of resuming again.
                resumed.element = true
                if (continuation.isActive) continuation.resumeWithException(reason)
            }
        }
    }

}

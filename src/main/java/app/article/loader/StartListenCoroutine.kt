package app.article.loader

import app.filelog.AppLogger
import app.filelog.LogCategory
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

/**
 * Starts a real-time Firestore snapshot listener on the configured collection.
 *
 * ## Behaviour
 * - Waits for the **first server snapshot** (not cache) before resuming.
 * - If the listener fails before that: **resume with error** for the **initial load**
 *   (lets the caller handle fallback). For the **active stream** (already resumed),
 *   falls back to cached collection contents.
 *
 * @param store ArticleRepository with its filters and collection path configured.
 */
internal suspend fun startListen(store: ArticleRepository) {
    // Drops any previous registration so only one listener publishes into the repository.
    store.listener?.remove()

    val client = store.route.client
    val basePath = store.config.path()
    var query: Query = client.firestore.collection(basePath)
    // Filters apply in list order, iterating a copy so changes to filters during setup leave this
    // loop unaffected.
    for (filter in store.filters.toList()) {
        query = filter(query)
    }

    if (client.config.enableLogging) {
        AppLogger.debug("[UniFirestoreClient] LISTEN $basePath", LogCategory.Network)
    }

    // Each call gets a fresh resumed flag, so one stream's state never leaks into the next.
    suspendCancellableCoroutine<Unit> { cont ->
        val listener = ListSnapshotListener(
            listenId = basePath,
            client = client,
            store = store,
            logTag = store.logTag,
            resumed = Ref.BooleanRef(),
            continuation = cont,
        )
        // The listener stays registered after the caller resumes and keeps publishing until an
        // error or the next startListen.
        store.listener = query.addSnapshotListener(MetadataChanges.INCLUDE, listener)
    }
}

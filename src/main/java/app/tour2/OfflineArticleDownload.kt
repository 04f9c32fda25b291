/*
 * Downloads an article set into a cache file, then saves it as an offline manifest entry or
 * deletes the partial file. A cancelled download comes back as a null result. The scope's activity
 * afterwards tells a cancellation apart from a failure.
 */
package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.logging.logWarning
import app.serial.TourType
import app.uni.models.UniWhatsNewArticle
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.components.AlertSeverity

/**
 * Downloads [articles] into [cacheFile] and keeps the result as the offline entry
 * for [articleKey]. On failure or cancellation the partial file is deleted; only a
 * failure is reported to the user.
 */
internal suspend fun CoroutineScope.offlineArticleDownload(
    manager: ArticleViewModel,
    articles: ArrayList<String>,
    cacheFile: File,
    articleKey: String,
    source: UniWhatsNewArticle,
    target: TourType,
) {
    val files: Map<String, Any>? = try {
        manager.downloadAll(articles, cacheFile, MultiActionHandler(5, manager, articleKey))
    } catch (e: CancellationException) {
        // Swallowing the cancellation lets the bookkeeping and cleanup below still run; null means
        // no usable result.
        null
    }
    // Read after the catch: a null result while the scope is still active counts as a failure, not
    // a cancellation.
    val cancelled = !isActive
    // The identity check clears the entry only while this coroutine's job is still registered for
    // the key, so a newer download for the same key is left alone.
    if (manager.jobs[articleKey] === coroutineContext[Job]) {
        manager.jobs.remove(articleKey)
        manager.setState(articleKey, null)
    }
    if (files != null && !cancelled) {
        val downloadedAt = System.currentTimeMillis()
        // A null entry returns early, with no manifest, no log and no file deletion.
        val entry = manager.encodeArticle(source, target, files, downloadedAt) ?: return
        val key = articleKey
        manager.saveManifest(entry, key)
        AppLogger.instance.logInfo("[OfflineArticle] $key: kept offline (${entry.totalSize()} bytes)", LogCategory.AppWhatsNew)
    } else {
        logWarning("[OfflineArticle] $articleKey: download ${if (cancelled) "cancelled" else "failed"}", LogCategory.AppWhatsNew)
        // NonCancellable lets the deletion finish even though this coroutine may already be
        // cancelled.
        withContext(NonCancellable + Dispatchers.IO) { deleteFileResultAction(cacheFile) }
        // only a real failure is visible to the user — a cancellation they asked for
        if (!cancelled) {
            manager.showStringMessage(R.string.sFailedToDownload, AlertSeverity.Warning)
            // This runs on the manager's own scope rather than the scope this function was called
            // on.
            manager.scope.launch {
                manager.apply {
                    withContext(NonCancellable) {
                        removeTransient(articleKey)
                        // The state is reset only when no offline entry exists for this key.
                        if (offlineList().none { it.uri == articleKey }) setState(articleKey, null)
                    }
                }
            }
        }
    }
}

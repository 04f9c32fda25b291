/*
 * Downloads an article's assets into a destination file, clears the article's job and state if
 * this run still owns them, then saves the manifest with the new files added and shows a
 * completion message.
 */
package app.tour2

import com.fentavel.valrevik.R
import ui.components.AlertSeverity
import app.uni.models.OfflineArticleAsset
import app.uni.models.UniOfflineArticleManifest
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class SaveArticleAttachments(
    private val viewModel: ArticleViewModel,
    private val files: List<OfflineArticleAsset>,
    private val requestAdaptor: File,
    private val articleId: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result =
            try {
                viewModel.downloadAll(urls = files, destination = requestAdaptor) { }
            } catch (_: kotlinx.coroutines.CancellationException) {
                null
            }

        val jobs = viewModel.jobs
        // Identity check against this coroutine's Job: the entry and state are cleared only when
        // this run is still the one registered for articleId, so a newer download that replaced it
        // keeps its entry.
        if (jobs[articleId] === scope.coroutineContext[Job]) {
            jobs.remove(articleId)
            viewModel.setState(articleId, state = null)
        }

        // Saving needs both a download result and an existing manifest; if either is null, nothing
        // is written.
        val expr = viewModel.manifests.value[articleId]
        if (result != null && expr != null) {
            // The result is added after the existing files, and every other manifest field is
            // copied unchanged.
            val updatedFiles = expr.files + result
            viewModel.saveManifest(
                manifest = UniOfflineArticleManifest(
                    articleId = expr.articleId,
                    collection = expr.collection,
                    language = expr.language,
                    title = expr.title,
                    document = expr.document,
                    content = expr.content,
                    files = updatedFiles,
                    downloadedAt = expr.downloadedAt,
                ),
                articleId = articleId,
            )
            viewModel.showStringMessage(resId = R.string.uc_msg_download_complete, severity = AlertSeverity.Normal)
        }
    }
}

/*
 * Runs one catalogue download and reports it through two Compose states. Status moves from
 * progress 0.0 through the reported progress values, then to downloaded or to an error.
 * downloadDone is set only on success.
 */
package settings

import androidx.compose.runtime.MutableState
import app.catalog2.CatalogReleaseStore
import app.data.metadata.UniCatalogReleaseConfig

internal class DownloadCoroutine(
    private val downloader: CatalogReleaseStore,
    private val request: UniCatalogReleaseConfig,
    private val status: MutableState<ToolbarState>,
    private val downloadDone: MutableState<Boolean>,
) {
    suspend fun run() {
        status.value = ProgressState(0.0)
        val onProgress: (Double) -> Unit = { next ->
            status.value = ProgressState(next)
        }
        val localPath = downloader.downloadCatalog(request, onProgress)
        // A null path from downloadCatalog counts as failure, and downloadDone is left untouched.
        if (localPath != null) {
            status.value = DownloadedState
            downloadDone.value = true
        } else {
            status.value = ErrorState("Download failed. Please try again.")
        }
    }
}

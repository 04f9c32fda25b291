/*
 * Dispatches one callback on kind: kind 0 cancels or dequeues a DownloadRequest in the download
 * manager, and any other kind stores a percentage as progress.
 */
package app.actions

import app.debug2.IxraNixDownloadManager
import app.firmware.state.DownloadRequest

class DownloadRequestHandler(
    val viewModel: IxraNixDownloadManager,
    val kind: Int
) : Function1<Any?, Any> {
    override operator fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                p1 as DownloadRequest
                // Requests match by otaFileName alone; with no active item the comparison fails,
                // so the request is filtered out of the queue instead.
                if (viewModel.mutableActiveItem.value?.otaFileName == (p1 as DownloadRequest).otaFileName) {
                    viewModel.downloadJob?.cancel()
                } else {
                    val queue = viewModel.mutableQueue
                    queue.value = queue.value.filterNot {
                        it.otaFileName == (p1 as DownloadRequest).otaFileName
                    }
                }
            }

            else -> {
                p1 as Float
                // A percentage becomes a fraction, e.g. 50.0 gives 0.5.
                viewModel.mutableProgress.value = p1 / 100.0f
            }
        }
        return Unit
    }
}

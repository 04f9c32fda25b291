package app.actions

import app.debug2.IxraNixDownloadManager
import app.debug2.UpdateStateRunning
import app.debug2.fetchVersionsCoroutine
import kotlinx.coroutines.launch

// Kind 0 restarts the fetch; any other kind clears the queue and cancels the download.
fun updateStateAction(kind: Int,viewModel:IxraNixDownloadManager): () -> Unit = {
    when (kind) {
        0->{
            // Unlike updateStartCoroutine, this sets Running without checking the current state
            // first.
            viewModel.mutableStatus.value = UpdateStateRunning
            viewModel.scope.launch { fetchVersionsCoroutine(viewModel) }
        }
        else -> {
            // The queue is emptied before the cancel. A null downloadJob leaves only the queue
            // cleared.
            viewModel.mutableQueue.value = emptyList()
            viewModel.downloadJob?.cancel()
        }
    }
}

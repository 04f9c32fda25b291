package app.actions

import androidx.compose.runtime.State
import app.debug2.IxraNixDownloadManager
import app.debug2.UpdateState
import app.debug2.UpdateStateRunning
import app.debug2.fetchVersionsCoroutine
import kotlinx.coroutines.launch

/** While the update state is Running, marks the status Running and starts fetching the versions. */
fun updateStartCoroutine(viewModel: IxraNixDownloadManager,stateRef: State<UpdateState>) {
    // From any state other than Running this call does nothing.
    if (stateRef.value !is UpdateStateRunning) return
    viewModel.mutableStatus.value = UpdateStateRunning
    // The fetch runs on the view model's scope, and this function returns without waiting for it.
    viewModel.scope.launch {
        fetchVersionsCoroutine(viewModel)
    }
}

/*
 * Deletes the account only when the session reports a recent login for accountId, and otherwise
 * shows a warning; UI follow-ups are launched on Main in the view model's scope, not run inline.
 */
package app.valrevik

import androidx.lifecycle.viewModelScope
import app.session2.SessionState
import app.settings.ui.CallbackAdapter
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountCoroutine(
    private val viewModel: app.valrevik.AccountViewModel,
    private val errorTarget: CallbackAdapter
) {

    suspend fun run() {
        try {
            if (!SessionState.getHolder().isRecentLogin(viewModel.accountId)) {
                viewModel.viewModelScope.launch(Dispatchers.Main) { ShowWarningCoroutine(viewModel).run() }
            } else {
                SessionState.getHolder().deleteAccount()
            }
        } catch (e: Exception) {
            // A Firebase recent-login rejection gets its own notice; every other Exception goes to
            // errorTarget.
            if (e is FirebaseAuthRecentLoginRequiredException) {
                viewModel.viewModelScope.launch(Dispatchers.Main) { ShowNoticeCoroutine(viewModel).run() }
            } else {
                viewModel.viewModelScope.launch(Dispatchers.Main) { ResourceNotifyCoroutine(errorTarget).run() }
            }
        }
        // Reached after success or any caught Exception; postValue lets this run off the main
        // thread.
        viewModel.completion.postValue(false)
        viewModel.viewModelScope.launch(Dispatchers.Default) { ArticleAudioController().run() }
    }
}

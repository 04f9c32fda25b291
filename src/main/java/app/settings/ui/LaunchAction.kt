/*
 * Maps a fixed integer id to one of several jobs, each launched on Dispatchers.Default inside the
 * view model's viewModelScope, so the job is cancelled when that view model is cleared. The
 * callback returns Unit, so callers cannot await or cancel the job.
 */
package app.settings.ui

import app.valrevik.RefreshStatus
import app.valrevik.StartupCoroutine
import app.valrevik.StatusViewModel2
import app.valrevik.SignOutJob
import app.valrevik.SyncStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class LaunchAction(private val viewModel: StatusViewModel2, private val id: Int): () -> Unit{
    override fun invoke() {
      // Both id 3 and any id outside 0 to 3 run SyncStatus with the view model.
      when (id) {
            0 -> viewModel.viewModelScope.launch(Dispatchers.Default) {
                RefreshStatus(viewModel)
            }
            1 -> viewModel.viewModelScope.launch(Dispatchers.Default) {
                StartupCoroutine()
            }
          2 -> viewModel.viewModelScope.launch(Dispatchers.Default) {
              SignOutJob()
          }
          3 -> viewModel.viewModelScope.launch(Dispatchers.Default) {
              SyncStatus(viewModel)
          } else -> viewModel.viewModelScope.launch(Dispatchers.Default) {
                SyncStatus(viewModel)
            }
        }
    }
}

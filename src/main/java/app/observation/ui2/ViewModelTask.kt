/*
 * Runs one of two view model actions on the Default dispatcher within the view model's scope, so
 * launched work is cancelled when the view model is cleared.
 */
package app.observation.ui2

import androidx.lifecycle.viewModelScope
import app.observation.TelescopeViewModel
import app.observation.UpdateCheckAction
import app.observation.PostEnabledStateJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// flag selects which view model action this task runs
class ViewModelTask(
    val viewModel: TelescopeViewModel,
    val flag: Int
) : Function0<Unit> {

    override fun invoke() {
        when (flag) {
            0 -> {
                // Setting pendingStart before launching makes repeat calls do nothing while it
                // stays true; the else branch has no such guard.
                if (!viewModel.pendingStart && viewModel.connected) {
                    viewModel.pendingStart = true
                    viewModel.busyLive.postValue(true)
                    viewModel.viewModelScope.launch(Dispatchers.Default, block = UpdateCheckAction(viewModel))
                }
            }

            else -> {
                val viewModel = viewModel
                val coroutineScope = viewModel.viewModelScope
                coroutineScope.launch(Dispatchers.Default, block = PostEnabledStateJob(viewModel))
            }
        }
    }
}

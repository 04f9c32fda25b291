/*
 * Starts FetchCoroutine off the main thread inside the view model's scope and returns at once
 * without keeping the job.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import app.valrevik.FetchCoroutine
import app.valrevik.PrefsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public fun LaunchJob(viewModel: PrefsViewModel) {
    // The viewModelScope is cancelled when the view model is cleared, which stops the work.
    // Dispatchers.Default keeps it off the main thread.
    viewModel.viewModelScope.launch(Dispatchers.Default) {
        FetchCoroutine().run()
    }
}

/*
 * Launches the e-mail opt-in status load in the view model's scope, so it outlives the calling
 * effect.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import app.valrevik.EmailPrefsViewModel
import kotlinx.coroutines.launch

suspend fun EmailNotificationSubscribeEffect(viewModel: EmailPrefsViewModel) {
    viewModel.viewModelScope.launch {
        EmailPrefsViewModel.LoadStatusCoroutine(viewModel)
    }
}

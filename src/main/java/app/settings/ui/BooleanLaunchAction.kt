/*
 * Turns a toggle callback into a background job on the view model's scope, choosing the coroutine
 * by id rather than by the checked value.
 */
package app.settings.ui

import app.valrevik.DisableCoroutine
import app.valrevik.EnableCoroutine
import app.valrevik.StatusViewModel2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class BooleanLaunchAction(private val viewModel: StatusViewModel2, private val id: Int
): (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // id 0 runs EnableCoroutine; any other id, negative included, runs DisableCoroutine.
        when (id) {
            0 -> viewModel.viewModelScope.launch(Dispatchers.Default) {
                EnableCoroutine(viewModel)
            }
            else -> viewModel.viewModelScope.launch(Dispatchers.Default) {
                DisableCoroutine(viewModel)
            }
        }
    }
}

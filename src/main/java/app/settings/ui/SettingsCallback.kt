/*
 * Implements a no-argument callback on StatusViewModel that does one of three things depending on
 * kind.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import app.valrevik.SettingsUploadJob
import app.valrevik.StatusViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsCallback(
    private val viewModel: StatusViewModel,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // isRefreshing is set before the upload job starts, so the UI shows refreshing
                // right away. Kinds other than 0 and 1 fall through to refresh(true).
                viewModel.isRefreshing.value = true
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    SettingsUploadJob(viewModel)
                }
            }

            1 -> {
                viewModel.toggleExpanded()
            }

            else -> {
                viewModel.refresh(true)
            }
        }
    }
}

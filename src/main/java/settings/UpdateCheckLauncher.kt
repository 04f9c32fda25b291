/*
 * Starts an update check in the caller's scope and shows its progress through the toolbar state.
 * The state goes to checking, then to up to date or update available. It falls back to idle if the
 * check throws or the store has recorded an error.
 */
package settings

import androidx.compose.runtime.MutableState
import app.catalog2.CatalogReleaseStore
import app.data.metadata.DownloadNew
import app.data.metadata.UpToDate
import app.data.metadata.UseDownloaded
import app.data.metadata.UseEmbedded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UpdateCheckLauncher(
    private val scope: CoroutineScope,
    private val updateClient: CatalogReleaseStore,
    private val state: MutableState<ToolbarState>,
) {
    fun start() {
        scope.launch {
            state.value = CheckingState
            val decision = try {
                updateClient.resolveDecision("5.1.0", allowNetworkCheck = true)
            } catch (e: Exception) {
                state.value = IdleState
                // Ends only this coroutine and leaves the state idle rather than checking.
                return@launch
            }
            try {
                // A recorded error overrides any decision that was returned.
                if (updateClient.lastErrorFlow.value != null) {
                    state.value = IdleState
                    return@launch
                }
                // Using either the downloaded or the embedded catalogue counts as up to date; only
                // DownloadNew carries a version to show.
                val nextState = when (decision) {
                    is UseDownloaded, is UseEmbedded -> UpToDateState
                    is DownloadNew -> UpdateAvailableState(decision.version)
                    is UpToDate -> UpToDateState
                }
                state.value = nextState
            } catch (e: Exception) {
                state.value = IdleState
            }
        }
    }
}

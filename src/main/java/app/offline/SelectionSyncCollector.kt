/*
 * Copies the client's hasSelections into manager.enabled. It re-reads the value on Compose
 * snapshot changes and applies only values that hold steady for 300 ms.
 */
package app.offline

import androidx.compose.runtime.snapshotFlow
import app.bindings.ApiClient
import kotlinx.coroutines.flow.debounce

class SelectionSyncCollector(
    private val selectionState: ApiClient,
    private val manager: UniOfflineDataManager,
) {
    suspend fun run() {
        snapshotFlow { selectionState.hasSelections }
            .debounce(300L)
            .collect { manager.enabled = it }
    }
}

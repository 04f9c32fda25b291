package app.observation3

import androidx.compose.runtime.snapshotFlow
import app.observation.ObservationViewModel
import kotlinx.coroutines.CoroutineScope

/** Coroutine wrapper for detecting alignment failures. */
class AlignmentWatchJob(
    private val scope: CoroutineScope,
    private val store: ObservationViewModel,
    private val owner: ObservationStore,
) {
    suspend fun run() {
        // The view model's askForAlignment is its alignBlocked state (AlignmentPromptCoroutine).
        snapshotFlow { store.alignBlocked.value }
            .collect(AskForAlignmentCollector(owner))
    }
}

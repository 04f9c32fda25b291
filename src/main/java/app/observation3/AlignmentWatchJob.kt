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
        // scope goes in as holder, but kind 0 never reads holder.
        snapshotFlow { store.getAligning() }
            .collect(StateEmitter(0, owner, scope))
    }
}

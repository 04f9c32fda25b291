/*
 * Collects each changed value of pending as a Boolean and writes it to focusLockedFlow through
 * case 0 of SwitchFlowCollector, suspending until cancelled.
 */
package app.observation3

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.observation.ScopeViewModel

/** Mirrors [ScopeViewModel.pending] into the observation store. */
suspend fun SnapshotFlowCollectJob(pending: ScopeViewModel, viewModel: ObservationStore) {
    snapshotFlow { (pending.pending as State<Boolean>).value }
        .collect(SwitchFlowCollector(viewModel, 0))
}

package app.observation3

import androidx.compose.runtime.snapshotFlow
import app.observation.ObservationViewModel

/** Mirrors a snapshot state of [source] into the observation store. */
suspend fun ObservationFlowCollectJob(viewModel: ObservationStore, source: ObservationViewModel) {
    // Case 1 writes mountReadyFlow, and only changed values are emitted.
    snapshotFlow { source.mountReady.value }
        .collect(SwitchFlowCollector(viewModel, 1))
}

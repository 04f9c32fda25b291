/*
 * Turns reads of a Compose State into a snapshot flow and passes each new value on to a
 * ClusterCollector built for the controller.
 */
package app.compose.callbacks

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.clusters.ClusterController

/** Collects snapshot changes of [source] into [collector]. */
suspend fun SnapshotFlowCollector(
    source: State<*>,
    collector: ClusterController
) {
    val flow = snapshotFlow(StateReader(source, 0))
    // collect suspends until this coroutine is cancelled.
    flow.collect(ClusterCollector(collector, 1))
}

/*
 * Turns reads of the Maps Compose camera position state into a snapshot flow, and feeds each
 * change to the controller's ClusterCollector with code 0.
 */
package app.compose.callbacks

import androidx.compose.runtime.snapshotFlow
import com.google.maps.android.compose.CameraPositionState as ApiClient
import app.clusters.ClusterController

/** Collects snapshot changes read from [source] into [collector]. */
suspend fun StateFlowCollector(
    source: ApiClient,
    collector: ClusterController
) {
    // The reader runs inside a snapshot, so only state it reads triggers a new emission.
    val flow = snapshotFlow(ApiClientReader(source, 0))
    flow.collect(ClusterCollector(collector, 0))
}

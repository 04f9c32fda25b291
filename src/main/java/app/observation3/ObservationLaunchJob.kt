/*
 * Starts five sibling coroutines in the given scope that copy view model state into the store; run
 * returns at once and the children end only when the scope is cancelled.
 */
package app.observation3

import app.observation.ObservationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the observation collector job tree. */
class ObservationLaunchJob(
    private val scope: CoroutineScope,
    private val source: ObservationViewModel,
    private val owner: ObservationStore,
) {
    fun run() {
        scope.launch { ObservationFlowCollectJob(owner, source) }
        scope.launch { TrackingStateJob(source, owner).run() }
        scope.launch {
            // Passes the launched coroutine's own scope.
            AlignmentWatchJob(this, source, owner).run()
        }
        scope.launch { GotoStateJob(source, owner).run() }
        scope.launch { OrientationStateJob(source, owner).run() }
    }
}

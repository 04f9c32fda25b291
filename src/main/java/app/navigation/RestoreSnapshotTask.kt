package app.navigation

import app.astro2.CelestialObjectSnapshot
import reflect.StringUtils

/**
 * Restore snapshot task
 * Loads object trajectory and updates navigation state
 */
class RestoreSnapshotTask(
    private val skyState: SceneCoordinator,
    private val snapshot: CelestialObjectSnapshot
) {

    suspend operator fun invoke() {
        // Load the trajectory, or build one from the snapshot if none was loaded
        val newSnapshot = StringUtils.loadTrajectory(skyState, snapshot)
            ?: StringUtils.buildTrajectory(snapshot)

        skyState.apply {
            // Check if this task is still relevant
            val currentObject = this.lazyState
            // Loading suspends, so the selection may change meanwhile. A result for an object
            // other than lazyState is dropped rather than overwriting observationSnapshot.
            if (currentObject == snapshot.objectId) {
                observationSnapshot = newSnapshot
                StringUtils.updateTrajectories(skyState)
            }
        }
    }
}

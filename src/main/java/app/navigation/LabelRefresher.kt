/*
 * Submits the scene's label candidates through MapHelpers, or skips submission with a debug log
 * when the scene has no snapshots.
 */
package app.navigation

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

/**
 * Submits label candidates to the label system after visibility changes.
 */
internal class LabelRefresher(private val scene: SceneCoordinator) {
    suspend fun run() {
        val snaps = scene.snapshotList
        if (snaps.isEmpty()) {
            AppLogger.instance.logDebug("No snapshots to refresh labels", LogCategory.AppQuaratorLabels)
            return
        }
        AppLogger.instance.logDebug("Refreshing labels for visibility change", LogCategory.AppQuaratorLabels)
        // The apply receiver adds nothing here, because scene is passed explicitly.
        scene.apply {
            MapHelpers.submitLabelCandidates(scene)
        }
    }
}

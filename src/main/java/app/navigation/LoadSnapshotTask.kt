package app.navigation

import app.astro2.CelestialObjectSnapshot
import app.settings.SettingsManager
import reflect.StringUtils

/**
 * Load snapshot task
 * Loads object trajectory and updates navigation state
 */
class LoadSnapshotTask(
    private val skyState: SceneCoordinator,
    private val snapshot: CelestialObjectSnapshot
) {

    /**
     * The trajectory is built even when path display is off, then dropped. State changes only when
     * both showSunPath and showTrajectories are enabled.
     */
    suspend operator fun invoke() {
        // Load the trajectory, or build one from the snapshot if none was loaded
        val newSnapshot = StringUtils.loadTrajectory(skyState, snapshot)
            ?: StringUtils.buildTrajectory(snapshot)

        // Only apply when both path settings are enabled
        val settings = SettingsManager.currentSettings
        if (settings.showSunPath && settings.showTrajectories) {
            skyState.previousSnapshot = newSnapshot
            StringUtils.updateTrajectories(skyState)
        }
    }
}

package app.navigation

import app.filelog.AppLogger
import app.filelog.LogCategory

/**
 * Clears the selected object state, passes an empty selection on, and invokes the sky data
 * loader if one is set.
 */
class DeselectObjectAction(private val scene: SceneCoordinator) {
    suspend operator fun invoke() { run() }

    private suspend fun run() {
        // Captured before clearing so the log shows the previous selection.
        val old = scene.selectedObjectState.value
        AppLogger.instance.logDebug("Deselecting object $old", LogCategory.AppQuaratorSelection)

        scene.selectedObjectFlow.value = null
        scene.renderBridge.deselect()
        // The loader runs only when skyDataLoader is non-null; otherwise deselection ends here.
        scene.skyDataLoader?.invoke()

        AppLogger.instance.logDebug("Deselection complete", LogCategory.AppQuaratorSelection)
    }
}

package app.navigation

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay

/**
 * Debug helper: after a 400 ms delay, logs the injected render-loop fault [target], marks the
 * scene as loaded and passes the fault to the frame listener.
 */
internal class RenderFaultInjector(
    private val target: RenderLoopFault,
    private val scene: SceneCoordinator
) {
    suspend fun run() {
        delay(400)
        AppLogger.instance.logWarning(
            "[SceneCoordinator] Debug render-loop fault injected: $target " +
                "(isRenderingActive=${scene.renderLoopActiveFlow.value} " +
                "wake=${scene.wakeRequested} engine=${scene.engineReady})",
            LogCategory.AppQuaratorRenderer,
        )
        // loaded is set before the listener runs; with no listener the fault is only logged.
        scene.loaded = true
        scene.frameListener?.invoke(target)
    }
}

/*
 * A no-argument callback whose kind code selects the event it handles on the shared QuaratorStore:
 * 0 is a background tap, 1 view ready, 2 time change, 3 pause, and any other value resume.
 */
package app.location3

import app.logging.MapHelpers
import kotlinx.coroutines.launch

class QuaratorCallback(
    val store: QuaratorStore,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                MapHelpers.logDebug("[UniQuaratorStore] Background tapped — clear selection", app.filelog.LogCategory.AppQuaratorRenderer)
                store.pendingLocation.value = null
                // The pending selection is cleared before the optional connection callback runs,
                // and a null connection is skipped.
                store.connection?.invoke()
            }
            1 -> {
                MapHelpers.logInfo("[UniQuaratorStore] View ready — renderer initialized", app.filelog.LogCategory.AppQuaratorRenderer)
                // Initialization runs as a coroutine on the store's scope, so invoke returns
                // before it finishes.
                store.scope.launch { QuaratorInitTask(store).run() }
            }
            2 -> store.onTimeChanged()
            3 -> {
                MapHelpers.logDebug("[UniQuaratorStore] onPause", app.filelog.LogCategory.AppQuaratorRenderer)
                store.renderer.appInForeground = false
                store.renderer.updateRenderLoop()
            }
            else -> {
                MapHelpers.logDebug("[UniQuaratorStore] onResume", app.filelog.LogCategory.AppQuaratorRenderer)
                val wasPaused = !store.renderer.appInForeground
                store.renderer.appInForeground = true
                // A wake is requested only on a paused-to-foreground change, and a repeated resume
                // just refreshes the render loop.
                if (wasPaused) store.renderer.wakeRequested = true
                store.renderer.updateRenderLoop()
            }
        }
    }
}

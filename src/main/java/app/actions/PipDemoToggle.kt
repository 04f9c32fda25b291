/*
 * Turns the demo on or off through state held in the shared PipViewModel. Start and stop each
 * return early when enabled already matches the requested state, so repeated calls do nothing.
 */
package app.actions

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.pip.DebugPipActivator
import app.pip.PipViewModel
import kotlinx.coroutines.launch

/**
 * Spouští (kind 0) nebo zastavuje (jiný kind) demo Picture-in-Picture.
 */
class PipDemoToggle(
    private val model: PipViewModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            // enabled is set before the launch, so a second start call while the demo is running
            // is ignored.
            if (model.enabled.value) return
            model.enabled.value = true
            MapHelpers.info(AppLogger.instance, "[PiPDemo] start", LogCategory.Ui)
            model.job = model.scope.launch { DebugPipActivator(model).invoke() }
        } else {
            if (!model.enabled.value) return
            model.enabled.value = false
            // The stored job is cancelled and cleared so that a later start launches a fresh
            // activator.
            model.job?.cancel()
            model.job = null
            model.message.value = null
            model.controller.expanded.value = false
            model.controller.deactivate2()
            MapHelpers.info(AppLogger.instance, "[PiPDemo] stop", LogCategory.Ui)
        }
    }
}

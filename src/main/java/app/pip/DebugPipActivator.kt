package app.pip

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

/**
 * Activates the debug PiP, then repeats its three sequences for as long as it stays enabled.
 */
class DebugPipActivator(
    private val viewModel: PipViewModel,
) {

  /**
   * This returns only once enabled is false or the coroutine is cancelled. When enabled is already
   * false, it only sets the controller state.
   */
  suspend fun activate() {
    val c = viewModel.controller
    MapHelpers.log(AppLogger, "[PiP] activate(objectName='$OBJECT_NAME')", LogCategory.AppObservation)
    // The anchor is set before active becomes true, so the PiP never turns active with an old
    // anchor.
    c.anchor.value = OBJECT_NAME
    c.active.value = true
    c.animating.value = false

    // enabled is checked only between full rounds, so turning it off mid-round still lets all
    // three sequences finish.
    while (viewModel.enabled.value) {
      viewModel.runToastSequence()
      viewModel.runEnhanceLoop()
      viewModel.runShapeSequence()
    }
  }

  companion object {
    private const val OBJECT_NAME = "Debug PiP"
  }
}

/*
 * Simulates a goto, optionally preceded by an alignment. It steps the store's flags through start
 * and finish states with fixed delays and sends an event at each stage.
 */
package app.observation3

import app.events2.AlignmentEvent
import app.events2.GotoFinishedEvent
import app.events2.GotoStartedEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.observation.AlignmentMode
import device.UniDevice
import kotlinx.coroutines.delay

internal suspend fun gotoSequence(enabled: Boolean, viewModel: ObservationStore, target: UniDevice) {
    // With enabled true, an alignment is simulated first: a 3 s wait, the aligned flags, the
    // alignment event, then a 300 ms pause. The goto therefore starts 3.3 s after the call.
    if (enabled) {
        delay(3000L)
        viewModel.alignedFlow.value = true
        viewModel.observationStatusFlow.value = AlignmentMode.alignmentFinished
        MockEngineDispatch.scope.dispatch(event = AlignmentEvent, observationSpec = target)
        delay(300L)
    }
    viewModel.gotoInProgressFlow.value = true
    viewModel.lastGotoTargetFlow.value = null
    viewModel.autoModeFlow.value = false
    viewModel.cancellingFlow.value = false
    viewModel.observationStatusFlow.value = AlignmentMode.gotoInProgress
    MockEngineDispatch.scope.dispatch(event = GotoStartedEvent, observationSpec = target)
    // The goto takes 5 s. A cancellation during this delay stops the coroutine before the finish
    // flags and event below are reached.
    delay(5000L)
    MapHelpers.logInfo(AppLogger.instance, "[MockEngine] Goto succeeded on '${target.name}'", LogCategory.AppObservation)
    viewModel.gotoInProgressFlow.value = false
    viewModel.lastGotoTargetFlow.value = true
    viewModel.alignedFlow.value = true
    viewModel.observationStatusFlow.value = AlignmentMode.gotoFinished
    viewModel.simulatingFlow.value = true
    viewModel.focusLockedFlow.value = true
    viewModel.mountReadyFlow.value = true
    viewModel.goingToTargetFlow.value = true
    MockEngineDispatch.scope.dispatch(event = GotoFinishedEvent, observationSpec = target)
    return
}

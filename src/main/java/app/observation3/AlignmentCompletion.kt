/*
 * Simulates a finished mount alignment. After a fixed wait it logs success, marks the store as
 * aligned and ready, and sends an alignment event for the target device.
 */
package app.observation3

import app.events2.AlignmentEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.observation.AlignmentMode
import device.UniDevice
import kotlinx.coroutines.delay

internal suspend fun alignmentCompletion(target: UniDevice, viewModel: ObservationStore) {
    // Suspends for three seconds. If the coroutine is cancelled here, no flag is set and no event
    // is sent.
    delay(3000L)
    val instance = AppLogger.instance
    MapHelpers.logInfo(instance, "[MockEngine] Alignment succeeded on '${target.name}'", LogCategory.AppObservation)
    viewModel.alignedFlow.value = true
    viewModel.gotoRequestedFlow.value = false
    viewModel.observationStatusFlow.value = AlignmentMode.alignmentFinished
    viewModel.simulatingFlow.value = true
    viewModel.focusLockedFlow.value = true
    viewModel.mountReadyFlow.value = true
    viewModel.goingToTargetFlow.value = true
    MockEngineDispatch.scope.dispatch(event = AlignmentEvent, observationSpec = target)
    return
}

/*
 * Waits 500 ms, then checks whether the bound device is still in ORIENTATION_PROGRESS. If it is,
 * the coroutine logs and dispatches GotoCancelledEvent for that device.
 */
package app.observation3

import app.events2.GotoCancelledEvent
import device.JobType
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

/** Waits briefly, then resets the bound device's job if it is still orienting. */
suspend fun OrientationResetCoroutine(viewModel: ObservationStore) {
    // Without a bound device there is nothing to check, and the delay is skipped.
    val device = viewModel.getBoundDevice() ?: return
    kotlinx.coroutines.delay(500)
    // The device is looked up again by id after the delay so its current job is read. A device no
    // longer found counts as not orienting.
    val stillOrientation = (viewModel.getDevice().findDevice(device.id)?.currentJob?.type
            == JobType.ORIENTATION_PROGRESS)
    if (stillOrientation) {
        MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] Orientation ended without success/failure event, resetting job for ${device.name}", LogCategory.AppObservation)
        viewModel.getCamera().dispatch(GotoCancelledEvent, device)
    }
}

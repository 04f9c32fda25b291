package app.tour2

import app.tour.TourSession2
import device.UniDevice

/**
 * Sends the jump to [position] on [device], with a new request id taken from [loader].
 */
internal class TourStopJumpJob(
    private val viewModel: GuidedTourSession,
    private val device: UniDevice,
    private val position: UShort,
    private val loader: TourSession2,
) {
    suspend fun run() {
        // Each run draws a new request id, so repeated jumps carry distinct ids.
        val requestId = loader.session.nextRequestId()
        viewModel.jumpToStop(device, position, requestId, true)
    }
}

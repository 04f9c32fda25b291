package app.tour2

import kotlinx.coroutines.Deferred

/**
 * Once [ready] (if any) has completed, sends the position of the stop at [expectedIndex]
 * to every tour device that doesn't have it yet, unless the session stopped or moved
 * to another stop meanwhile.
 */
internal class PendingStepJob(
    private val ready: Deferred<Boolean>?,
    private val viewModel: GuidedTourSession,
    private val expectedIndex: Int,
    private val force: Boolean,
) {
    suspend fun run() {
        // A null ready skips the wait; the awaited Boolean is ignored.
        ready?.await()
        // Checked after the wait, since the session may have stopped or moved meanwhile.
        if (viewModel.phase.value != ConnectionState.Running) return
        if (viewModel.currentIndex.value.toInt() != expectedIndex) return
        val tourSession = viewModel.stopPlaylist ?: return
        // No command for this index means nothing is sent.
        val code = tourSession.commandFor(expectedIndex) ?: return

        // Current device already at this position: mark the stop as reached.
        val current = viewModel.currentStopId()
        if (current != null && viewModel.stopStates[current] == code) {
            viewModel.markArrived(expectedIndex)
        }
        for (id in viewModel.tourIds) {
            // Dedup : si la position cible a déjà été envoyée à cet appareil, on saute.
            if (viewModel.stopStates[id] == code) {
                continue
            }
            val device = viewModel.findObject(id) ?: continue
            // Every device jump gets its own request id.
            val reqId = tourSession.session.nextRequestId()
            viewModel.jumpToStop(device, code, reqId, force)
        }
    }
}

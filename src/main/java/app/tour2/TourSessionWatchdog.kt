package app.tour2

class TourSessionWatchdog(
    private val session: GuidedTourSession,
) {
    /**
     * Advances the tour once after a short delay, unless it has stopped running.
     */
    suspend fun run() {
        kotlinx.coroutines.delay(400)
        // The tour may have ended in the meantime.
        if (session.phase.value == TourPhase.Running) session.advance()
    }
}

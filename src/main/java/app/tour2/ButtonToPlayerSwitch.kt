package app.tour2

import kotlinx.coroutines.delay

/**
 * Switches the panel from the button to the player shortly after the tour
 * starts.
 */
class ButtonToPlayerSwitch(
    private val session: GuidedTourSession,
) {
    suspend fun run() {
        delay(32)
        // The tour may have ended in the meantime.
        if (session.panel.value == TourPlayerState.Button &&
            (session.phase.value == TourPhase.Starting ||
                session.phase.value == TourPhase.Running)
        ) {
            // A panel already changed by something else is left as it is.
            session.panel.value = TourPlayerState.Player
        }
    }
}

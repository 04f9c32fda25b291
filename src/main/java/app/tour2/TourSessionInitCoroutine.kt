/*
 * Runs the guided tour session's initialisation as a suspendable task.
 */
package app.tour2

class TourSessionInitCoroutine(
    private val session: GuidedTourSession,
) {
    suspend fun run() {
        session.initSession()
    }
}

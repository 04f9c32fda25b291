/*
 * Runs the session's after-button-press step at once, with no delay.
 */
package app.tour2

internal class ScheduledAudioCheck(
    private val controller: GuidedTourSession,
) {
    suspend fun run() {
        controller.afterButtonPress()
    }
}

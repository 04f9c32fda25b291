/*
 * Runs one step by calling advance on the given tour session.
 */
package app.tour2

internal class AudioRecoveryCheck(
    private val controller: GuidedTourSession,
) {
    suspend fun run() {
        controller.advance()
    }
}

/*
 * Waits 2.5 s, awaits the session's banner audio, then runs its after-button-press step.
 */
package app.tour2

import kotlinx.coroutines.delay

internal class DelayedAudioRetry(
    private val controller: GuidedTourSession,
) {
    suspend fun run() {
        delay(2500L)
        controller.awaitBannerAudio()
        controller.afterButtonPress()
    }
}

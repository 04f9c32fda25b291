/*
 * Waits five seconds, then posts false to the secondary reset flag.
 */
package app.observation

import kotlinx.coroutines.delay

suspend fun VisionViewModel.secondaryResetDelay() {
    delay(5000L)

    secondaryResetLive.postValue(false)
}

/*
 * Waits five seconds, then posts false to the primary reset flag.
 */
package app.observation

import kotlinx.coroutines.delay

suspend fun VisionViewModel.primaryResetDelay() {
    delay(5000L)

    primaryResetLive.postValue(false)
}

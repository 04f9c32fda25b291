/*
 * Drives a controller flag on a fixed timing loop until the calling coroutine is cancelled.
 */
package app.home

import kotlinx.coroutines.delay

// Blinks the swipe-up hint twice every few seconds, forever.
class HintBlinkLoop(private val controller: SwipeUpHintController) {
    suspend fun run() {
        delay(540L)
        controller.hintSuppressed = true
        while (true) {
            delay(2880L)
            // Each pulse holds lifecycleRefreshing true for 216 ms and then false for 216 ms, so a
            // two-pulse burst lasts 864 ms.
            repeat(2) {
                controller.lifecycleRefreshing.value = true
                delay(216L)
                controller.lifecycleRefreshing.value = false
                delay(216L)
            }
        }
    }
}

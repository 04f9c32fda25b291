package app.home

import kotlinx.coroutines.delay

/** Pulses the swipe-up hint, then hides the overlay and clears the hint job. */
suspend fun hintFlashCoroutine() {
    SwipeUpHintController.sheetVisible.value = true
    // The sheet shows for 260 ms, then 700 ms pass before the overlay hides, 960 ms in all.
    delay(260)
    SwipeUpHintController.sheetVisible.value = false
    delay(700)
    SwipeUpHintController.overlayVisible.value = false
    // The job reference is cleared only after the full pulse has finished.
    SwipeUpHintController.hintJob = null
}

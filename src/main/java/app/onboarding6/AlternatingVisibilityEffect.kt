package app.onboarding6

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Hides immediately when [startHidden] is set, otherwise shows after a 700 ms delay.
 */
suspend fun alternatingVisibilityEffect(startHidden: Boolean, visibleState: MutableState<Boolean>) {
    // Hiding takes effect at once, but showing waits 700 ms. A cancelled wait leaves the value
    // unchanged.
    if (startHidden) {
        visibleState.value = false
    } else {
        delay(700)
        visibleState.value = true
    }
}

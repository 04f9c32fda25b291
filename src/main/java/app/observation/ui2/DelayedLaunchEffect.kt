package app.observation.ui2

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Clears pageState after a fixed wait, so a shown notice hides itself.
 */
class DelayedLaunchEffect(
    val pageState: MutableState<Boolean>

) {

    // Waits seven seconds, then resets the flag on the main thread
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the calling job is cancelled during this wait, the reset never runs.
        delay(7000L)
        scope.launch(Dispatchers.Main) {
            pageState.value = false
        }
    }

}

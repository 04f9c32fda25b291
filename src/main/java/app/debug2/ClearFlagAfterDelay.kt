/*
 * Suspends for the short debug-menu delay, then sets the given flag to false.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearFlagAfterDelay(state: MutableState<Boolean>) {
    delay(DebugMenuTokens.shortDelayMillis)
    state.value = false
}

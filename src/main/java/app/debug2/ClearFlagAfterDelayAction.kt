/*
 * Suspends for DebugMenuTokens.shortDelayMillis, then sets the given boolean state back to false.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clearFlagAfterDelayAction(
    flagState: MutableState<Boolean>
) {
    delay(DebugMenuTokens.shortDelayMillis)
    flagState.value = false
}

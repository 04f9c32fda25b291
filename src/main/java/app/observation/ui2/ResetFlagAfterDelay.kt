/*
 * Waits one second, then sets the given flag to false.
 */
package app.observation.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ResetFlagAfterDelay(flag: MutableState<Boolean>) {
    delay(1000L)
    flag.value = false
}

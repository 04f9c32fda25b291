/*
 * Hides the commands after 200 ms, but only if nothing is loading and search text exists when
 * called; the condition is not rechecked after the pause.
 */
package app.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetAfterDelay(
    showCommands: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    hasSearchText: MutableState<Boolean>
) {
    if (!isLoading.value && hasSearchText.value) {
        delay(200)
        showCommands.value = false
    }
}

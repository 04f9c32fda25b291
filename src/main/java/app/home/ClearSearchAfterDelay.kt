/*
 * After 300 ms, collapses the search and sets the holder's state to null.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.catalog3.SkyObject
import app.debug.UiStateHolder
import kotlinx.coroutines.delay

/**
 * Clears search after a delay
 */
suspend fun ClearSearchAfterDelay(
    ignoreSearchHolder: UiStateHolder,
    isSearchExpanded: MutableState<Boolean>
) {
    // If the calling coroutine is cancelled during this wait, neither value changes.
    delay(300L)
    isSearchExpanded.value = false
    ignoreSearchHolder.mutableState.value = null
}

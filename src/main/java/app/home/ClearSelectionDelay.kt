package app.home

import app.debug.UiStateHolder
import kotlinx.coroutines.delay

/**
 * Clears the selection after a short delay.
 */
   suspend fun ClearSelectionDelay(
        connection: UiStateHolder,
        connectHub: androidx.compose.runtime.MutableState<Boolean>
    ) {
        // Cancelling during the wait leaves both values unchanged.
        delay(300L)
        connectHub.value = false
        connection.mutableState.value = null
    }

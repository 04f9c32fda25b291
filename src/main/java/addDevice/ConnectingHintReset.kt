package addDevice

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private const val CONNECTING_HINT_DELAY_MS = 3000L

/**
 * If the hint is visible while a connection is pending, hides it
 * after [CONNECTING_HINT_DELAY_MS].
 */
internal suspend fun resetConnectingHint(pendingState: MutableState<Boolean>, visibleState: MutableState<Boolean>) {
    // Acts only when a connection is pending and the hint is shown.
    if (!pendingState.value || !visibleState.value) return

    delay(CONNECTING_HINT_DELAY_MS)
    visibleState.value = false
}

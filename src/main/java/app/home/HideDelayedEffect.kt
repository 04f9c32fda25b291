package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clear presented object shortly after sheet closes
internal suspend fun HideDelayedEffect(
    visibleFlag: MutableState<Boolean>,
    objectState: MutableState<Any?>
) {
    // If cancelled during the 250 ms delay, objectState keeps its object.
    if (!visibleFlag.value) {
        delay(250)
        objectState.value = null
    }
}

package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Advances the index once after 6 seconds when visible and the list is not empty. */
class CarouselAdvancer(
    val items: List<Any?>,
    val visible: MutableState<Boolean>,
    val indexState: MutableIntState
) {
    /**
     * The isNotEmpty check prevents division by zero in the modulo, which wraps the index; e.g.
     * index 2 of 3 items becomes 0.
     */
    suspend fun execute() {
        if (visible.value && items.isNotEmpty()) {
            delay(6000L)
            indexState.intValue = (indexState.intValue + 1) % items.size
        }
    }
}

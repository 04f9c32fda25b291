/*
 * Waits 300 ms, then sets one of three flags to true according to the ordinal of mode: first,
 * second or third for ordinals 0, 1 and 2; any other ordinal throws.
 */
package app.ui.hub

import androidx.compose.runtime.MutableState
import auth.ui.Action
import kotlinx.coroutines.delay

internal class StateFlagCoroutine(private val mode: Action, private val flagFirst: MutableState<Boolean>, private val flagSecond: MutableState<Boolean>, private val flagThird: MutableState<Boolean>) {
    public suspend fun run() {
        delay(timeMillis = 300L)
        when (mode.ordinal) {
            0 -> {
                flagFirst.value = true
            }
            1 -> {
                flagSecond.value = true
            }
            2 -> {
                flagThird.value = true
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

package app.search

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * Advances the index every 2 seconds, wrapping at list.size, until cancelled; with an empty list,
 * the modulo by zero throws ArithmeticException.
 */
internal suspend fun rotatingIndexTicker(
    list: List<String>,
    currentIndex: MutableIntState
) {
    delay(2000)
    while (true) {
        currentIndex.intValue = (currentIndex.intValue + 1) % list.size
        delay(2000)
    }
}

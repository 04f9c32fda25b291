/*
 * Suspend callback that drives a Compose flag: it sets true at once when immediate, otherwise it
 * waits 1200 ms and then sets false, so clearing always lags behind setting.
 */
package app.home

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedFlagSetter(
    private val immediate: Boolean,
    private val flagState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (immediate) {
            flagState.value = true
        } else {
            delay(1200)
            flagState.value = false
        }
    }
}

/*
 * Loops forever, publishing the current Unix time in whole seconds to the shared state roughly
 * once a second.
 */
package app.floatingbutton

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clockTicker(nowSeconds: MutableState<Long>) {
    while (true) {
        nowSeconds.value = System.currentTimeMillis() / 1000
        delay(1000)
    }
}

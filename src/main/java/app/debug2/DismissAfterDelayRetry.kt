/*
 * Waits the long debug-menu delay, then passes the given flag and false to setFlag.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.observation.ui.setFlag
import kotlinx.coroutines.delay

suspend fun dismissAfterDelayRetry(state: MutableState<Boolean>) {
    delay(DebugMenuTokens.longDelayMillis)
    setFlag(state, false)
}

/*
 * Clears the battery warning message six seconds after a hint appears, whatever the message holds
 * by then.
 */
package app.home

import androidx.compose.runtime.State
import app.status.BatteryWarningManager
import kotlinx.coroutines.delay

// Auto-dismiss battery hint
internal suspend fun HintDismissEffect(
    manager: BatteryWarningManager,
    hintState: State<Any?>
) {
    if (hintState.value != null) {
        delay(6000)
        manager.messageState.value = null
    }
}

/*
 * Asks EnvisionSession to switch the device's distance unit to miles and shows the text that the
 * result describes about itself. An unacknowledged write, or an acknowledged one whose after value
 * differs from requested, is shown as an error.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.units.DistanceUnit
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import device.UniDevice
import kotlinx.coroutines.CoroutineScope

internal suspend fun setMilesAction(
    device: UniDevice,
    scope: CoroutineScope,
    messageState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    statusState: MutableState<MessageStatus?>
) {
    try {
        val result = EnvisionSession.setDistanceUnit(DistanceUnit.Miles, device)
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            result.describe(),
            // Success when the write was skipped or acknowledged with the requested value
            if (result.skipped || (result.acked && result.after == result.requested)) {
                MessageStatus.Success
            } else {
                MessageStatus.Error
            }
        )
    } catch (e: Exception) {
        // Exceptions thrown by setDistanceUnit or by result.describe both land here and are
        // reported with their message.
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "Set distance unit failed: ${e.message}", MessageStatus.Error
        )
    }
}

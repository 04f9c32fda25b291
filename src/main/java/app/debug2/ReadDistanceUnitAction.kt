/*
 * Reads the device's distance unit through EnvisionSession and reports the outcome with
 * showDebugMessage. The caller's scope and its three state holders are passed through unchanged,
 * and the unit appears as DistanceUnit.describe text.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.units.DistanceUnit
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import device.UniDevice
import kotlinx.coroutines.CoroutineScope

internal suspend fun readDistanceUnitAction(
    device: UniDevice,
    scope: CoroutineScope,
    messageState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    statusState: MutableState<MessageStatus?>
) {
    try {
        val metric = EnvisionSession.readDistanceUnit(device)
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "Distance unit: ${DistanceUnit.describe(metric)}", MessageStatus.Success
        )
    } catch (e: Exception) {
        // Any exception from the read ends up here, so the message shows the exception's text
        // instead of a unit.
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "Read distance unit failed: ${e.message}", MessageStatus.Error
        )
    }
}

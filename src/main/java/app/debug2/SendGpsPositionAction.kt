/*
 * Sends the latest known location to the connected device and reports each stage through the debug
 * message helpers. It stops early when there is no connected device or no location. Otherwise an
 * info message comes before the send, and a success or error message follows it.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import app.location3.LocationStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun sendGpsPositionAction(
    location: LocationStore,
    client: DevicesStateStore,
    scope: CoroutineScope,
    messageState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    statusState: MutableState<MessageStatus?>
) {
    // With no connected device the function returns silently and shows no message at all.
    val dav = client.findConnectedDevice() ?: return

    val uniLocation = location.locationStateReadOnly.value
    if (uniLocation == null) {
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "No location available",
            MessageStatus.Error
        )
        return
    }

    showDebugMessageInfo(scope, messageState, loadingState, statusState, "Sending GPS position...")

    try {
        dav.sendGpsPosition(uniLocation)
        // Coordinates are shown with six decimals, so a latitude of 52.5 appears as 52.500000.
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "Position sent (${String.format("%.6f", uniLocation.latitude)}, " +
                    "${String.format("%.6f", uniLocation.longitude)})",
            MessageStatus.Success
        )
    } catch (e: Exception) {
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "Position send failed: ${e.message}",
            MessageStatus.Error
        )
    }
}

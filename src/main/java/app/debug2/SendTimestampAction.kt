/*
 * Sends the current Unix time in whole seconds to the connected device. An info message is shown
 * before the send, and a success or error message after it.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun sendTimestampAction(
    client: DevicesStateStore,
    scope: CoroutineScope,
    messageState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    statusState: MutableState<MessageStatus?>
) {
    // With no connected device nothing is sent and no message appears.
    val davin = client.findConnectedDevice() ?: return

    // Integer division drops the milliseconds, so 1999 ms becomes 1 s.
    val timestamp = System.currentTimeMillis() / 1000

    showDebugMessageInfo(scope, messageState, loadingState, statusState, "Sending timestamp...")

    try {
        davin.sendTimestamp(timestamp)
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "Timestamp sent ($timestamp)",
            MessageStatus.Success
        )
    } catch (e: Exception) {
        showDebugMessage(
            scope, messageState, loadingState, statusState,
            "Timestamp send failed: ${e.message}",
            MessageStatus.Error
        )
    }
}

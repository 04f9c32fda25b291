/*
 * Debug-menu action that asks the connected device for its USB state and shows the result as a
 * success message. Any Exception from the query is caught and shown as an error with its message,
 * so nothing reaches the caller.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun usbQueryAction(
    devices: DevicesStateStore,
    scope: CoroutineScope,
    status: MutableState<ActivityLifecycleListener?>,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
) {
    val client = DebugMenuComponents.findConnectedDevice(devices) ?: return

    DebugMenuComponents.showDebugMessageInfo(scope, status, busy, message, "Querying USB state...")
    try {
        val response = client.queryUsbState(5_000)
        // The message text depends only on response.connected and is either "USB connected" or
        // "USB disconnected".
        DebugMenuComponents.showDebugMessage(
            scope,
            status,
            busy,
            message,
            if (response.connected) "USB connected" else "USB disconnected",
            ActivityLifecycleListener.Success
        )
    } catch (e: Exception) {
        DebugMenuComponents.showDebugMessage(scope, status, busy, message, "USB query failed: ${e.message}", ActivityLifecycleListener.Error)
    }
}

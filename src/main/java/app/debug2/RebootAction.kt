/*
 * Debug-menu action that sends a reboot to the connected device. It posts an info message before
 * the call and a success or error message after it.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun rebootAction(
    devices: DevicesStateStore,
    scope: CoroutineScope,
    status: MutableState<ActivityLifecycleListener?>,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
) {
    val client = DebugMenuComponents.findConnectedDevice(devices) ?: return

    DebugMenuComponents.showDebugMessageInfo(scope, status, busy, message, "Sending reboot...")
    try {
        client.reboot()
        // Success only means reboot() returned without throwing, and the text warns the user that
        // the link is expected to drop.
        DebugMenuComponents.showDebugMessage(scope, status, busy, message, "Reboot sent (link will drop)", ActivityLifecycleListener.Success)
    } catch (e: Exception) {
        DebugMenuComponents.showDebugMessage(scope, status, busy, message, "Reboot send failed: ${e.message}", ActivityLifecycleListener.Error)
    }
}

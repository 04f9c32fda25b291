/*
 * Debug-menu action that turns FS notify off on the connected device. It posts an info message,
 * calls setFsNotify(false), and then shows either a success message or an error that carries the
 * exception text.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun fsNotifyEndAction(
    devices: DevicesStateStore,
    scope: CoroutineScope,
    status: MutableState<ActivityLifecycleListener?>,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
) {
    // When findConnectedDevice yields null, the action returns before it posts any message of its
    // own.
    val client = DebugMenuComponents.findConnectedDevice(devices) ?: return

    DebugMenuComponents.showDebugMessageInfo(scope, status, busy, message, "Sending FS notify end (1)...")
    try {
        client.setFsNotify(false)
        DebugMenuComponents.showDebugMessage(scope, status, busy, message, "FS notify end (1) sent", ActivityLifecycleListener.Success)
    } catch (e: Exception) {
        DebugMenuComponents.showDebugMessage(scope, status, busy, message, "FS notify end (1) failed: ${e.message}", ActivityLifecycleListener.Error)
    }
}

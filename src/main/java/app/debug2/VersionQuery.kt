/*
 * Debug-menu action that reads the connected device's firmware version and joins the STM32 and nRF
 * parts into one line. It copies that line to the clipboard under the label "Firmware Version" and
 * shows the same text as a success.
 */
package app.debug2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope

internal suspend fun versionQuery(
    context: Context,
    devices: DevicesStateStore,
    scope: CoroutineScope,
    status: MutableState<ActivityLifecycleListener?>,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
) {
    val client = DebugMenuComponents.findConnectedDevice(devices) ?: return
    DebugMenuComponents.showDebugMessageInfo(scope, status, busy, message, "Querying firmware version...")
    try {
        val version = client.queryFirmwareVersion(5_000)
        val text = "STM32 ${version.stm32Version()} / nRF ${version.nrfVersion()}"
        // The copy runs before the success message, so an exception from copying is caught and
        // shown as a version-query error.
        DebugMenuComponents.copyToClipboard(context, "Firmware Version", text)
        DebugMenuComponents.showDebugMessage(scope, status, busy, message, text, ActivityLifecycleListener.Success)
    } catch (e: Exception) {
        DebugMenuComponents.showDebugMessage(scope, status, busy, message, "Version query failed: ${e.message}", ActivityLifecycleListener.Error)
    }
}

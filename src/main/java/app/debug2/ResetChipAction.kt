/*
 * Writes a fixed four-byte packet to the first connected device that ActivityBusyChecker accepts
 * as a binocular. The write is addressed by a UUID built from that device's lastSeen value. Unlike
 * the other actions, it writes through bluetoothController directly instead of through a device
 * client. A missing device is reported as an error rather than skipped silently.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import app.maps.util.ActivityBusyChecker
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

internal suspend fun resetChipAction(
    devices: DevicesStateStore,
    scope: CoroutineScope,
    status: MutableState<ActivityLifecycleListener?>,
    busy: MutableState<Boolean>,
    message: MutableState<String>,
) {
    // Only the first match is used, and any other connected binoculars are ignored.
    val device = devices.connectedDevicesFlow.value.firstOrNull { ActivityBusyChecker.isConnectedBinocular(it) }
    val uuid = device?.lastSeen
    // Both cases end here with the same error: no matching device, or a match whose lastSeen is
    // null.
    if (uuid == null) {
        DebugMenuComponents.showDebugMessage(
            scope,
            status,
            busy,
            message,
            "No connected binocular with a peripheral ID",
            ActivityLifecycleListener.Error
        )
        return
    }

    DebugMenuComponents.showDebugMessageInfo(
        scope,
        status,
        busy,
        message,
        "Sending STM32 RESET_CHIP..."
    )
    try {
        // STM32 RESET_CHIP command (0xAAAAAAAA); the link may drop if the firmware reboots.
        val packet = byteArrayOf(
            0xAA.toByte(), 0xAA.toByte(), 0xAA.toByte(), 0xAA.toByte(),
        )
        // lastSeen's high and low fields become the UUID's most and least significant 64 bits, in
        // that order.
        devices.bluetoothController.writeValue(UUID(uuid.high, uuid.low), packet)
        DebugMenuComponents.showDebugMessage(
            scope,
            status,
            busy,
            message,
            "RESET_CHIP sent (link will drop if firmware auto-reboots)",
            ActivityLifecycleListener.Success,
        )
    } catch (e: Exception) {
        DebugMenuComponents.showDebugMessage(
            scope,
            status,
            busy,
            message,
            "RESET_CHIP send failed: ${e.message}",
            ActivityLifecycleListener.Error,
        )
    }
}

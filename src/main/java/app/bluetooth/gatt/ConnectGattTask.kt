/*
 * Opens a GATT connection and suspends until the continuation stored in connectContinuation is
 * resumed; cancelling disconnects and closes the new connection.
 */
package app.bluetooth.gatt

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun UniBluetoothClient.connectGattTask(
    
    
    device: DeviceState,
    callback: GattCallback
) {
    suspendCancellableCoroutine<Unit> { continuation ->
        connectContinuation = continuation
        // The false autoConnect argument requests a direct connection attempt.
        val newGatt = device.device.connectGatt(context, false, callback)
        device.gatt = newGatt
        continuation.invokeOnCancellation {
            newGatt?.disconnect()
            newGatt?.close()
        }
    }
}

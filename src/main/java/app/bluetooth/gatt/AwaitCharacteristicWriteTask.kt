/*
 * Suspends the caller until the continuation it registers under serviceUuid in batteryWaiters is
 * resumed with a Float or null, and queues a read of the characteristic to produce that result.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun UniBluetoothClient.awaitCharacteristicWriteTask(
    
    
    serviceUuid: UUID,
    gatt: BluetoothGatt,
    device: DeviceState,
    characteristic: BluetoothGattCharacteristic
): Float? {
    return suspendCancellableCoroutine { continuation ->
        batteryWaiters
            .getOrPut(key = serviceUuid) {
                mutableListOf()
            }.add(element = continuation)
        // On cancellation the waiter leaves its list, and the key is dropped once the list is
        // empty, so no cancelled or empty entries stay in the map.
        continuation.invokeOnCancellation {
            val list = batteryWaiters[serviceUuid]
            val value = continuation
            list?.remove(element = value)
            if (list?.isEmpty() == true) {
                batteryWaiters.remove(key = serviceUuid)
            }
        }
        // The read is queued only after the waiter is registered, so even a fast reply finds it.
        enqueueRead(gatt = gatt, state = device, characteristic = characteristic)
    }
}

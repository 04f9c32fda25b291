/*
 * Holds one queued write as a BluetoothOperation: device, payload, target characteristic and write
 * type.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGattCharacteristic
import app.bluetooth.operation.BluetoothOperation

internal data class Send(
    val device: DeviceState,
    val data: ByteArray,
    val channel: BluetoothGattCharacteristic,
    val writeType: Int
) : BluetoothOperation()

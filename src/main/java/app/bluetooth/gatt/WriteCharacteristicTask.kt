/*
 * Passes the characteristic and value to handleCharacteristicRead with writeType as status, then
 * reports completion to onOperationComplete.
 */
package app.bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import java.util.UUID

@SuppressLint("MissingPermission")
internal suspend fun UniBluetoothClient.writeCharacteristicTask(
    gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int
) {
    handleCharacteristicRead(
        gatt = gatt, characteristic = characteristic, value = value, status = writeType
    )
    val seed = gatt.device
        .address.toByteArray()
    // The key is a name-based UUID of the address bytes, so one device address always yields the
    // same key.
    onOperationComplete(
        gatt = gatt, key = UUID
            .nameUUIDFromBytes(
                seed
            )
    )
}

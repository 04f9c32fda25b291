/*
 * Passes the connection, characteristic and bytes unchanged to handleCharacteristicNotification,
 * with the characteristic object given as its uuid argument and the bytes as raw.
 */
package app.bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient

@SuppressLint("MissingPermission")
internal suspend fun UniBluetoothClient.sendBytesTask(
    gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray
) {
    handleCharacteristicNotification(
        gatt = gatt, uuid = characteristic, raw = value
    )
}

/*
 * Forwards the connection, MTU and priority values unchanged to handleConnectionStateChange and
 * does nothing else.
 */
package app.bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient

@SuppressLint("MissingPermission")
internal suspend fun UniBluetoothClient.requestMtuTask(
    gatt: BluetoothGatt,
    mtu: Int,
    priority: Int
) {
    handleConnectionStateChange(
        gatt = gatt, mtu = mtu, connectionPriority = priority
    )
}

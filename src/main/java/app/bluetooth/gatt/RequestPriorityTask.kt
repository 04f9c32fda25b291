/*
 * Forwards the connection and priority value unchanged to handleServicesDiscovered and does
 * nothing else.
 */
package app.bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient

@SuppressLint("MissingPermission")
internal suspend fun UniBluetoothClient.requestPriorityTask(
    gatt: BluetoothGatt, connectionPriority: Int
) {
    handleServicesDiscovered(
        gatt = gatt, connectionPriority = connectionPriority
    )
}

/*
 * Reads a GATT characteristic, retrying while the stack refuses to start the read. If it never
 * starts, the old connection is dropped and the device is reconnected with the same callback.
 */
package app.onboarding2

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.delay

class TelescopeInfo(private val connector: BluetoothRepository, private val characteristic: BluetoothGattCharacteristic, private val callback: GattCallback, private val gatt: BluetoothGatt)  {

    suspend fun run() {
        // Retry the read up to 20 times, then reconnect over LE (transport 2)
        var retry = 0
        // The loop stops early on the first accepted read, so retry stays below 20. The longest
        // wait is 20 × 50 ms, about one second.
        while (retry < 20 && !gatt.readCharacteristic(characteristic)) {
            delay(50)
            retry++
        }
        // A count of exactly 20 means every attempt was refused.
        if (retry == 20) {
            gatt.disconnect()
            gatt.close()
            gatt.device?.let {
                connector.updateGatt(
                    it,
                    it.connectGatt(
                        connector.application, false, callback,
                        2
                    )
                )
            }
        }
    }
}

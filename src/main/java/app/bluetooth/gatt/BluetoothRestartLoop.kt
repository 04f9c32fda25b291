/*
 * Waits five seconds, then calls removeInactivePeripherals on the client every five seconds until
 * the running coroutine is cancelled.
 */
package app.bluetooth.gatt

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.delay

class BluetoothRestartLoop(private val owner: UniBluetoothClient) {
    suspend fun run() {
        delay(5000)
        while (true) {
            owner.removeInactivePeripherals()
            delay(5000)
        }
    }
}

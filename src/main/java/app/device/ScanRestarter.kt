/*
 * Asks the hub's Bluetooth controller to run a ScanTrigger command and logs the outcome; any
 * exception, including a failed cast of the controller to BluetoothStore, is logged as a warning
 * instead of propagating.
 */
package app.device

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ScanTrigger
import app.filelog.AppLogger
import app.filelog.LogCategory

class ScanRestarter(private val manager: DeviceLogic) {
    suspend fun run() {
        try {
            (manager.getHub().bluetoothController as BluetoothStore).executeCommand(ScanTrigger)
            AppLogger.instance.logInfo(
                "[DeviceLogic] Scan restarted after BT power-on",
                LogCategory.General
            )
        } catch (e: Exception) {
            AppLogger.instance.logWarning(
                "[DeviceLogic] Scan restart after power-on rejected: ${e.message}",
                LogCategory.General
            )
        }
    }
}

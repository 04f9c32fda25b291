/*
 * Wraps one scan result so that it can be passed to the client's handleScanResult later from a
 * coroutine.
 */
package app.bluetooth.gatt

import android.bluetooth.le.ScanResult
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient

class ScanResultTask(
    private val owner: UniBluetoothClient, private val scanResult: ScanResult,
) {
    suspend fun run() {
        owner.handleScanResult(scanResult)
    }
}

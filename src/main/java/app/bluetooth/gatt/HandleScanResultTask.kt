/*
 * Holds one scan result and, when run from a coroutine, passes it to the client's
 * handleScanResult.
 */
package app.bluetooth.gatt

import android.bluetooth.le.ScanResult
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient

/**
 * Passes one incoming scan result to [UniBluetoothClient.handleScanResult].
 */
class HandleScanResultTask(
    private val client: UniBluetoothClient,
    private val scanResult: ScanResult,
) {
    suspend fun run() {
        client.handleScanResult(scanResult)
    }
}

/*
 * Turns each scan result into coroutine work on the client's scope. Kind 0 runs handleScanResult,
 * and any other kind runs updateFromScanResult; invoke returns before either finishes.
 */
package app.bluetooth.gatt

import android.bluetooth.le.ScanResult
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.launch

class ScanResultHandler(val client: UniBluetoothClient, val kind: Int) : (ScanResult) -> Unit {
    override fun invoke(p1: ScanResult) {
        when(kind){
            0->client.scope.launch {
                handleScanResult(client, p1)
            }
            else->client.scope.launch {
                updateFromScanResult(client, p1)
            }
        }
    }
}

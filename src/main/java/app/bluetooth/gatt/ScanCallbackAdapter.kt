/*
 * Turns platform scan callbacks into a single function: single and batched results each reach it
 * one result at a time, while scan failures are only logged with their error code.
 */
package app.bluetooth.gatt

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import app.filelog.AppLogger
import app.filelog.LogCategory

class ScanCallbackAdapter(private val callback: (ScanResult) -> Unit) : ScanCallback() {
    final override fun onScanResult(callbackType: Int, result: ScanResult) {
        callback.invoke(result)
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        results.forEach { callback.invoke(it) }
    }

    final override fun onScanFailed(errorCode: Int) {
        AppLogger.error("[BluetoothScanCallback] Scan failed with error code: $errorCode", LogCategory.Bluetooth)
    }

    private fun reportError(errorCode: Int) {
    }
}

package app.bluetooth.gatt

import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.delay

/**
 * 240,000 ms is four minutes between refreshes.
 */
private const val SCAN_REFRESH_INTERVAL_MS = 240_000L

/**
 * Background loop that periodically refreshes the BLE scan to re-arm the system scan timeout.
 *
 * If a targeted scan is active, it is restarted for the same address after the refresh.
 */
class ScanRefreshLoop(private val client: UniBluetoothClient) {
    suspend fun run() {
        while (true) {
            // The delay comes first, so the first refresh happens one full interval after run
            // starts.
            delay(SCAN_REFRESH_INTERVAL_MS)
            // If any of these is missing, this round is skipped and the loop waits another
            // interval.
            val adapter = client.adapter ?: continue
            val scanner = adapter.bluetoothLeScanner ?: continue
            val callback = client.scanCallback ?: continue

            AppLogger.debug("[UniBluetoothClient] Refreshing BLE scan to re-arm system scan timeout", LogCategory.Bluetooth)
            try {
                scanner.stopScan(callback)
                scanner.startScan(emptyList(), client.createScanSettings(), callback)
            } catch (e: Exception) {
                AppLogger.warn("[UniBluetoothClient] BLE scan refresh failed: ${e.message}", LogCategory.Bluetooth)
            }
            // This runs even when the stop or start above threw.
            client.targetAddress?.let { client.startTargetedScan(it) }
        }
    }
}

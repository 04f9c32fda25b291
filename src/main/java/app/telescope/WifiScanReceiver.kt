/*
 * Updates a WifiScanner's state from system broadcasts. kind selects whether an instance handles
 * scan results or WiFi state changes.
 */
package app.telescope

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

class WifiScanReceiver(private val scanner: WifiScanner, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                // The success flag is only logged; results are published either way.
                val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                MapHelpers.logDebug("[WiFiScanner] Scan results available (success=$success)", LogCategory.General)
                scanner.publishResults()
            }
            else -> {
                // A missing extra reads as WIFI_STATE_UNKNOWN. Every state except ENABLED,
                // including ENABLING, counts as disabled and clears both result collections.
                val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                val enabled = state == WifiManager.WIFI_STATE_ENABLED

                MapHelpers.logInfo(AppLogger.instance, "[WiFiScanner] WiFi state changed: enabled=$enabled (state=$state)", LogCategory.General)

                scanner._isWifiEnabled.value = enabled

                if (enabled) {
                    scanner.publishResults()
                    scanner.wifiManager.startScan()
                } else {
                    scanner._scanResults.value = emptyList()
                    scanner.networks.clear()
                }
            }
        }
    }
}

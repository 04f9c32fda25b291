package addDevice

import android.net.wifi.WifiManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.onboarding3.DeferredAction
import kotlinx.coroutines.delay

private const val WIFI_POLL_INTERVAL_MS = 250L
private const val WIFI_MAX_POLLS = 20

/**
 * Polls until Wi-Fi is enabled and then runs the pending connection;
 * gives up after [WIFI_MAX_POLLS] polls.
 */
internal suspend fun waitForWifi(wifiManager: WifiManager, connectionRequest: DeferredAction) {
    // At most 20 polls of 250 ms, about 5 s; each check comes after a delay.
    for (i in 0 until WIFI_MAX_POLLS) {
        delay(WIFI_POLL_INTERVAL_MS)
        if (wifiManager.isWifiEnabled) {
            // Runs the request at most once, then stops polling.
            connectionRequest()
            return
        }
    }
    AppLogger.instance.logInfo("[AddDeviceScreen] WiFi never came up, dropping the pending connection", category = LogCategory.General)
}

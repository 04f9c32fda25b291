/*
 * Keeps the WifiScanner's map from connected WiFi networks to SSIDs current, and republishes
 * results only when an entry actually changes.
 */
package app.telescope

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import app.filelog.LogCategory
import app.logging.MapHelpers

/**
 * FLAG_INCLUDE_LOCATION_INFO asks for location-sensitive fields such as the SSID to be included in
 * transportInfo.
 */
class WifiTrackingCallback(private val scanner: WifiScanner) : ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        val wifiInfo = capabilities.transportInfo as? WifiInfo
        val ssid = wifiInfo?.ssid?.replace("\"", "")
        // Quotes are stripped, and an empty SSID or the "<unknown ssid>" placeholder counts as
        // none, which removes the entry.
        val validSsid = if (ssid != null && ssid.isNotEmpty() && ssid != "<unknown ssid>") ssid else null

        val changed = if (validSsid != null) {
            // put returns the previous value, so re-reporting "Scope" for a network already mapped
            // to "Scope" counts as no change and nothing is republished.
            scanner.cachedNetworks.put(network, validSsid) != validSsid
        } else {
            scanner.cachedNetworks.remove(network) != null
        }
        if (changed) {
            MapHelpers.logDebug("[WiFiScanner] Connected WiFi tracked: ${scanner.cachedNetworks.values}", LogCategory.General)
            scanner.publishResults()
        }
    }

    override fun onLost(network: Network) {
        if (scanner.cachedNetworks.remove(network) != null) {
            MapHelpers.logDebug("[WiFiScanner] Connected WiFi lost, remaining: ${scanner.cachedNetworks.values}", LogCategory.General)
            scanner.publishResults()
        }
    }
}

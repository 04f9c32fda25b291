package app.telescope

/** A telescope's Wi-Fi network as the scans see it: its SSID, signal level (0..3), whether it is secured and whether the phone is on it. */
data class WifiNetworkInfo(val ssid: String, val signalLevel: Int, val secured: Boolean, val connected: Boolean) {
    companion object {
        /** The same network, marked as the one the phone is on. */
        fun withConnected(info: WifiNetworkInfo): WifiNetworkInfo = info.copy(connected = true)
    }
}

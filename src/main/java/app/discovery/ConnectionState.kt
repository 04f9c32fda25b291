package app.discovery

/** The state of the Wi-Fi link to the telescope that TelescopeConnectionManager derives. */
enum class ConnectionState {
    NOT_CONFIGURED, WIFI_DISABLED, NOT_REACHABLE, WIFI_CONNECTED, WIFI_CONNECTED_ON_BACKGROUND, CONNECTED,
}

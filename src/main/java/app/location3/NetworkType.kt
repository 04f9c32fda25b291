package app.location3

/** The transport of the active network, as NetworkStore publishes it. */
enum class NetworkType {
    None,
    Wifi,
    Cellular,
    Ethernet,
}

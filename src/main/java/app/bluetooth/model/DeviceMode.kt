package app.bluetooth.model

/** A telescope's Wi-Fi mode as its BLE mode characteristic tells it (1 is server, else client); unknown before it is read. */
enum class DeviceMode {
    client,
    server,
    unknown,
}

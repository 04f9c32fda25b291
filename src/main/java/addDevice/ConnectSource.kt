package addDevice

/** How a picked device is reached: over Bluetooth only, Wi-Fi only, or both. */
enum class ConnectSource { BluetoothOnly, WiFiOnly, Both }

package gatt

/** The link state of one Bluetooth peripheral, as UniBluetoothClient tracks it; UNKNOWN until its first connection event. */
enum class GattConnectionState {
    UNKNOWN,
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
}

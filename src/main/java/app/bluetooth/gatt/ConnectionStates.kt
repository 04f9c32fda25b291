package app.bluetooth.gatt

// The states of the Bluetooth client that ConnectionState.describe() names.

/** The client is stopped. */
object StoppedState : ConnectionState()

/** The client is made but not started. */
object IdleState : ConnectionState()

/** The client runs with the adapter on, not scanning. */
object RunningState : ConnectionState()

/** The client scans for peripherals. */
object ScanningState : ConnectionState()

/** The adapter is off. */
object BluetoothOffState : ConnectionState()

/** The phone has no Bluetooth LE. */
object NotSupportedState : ConnectionState()

/** The client's state as BluetoothStore records it. */
typealias BluetoothState = ConnectionState

/** The state before the client reports one. */
val InitialBluetoothState: ConnectionState get() = IdleState

/** What the store knows of the phone's Bluetooth beyond the client's state; nothing is recorded yet. */
class BluetoothInfo

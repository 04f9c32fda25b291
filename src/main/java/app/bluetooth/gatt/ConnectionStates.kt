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

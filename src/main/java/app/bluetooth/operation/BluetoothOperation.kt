package app.bluetooth.operation

/** A command that BluetoothStore hands to the Bluetooth client (ClientCommandHandler runs it). */
abstract class BluetoothOperation {
    /** The command as the store logs it. */
    open fun describe(): String = toString()
}

package app.bluetooth.gatt

/** A GATT operation that UniBluetoothClient queues per peripheral and runs one at a time. */
sealed class GattRequest

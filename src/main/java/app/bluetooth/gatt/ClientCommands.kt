package app.bluetooth.gatt

import app.bluetooth.operation.BluetoothOperation

/** Starts the client: registers its receivers and polls while the adapter is on. */
data object StartCommand : BluetoothOperation()

/** Starts a scan for every advertisement. */
data object ScanTrigger : BluetoothOperation()

/** Stops the running scan. */
data object StopScanCommand : BluetoothOperation()

package app.devices

import app.bluetooth.gatt.BluetoothOffState
import app.bluetooth.gatt.ConnectionState
import app.bluetooth.gatt.ScanningState
import app.connection.Disconnected
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

/**
 * Records the new Bluetooth state and forwards it to the auto-connect guard.
 */
internal fun DevicesStateStore.onBleStateChanged(state: ConnectionState) {
    MapHelpers.logInfo(AppLogger.instance, "[DevicesStateStore] Bluetooth state updated: $state", LogCategory.General)
    // Bluetooth going off drops a running scan: the add-device screen shows it failed and scans again once it is back on.
    if (state == BluetoothOffState && _bleState.value == ScanningState) _connectionState.value = Disconnected
    _bleState.value = state
    // Let DeviceLogic know about the BT state change.
    autoConnectGuard.value.onBluetoothStateChanged(state)
}

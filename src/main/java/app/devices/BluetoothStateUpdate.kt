package app.devices

import app.bluetooth.gatt.ConnectionState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

/**
 * Records the new Bluetooth state and forwards it to the auto-connect guard.
 */
internal fun DevicesStateStore.onBleStateChanged(state: ConnectionState) {
    MapHelpers.logInfo(AppLogger.instance, "[DevicesStateStore] Bluetooth state updated: $state", LogCategory.General)
    _bleState.value = state
    // Let DeviceLogic know about the BT state change.
    autoConnectGuard.value.onBluetoothStateChanged(state)
}

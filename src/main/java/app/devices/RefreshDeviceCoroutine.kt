/*
 * Disconnects BLE in the store, then reconnects the given device through it.
 */
package app.devices

import device.UniDevice

private suspend fun refreshDeviceCoroutine(store: DevicesStateStore, device: UniDevice) {
    store.disconnectBle()
    store.reconnectDevice(device)
}

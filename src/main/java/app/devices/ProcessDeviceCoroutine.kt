/*
 * Suspending step that asks the store to connect the given device.
 */
package app.devices

import device.UniDevice

private suspend fun processDeviceCoroutine(store: DevicesStateStore, device: UniDevice) {
    store.connectDevice(device)
}

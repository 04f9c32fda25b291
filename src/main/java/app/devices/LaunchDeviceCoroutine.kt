package app.devices

import device.UniDevice
import kotlinx.coroutines.launch

private suspend fun launchDeviceCoroutine(
    store: DevicesStateStore,
    device: UniDevice,
    name: String
) {
    store.disconnectBle()
    // Prefer the model, fall back to the device name
    val deviceLabel = device.model ?: device.name
    // The connector is built in a new coroutine; this function returns without waiting.
    store.scope.launch {
        BleConnector(deviceLabel, store, name)
    }
}

package app.debug

import app.envision.control.EnvisionControlStore
import device.UniDevice

/**
 * Notifies the store that the given device is connected.
 */
private suspend fun SuspendAction(store: EnvisionControlStore, device: UniDevice) {
    // Any exception thrown here propagates to the calling coroutine.
    store.onDeviceConnected(device)
}

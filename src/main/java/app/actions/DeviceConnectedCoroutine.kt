/*
 * Passes a connected device straight to the control store's connection handler.
 */
package app.actions

import app.envision.control.EnvisionControlStore
import device.UniDevice

suspend fun deviceConnectedCoroutine(connectionHandler: EnvisionControlStore,device: UniDevice) {
    connectionHandler.onDeviceConnected(device)
}

/*
 * Takes the device from the reference holder and passes it to the connector's connected callback.
 */
package app.devices

import app.connector.DeviceConnector
import device.UniDevice
import kotlin.jvm.internal.Ref

internal suspend fun connectDeviceCoroutine(connector: DeviceConnector, holder: Ref.ObjectRef<UniDevice>) {
    val device: UniDevice = holder.element
    connector.onDeviceConnected(device)
}

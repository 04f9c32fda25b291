package app.devicekind

import device.UniDevice

/** Tells the kinds of device apart, as the firmware flows ask. */
object DeviceKinds {
    fun isBinocular(device: UniDevice): Boolean = device.isEnvisionDevice()
}

package naming

import device.DeviceType
import device.UniDevice

/** The name parts that the device display name (app.media.util.AppUtils.displayNameOf) is built from. */
object DeviceNames {
    /** A name the user gave the device. The app keeps none apart from the device's own name, so there is none. */
    fun customName(device: UniDevice): String? = null

    fun isEnvision(device: UniDevice): Boolean = device.type == DeviceType.ENVISION
}

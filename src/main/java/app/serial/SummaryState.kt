package app.serial

import app.hub.data.DeviceCompatibility
import device.DeviceType
import device.UniDevice

/** The devices whose hub articles show; [id] is the value kept in the hub's device filter setting. */
enum class SummaryState(val id: String) {
    All("all"),
    Telescope("telescope"),
    Binocular("binocular");

    /**
     * Whether the hub shows an article written for [device] under this filter: All shows every
     * article, a device its own articles and those for both devices.
     */
    fun matches(device: DeviceCompatibility): Boolean = when (this) {
        All -> true
        Telescope -> device == DeviceCompatibility.Telescope || device == DeviceCompatibility.TelescopeAndBinocular
        Binocular -> device == DeviceCompatibility.Binocular || device == DeviceCompatibility.TelescopeAndBinocular
    }

    companion object {
        /** Both kinds of device connected give All, one kind gives that one, none gives null. */
        fun fromConnectedDevices(devices: List<UniDevice>): SummaryState? {
            val hasTelescope = devices.any { it.type == DeviceType.TELESCOPE }
            val hasBinocular = devices.any { it.type == DeviceType.ENVISION }
            return when {
                hasTelescope && hasBinocular -> All
                hasTelescope -> Telescope
                hasBinocular -> Binocular
                else -> null
            }
        }
    }
}

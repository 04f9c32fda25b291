package app.firmware

import app.firmware.state.LibraryEntry
import device.UniDevice
import follow.FollowScope
import identity.DeviceId
import navigation.Route

// Query helpers used when combining the firmware manager's flows; [kind] picks the query:
// 0 finds the library entry for a key, 1 looks up a device's version by id,
// 2 evaluates a follow scope against a list, 3 tells whether Home is shown with no screen.
class FirmwareQueryJob(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) {
    /**
     * Casts are unchecked, so callers must pass the argument types each kind expects.
     */
    @Suppress("UNCHECKED_CAST")
    fun run(): Any? = when (kind) {
        0 -> {
            val key = second as String?
            (first as List<LibraryEntry>).firstOrNull { it.otaFileName == key }
        }
        1 -> {
            // A null device id yields null without searching the list.
            val deviceId = first as DeviceId?
            if (deviceId == null) {
                null
            } else {
                (second as List<UniDevice>).firstOrNull { it.id == deviceId }?.info?.version
            }
        }
        2 -> O1.b.c((first as List<UniDevice>), (second as FollowScope?))
        else -> first == Route.Home && second == null
    }
}

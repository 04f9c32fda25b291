/*
 * Matches a target against a device list by id and a candidate list by lastSeen: mode 0 returns a
 * Boolean, other modes an Int verdict.
 */
package app.device

import device.UniDevice

class DeviceMatchCheck(
    private val mode: Int,
    private val devices: List<UniDevice>,
    private val candidates: List<UniDevice>,
    private val target: DeviceId,
    private val device: UniDevice,
) {
    fun run(): Any {
        if (mode == 0) {
            return devices.any { it.id == device.id } || candidates.any { it.lastSeen == target }
        }
        // 1 when connected, -1 when only known, 0 otherwise
        return when {
            // A candidate match wins even when the device is also known.
            candidates.any { it.lastSeen == target } -> 1
            devices.any { it.id == device.id } -> -1
            else -> 0
        }
    }
}

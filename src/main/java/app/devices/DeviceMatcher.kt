/*
 * Predicate over devices that returns true when a device's id equals the reference device's id,
 * whatever kind value is given.
 */
package app.devices

import device.UniDevice

internal class DeviceMatcher(val reference: UniDevice, val kind: Int) : (UniDevice) -> Boolean {
    override fun invoke(it: UniDevice): Boolean {
        return when (kind) {
            0 -> it.id == reference.id
            1 -> it.id == reference.id
            2 -> it.id == reference.id
            else -> it.id == reference.id
        }
    }
}

/*
 * Returns a copy of the UniDevice given as p1, with currentJob replaced by a new job built from
 * the held type and label.
 */
package app.envision.control

import device.JobType
import device.UniDevice
import device.UniDeviceJob

class DeviceUpdater(
    private val update: JobType,
    private val label: String,
    val kind: Int = 0
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val device = p1 as UniDevice
        return when (kind) {
            0 -> device.copy(currentJob = UniDeviceJob(update, label))
            else -> device.copy(currentJob = UniDeviceJob(update, label))
        }
    }
}

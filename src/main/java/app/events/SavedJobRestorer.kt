package app.events

import device.UniDevice
import device.UniDeviceJob

/**
 * Case 14 of the R8-merged app.firmware.stm.CaseDispatcher, moved out of it: puts [capture], a
 * saved job, back as the device's current job (UniEventManager's warning restore).
 */
class SavedJobRestorer(val capture: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as UniDevice).copy(currentJob=(capture as UniDeviceJob))
}

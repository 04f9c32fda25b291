/*
 * Adapts a one-argument callback into calls on an EnvisionUpdateController, choosing the action by
 * the kind fixed at construction: kinds 0 through 4 forward a Double as update progress, and every
 * other kind clears a UniDevice's selected and remote flags before setting its update notice to
 * false.
 */
package app.firmwareupdate

import device.UniDevice

class DispatchConsumer(
    private val target: EnvisionUpdateController,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // The argument is cast without a check, so a value that is not a Double throws
            // ClassCastException here.
            0 -> target.updateProgress(arg as Double)
            1 -> target.updateProgress(arg as Double)
            2 -> target.updateProgress(arg as Double)
            3 -> target.updateProgress(arg as Double)
            4 -> target.updateProgress(arg as Double)
            5 -> {
                val device = arg as UniDevice
                device.isSelected = false
                device.isRemote = false
                target.setUpdateNotice(device, false)
            }
            6 -> {
                val device = arg as UniDevice
                device.isSelected = false
                device.isRemote = false
                target.setUpdateNotice(device, false)
            }
            else -> {
                // Negative kinds and kinds above 6 reach this branch and act the same as 5 and 6.
                val device = arg as UniDevice
                device.isSelected = false
                device.isRemote = false
                target.setUpdateNotice(device, false)
            }
        }
    }
}

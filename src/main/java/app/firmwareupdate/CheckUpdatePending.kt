/*
 * Wraps the owner's USB power check as a standalone step and returns its result untyped.
 */
package app.firmwareupdate

internal class CheckUpdatePending(private val owner: EnvisionUpdateController) {
    suspend fun run(): Any? {
        return owner.checkUsbPower()
    }
}

/*
 * After 30 seconds, a store still in Transferring moves to Rebooting and runs checkForUpdate; any
 * other state is left alone.
 */
package app.firmware

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.state.Rebooting
import app.firmware.state.Transferring
import app.logging.logWarning
import kotlinx.coroutines.delay

suspend fun transferTimeout(controller: FirmwareUpdateStore) {
    val timeoutMs = 30_000L
    delay(timeoutMs)
    val state = controller.state
    // Checked after the delay, so a transfer that already finished or failed triggers nothing.
    if (state.value is Transferring) {
        val logger = AppLogger.getInstance()
        logWarning("[FirmwareUpdate] Held ${timeoutMs}ms in Transferring with no verdict — moving to reboot wait", LogCategory.AppUpdate)
        state.value = Rebooting.INSTANCE
        controller.checkForUpdate()
    }
}

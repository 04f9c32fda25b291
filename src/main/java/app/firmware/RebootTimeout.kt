/*
 * Waits three minutes and, if the store is still Rebooting, only logs a warning; the state is
 * never changed.
 */
package app.firmware

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.state.Rebooting
import app.logging.logWarning
import kotlinx.coroutines.delay

suspend fun rebootTimeout(controller: FirmwareUpdateStore) {
    val timeoutMs = 180_000L
    delay(timeoutMs)
    if (controller.state.value is Rebooting) {
        val logger = AppLogger.getInstance()
        // timeoutMs / 1000 gives 180 here.
        logWarning("[FirmwareUpdate] Telescope not back after ${timeoutMs / 1000}s — holding on Rebooting, no verdict claimed", LogCategory.AppUpdate)
    }
}

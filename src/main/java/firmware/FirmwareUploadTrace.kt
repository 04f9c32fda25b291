package firmware

import app.util2.AppUtils

/**
 * The consolidated trace of a firmware upload: one line per FirmwareUploadInfo event, written
 * only when the status or the transferred count changes, so repeated events don't flood the log.
 */
object FirmwareUploadTrace {
    private var lastStatus = -1
    private var lastCounter = -1L

    @Synchronized
    fun record(status: Int, statusName: String, counter: Long, size: Long, total: Long, stored: Boolean) {
        if (status == lastStatus && counter == lastCounter) return
        lastStatus = status
        lastCounter = counter
        // The percentage is left out while the size is still unknown (0).
        val percent = if (size > 0L) " (" + counter * 100L / size + "%)" else ""
        AppUtils.logInfo(
            "[Firmware Upload] trace: $statusName, $counter/$size$percent, ${total}ms" +
                (if (stored) " (stored)" else "")
        )
    }
}

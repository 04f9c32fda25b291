/*
 * Waits a fixed number of milliseconds in the calling coroutine, then asks the stacked
 * notification manager to dismiss one notification by id, logging whether the wait finished or was
 * cancelled.
 */
package app.notifications

import app.filelog.AppLogger
import app.filelog.LogCategory
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class AutoHideTimer(
    private val delayMillis: Long,
    private val id: UUID,
    private val dismisser: StackedNotificationManager
) {
    suspend fun autoHide() {
        try {
            // The delay suspends cooperatively, so cancelling the caller's job ends the wait here
            // and the dismiss call is skipped.
            delay(delayMillis)
            AppLogger.instance.logDebug("[NOTIF] Auto-hide timer fired for id: $id", LogCategory.AppUi)
            dismisser.dismiss(id)
        } catch (e: CancellationException) {
            AppLogger.instance.logDebug("[NOTIF] Auto-hide timer cancelled for id: $id", LogCategory.AppUi)
            // Timer was cancelled, ignore
        }
    }
}

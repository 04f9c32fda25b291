/*
 * Repeats the manager's scripted notification sequence, each run followed by its long gap, until
 * the calling coroutine is cancelled.
 */
package app.notifications

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ConnectionLoop(
    private val manager: ConnectionManager,
) {

    suspend fun kotlinx.coroutines.CoroutineScope.runLoop() {
        val logger = AppLogger
        logDebug("[NotifDemo] loop started", LogCategory.AppUi)
        var waitTime = 700L

        delay(waitTime)

        // isActive reads the caller's scope, because runLoop is an extension on it.
        while (isActive) {
            manager.runConnect()
            manager.delayBetweenAttempts(true)
        }
    }
}

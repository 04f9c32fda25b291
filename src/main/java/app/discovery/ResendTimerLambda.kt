package app.discovery

import kotlinx.coroutines.delay

/**
 * After one second, marks the session as ready to send and restarts it.
 */
internal suspend fun CommandSession.resendTimer() {
    // The one-second pause spaces the retry before sending is reopened.
    delay(1000)
    hasResult = true
    restart()
}

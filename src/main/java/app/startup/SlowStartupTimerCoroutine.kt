/*
 * Logs the timer start, suspends for the manager's default timeout, then logs a warning and sets
 * the manager's _isStarting flag to true.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.delay

suspend fun slowStartupTimerCoroutine(owner: UniStartupManager): Unit {
        MapHelpers.logInfo(AppLogger.getInstance(), "[SlowStartup] Timer started (${owner.getDefaultTimeoutMillis()}ms)", LogCategory.AppStartup)
        // If the coroutine is cancelled during this delay, the flag is never set.
        delay(owner.getDefaultTimeoutMillis())
        val t: AppLogger = AppLogger.getInstance()
        MapHelpers.logWarning("[SlowStartup] Timer FIRED \u2014 setting isSlowStartup=true", LogCategory.AppStartup)
        owner._isStarting.value = true
    }

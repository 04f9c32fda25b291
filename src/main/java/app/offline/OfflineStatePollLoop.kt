/*
 * Polls the offline data manager every half second, refreshing its state from the map SDK while
 * the manager is enabled. It also acts as a watchdog that clears isApplying once the SDK has
 * reported no download for three polls in a row. It reads and writes the manager's
 * watchdogIdleCount and mutableState directly, and run only ends when its coroutine is cancelled.
 */
package app.offline

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay
import logging.logInfo

class OfflineStatePollLoop(private val manager: UniOfflineDataManager) {
    suspend fun run() {
        delay(500L)
        while (true) {
            // When disabled, neither the state nor the counter changes, so a partial idle count
            // carries over into the next enabled poll.
            if (manager.enabled) {
                manager.refreshState()
                if (manager.mutableState.value.isApplying) {
                    if (!manager.mutableState.value.isDownloading) {
                        // After three idle polls while applying, treat the apply as finished
                        manager.watchdogIdleCount++
                        if (manager.watchdogIdleCount >= 3) {
                            AppLogger.instance.logInfo(
                                "[UniOfflineDataManager] apply completed via watchdog (SDK idle, callback never fired) —" +
                                " installed: ${manager.mutableState.value.installedHashes.size} tile(s)," +
                                " ${manager.mutableState.value.installedFileSize} bytes",
                                LogCategory.FenneRexSdk
                            )
                            manager.watchdogIdleCount = 0
                            manager.mutableState.value = manager.mutableState.value.copy(isApplying = false)
                        }
                    } else {
                        // Any poll that sees a download resets the count, so the three idle polls
                        // must be consecutive, about 1.5 seconds apart at minimum.
                        manager.watchdogIdleCount = 0
                    }
                } else {
                    manager.watchdogIdleCount = 0
                }
            }
            delay(500L)
        }
    }
}

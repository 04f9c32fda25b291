/*
 * After a 500 ms delay, refreshes the time manager and resets its timebase.
 */
package app.location2

import kotlinx.coroutines.delay

internal suspend fun delayedEnable(timeManager: NetworkTimeSync) {
    delay(500)
    timeManager.refresh(
        resetTimebase = true
    )
}

/*
 * Waits two seconds, then posts true to the initial busy flag.
 */
package app.observation

import kotlinx.coroutines.delay

suspend fun TelescopeViewModel.startupFlagDelay() {
    delay(2000L)

    initialBusyLive.postValue(true)
}

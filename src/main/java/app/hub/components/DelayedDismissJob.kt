package app.hub.components

import kotlinx.coroutines.delay

/**
 * Delays for 300ms then invokes the callback.
 *
 * @param onDelayed The callback to invoke after the delay.
 */
private suspend fun DelayedDismissJob(onDelayed: () -> Unit) {
    // If cancelled during this wait, onDelayed is never called.
    delay(300)
    onDelayed()
}

package app.observation.ui

import app.status.BatteryWarningManager
import kotlinx.coroutines.delay

/**
 * Wait six seconds, then clear the manager's pending message.
 */
class ClearPendingAfterTimeout(
    private val owner: BatteryWarningManager,
) {
    suspend operator fun invoke() {
        delay(6_000)
        // This runs only if the 6 s delay finishes without cancellation.
        owner.messageState.value = null
    }
}

package app.onboarding4

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.location3.QuaratorStore

/**
 * Post-onboarding quarator store setup.
 *
 * A failure is logged and does not propagate.
 */
class QuaratorSetupTask(
    private val quaratorStore: QuaratorStore,
) {
    /**
     * Any Exception thrown by setup is logged at info level under the quarator renderer
     * category and never reaches the caller.
     */
    suspend fun run() {
        try {
            quaratorStore.setup()
        } catch (e: Exception) {
            MapHelpers.logInfo(AppLogger.instance, "[UniAppRootView] post-onboarding quaratorStore.setup() failed: $e", LogCategory.AppQuaratorRenderer)
        }
    }
}

package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.QuaratorStore
import app.logging.logInfo

/**
 * Initialize the quarator.
 */
object QuaratorSetup {

    suspend fun run() {
        AppLogger.logInfo("[QuaratorSetup] Initializing quarator...", LogCategory.AppQuaratorRenderer)

        // The cast throws ClassCastException if photoService holds anything but a
        // QuaratorStore, and nothing here catches it.
        val quaratorStore = AppServices.photoService.value as QuaratorStore
        quaratorStore.setup()

        AppLogger.logInfo("[QuaratorSetup] Quarator initialized", LogCategory.AppQuaratorRenderer)
    }
}

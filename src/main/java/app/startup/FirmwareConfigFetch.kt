package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.FirmwareReleaseStore
import app.logging.logErrorMessage
import app.logging.logInfo

/**
 * Fetch firmware config and start background firmware download if allowed.
 *
 * Firmware config failures are logged and won't prevent app startup.
 */
object FirmwareConfigFetch {

    suspend fun run() {
        AppLogger.logInfo("[FirmwareConfigFetch] Starting firmware config fetch...", LogCategory.AppStartup)

        // Any Exception, including a failed cast or fetch, is logged and swallowed so startup
        // continues. Other Throwables still propagate.
        try {
            val firmwareStore = AppServices.galleryService.value as FirmwareReleaseStore

            val config = firmwareStore.fetchConfig("telescope")

            AppLogger.logInfo("[FirmwareConfigFetch] Config fetched: enabled=${config.enabled}, " +
                "version=${config.currentVersion}", LogCategory.AppStartup)

            // If the update can be deferred, start pre-download
            if (config.canDefer) {
                AppLogger.logInfo("[FirmwareConfigFetch] can_defer=true - starting pre-download...", LogCategory.AppStartup)
                val fw = AppServices.galleryService.value as FirmwareReleaseStore
                fw.checkLocalFirmware(config)
            }

        } catch (e: Exception) {
            AppLogger.logErrorMessage("[FirmwareConfigFetch] Failed: $e", LogCategory.AppStartup)
        }
    }
}

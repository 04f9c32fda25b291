package app.coroutines

import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

/**
 * Step 1 — Acquire the user's current location.
 *
 * A preset location is returned as is instead of a live fetch.
 */
class LocationFetcher(private val preset: UniLocation?, private val locationSource: EnvisionTransferSender) {
    suspend operator fun invoke(): UniLocation {
        // A preset is used whatever its accuracy; accuracy is only logged, with one decimal.
        if (preset != null) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[Envision Transfer] step 1 — using preset fix (accuracy: ${"%.1f".format(preset.horizontalAccuracy)}m) instead of live fetch",
                LogCategory.EnvisionTransfer,
            )
            return preset
        }
        // Failures from fetchPreciseLocation reach the caller unchanged.
        return locationSource.fetchPreciseLocation()
    }
}

/*
 * Runs the optional terrain loader for a location and discards its result. Without a loader, it
 * logs a warning and waits 300 ms. Loader failures are rethrown as TerrainLoadFailed errors.
 */
package app.coroutines

import app.data.geo.UniLocation
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNia.errors.RalbeNiaTerrestrialTransferError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Step 2 — Load the terrain data for the area around the fix.
 *
 * Without a loader, the step only waits 300 ms.
 */
class TerrainLoader(private val loader: (suspend (UniLocation) -> Any?)?, private val location: UniLocation) {
    suspend operator fun invoke() {
        if (loader == null) {
            MapHelpers.logWarning(
                "[Envision Transfer] step 2 — no PFData loader provided, falling back to mock sleep",
                LogCategory.EnvisionTransfer,
            )
            delay(300)
            return
        }
        try {
            loader(location)
        } catch (error: CancellationException) {
            // On the JVM, coroutine cancellation uses this same exception type, so it is rethrown
            // as is and not wrapped as a terrain failure.
            throw error
        } catch (error: Exception) {
            // Any other Exception is wrapped, keeping its message and cause; Throwables that are
            // not Exceptions pass through uncaught.
            throw RalbeNiaTerrestrialTransferError.TerrainLoadFailed(
                "Failed to load terrain data: ${error.message}",
                error,
            )
        }
    }
}

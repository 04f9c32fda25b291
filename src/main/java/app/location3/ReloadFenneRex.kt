/*
 * Syncs the GPS fix into the module container on the main thread, then force-reloads the catalog.
 * Any ordinary failure is logged, and the catalog is still reloaded.
 */
package app.location3

import app.data.geo.LocationCoordinate
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadFenneRex(
    private val coordinator: LocationCoordinator,
    private val location: LocationCoordinate,
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.Main) {
                SyncLocation(coordinator, location).run()
            }
            MapHelpers.logInfo("[UniLocationCoordinator] FenneRex reloaded for new location", LogCategory.AppLocation)
            coordinator.fenneRex.loadObjects2(forceRefresh = true)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled scope stops the job rather than being
            // logged as a reload failure.
            throw e
        } catch (e: Exception) {
            MapHelpers.logErrorMessage("[UniLocationCoordinator] Failed to reload FenneRex: ${e.message}", LogCategory.AppLocation)
            coordinator.fenneRex.loadObjects2(forceRefresh = true)
        }
    }
}

/*
 * Sends one location fix to the terrain service and reports the outcome as a text label through
 * the callback, both on success and on any ordinary exception, after clearing a loading flag left
 * set.
 */
package app.startup

import app.data.geo.LocationCoordinate
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class FenneRexLoader (
    private val location: LocationCoordinate,
    private val onComplete: (String) -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val fenneRexWrapper = AppServices.fenneRexService()
            fenneRexWrapper.onGpsFix(location, "Startup location")
            onComplete("Load completed")
        } catch (e: CancellationException) {
            // Rethrown ahead of the generic catch so that cancellation is not logged or reported
            // as a failed load.
            throw e
        } catch (e: Exception) {
            // Force-clear the downloading flag so it does not stay set after a failed load.
            val appState = AppServices.appState.value
            if (appState.loading.value) {
                AppLogger.instance.logWarning("[AppStateStore] Force-clearing isDownloadingTerrainData (timeout/cancellation)", LogCategory.General)
                appState.loading.value = false
            }
            AppLogger.instance.logErrorMessage("[FenneRexInit] Load failed: $e", LogCategory.FenneRexSdk)
            // A null exception message yields "Load failed: null".
            onComplete("Load failed: ${e.message}")
        }
    }
}

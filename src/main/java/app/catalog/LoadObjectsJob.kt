package app.catalog

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

// Finishes a catalog load: loads celestial objects, logs timings and runs follow-up reloads.
class LoadObjectsJob(
    private val viewModel: CatalogStore,
    private val startTime: Long,
    private val refreshAfterLoad: Boolean
) {
    // Loads celestial objects, then restarts the terrestrial load when needed.
    suspend fun run() {
        viewModel.loadCelestial()
        
        // loadTime separates the two timings: the celestial load is measured from startTime, the
        // next step from here.
        val loadTime = System.currentTimeMillis()
        MapHelpers.logInfo(AppLogger.instance, "[PERF] loadObjects() loadCelestialObjects done: ${loadTime - startTime}ms", LogCategory.Catalog)
        
        viewModel.launchTerrestrialLoad()
        
        val sortTime = System.currentTimeMillis()
        MapHelpers.logInfo(AppLogger.instance, "[PERF] loadObjects() filterAndSort done: ${sortTime - loadTime}ms", LogCategory.Catalog)
        
        // Celestial loading is done.
        viewModel.isLoadingCelestial.value = false
        
        // Total time since the load started.
        val totalTime = (System.currentTimeMillis() - startTime) / 1000.0
        MapHelpers.logInfo(AppLogger.instance, "[PERF] loadObjects() TOTAL: ${String.format("%.2f", totalTime)}s - ${viewModel.celestialObjects.size} objects, ${viewModel.searchResults.value.size} displayed", LogCategory.Catalog)
        
        // Run the pending callback, if any, now that this load has finished.
        viewModel.pendingJob?.invoke()
        
        // Runs after the pending callback, so that callback sees the finished celestial load
        // first.
        if (refreshAfterLoad) {
            viewModel.loadTerrestrial()
        }
        
        // A reload requested while this load was running is run now.
        if (viewModel.reloadPending) {
            MapHelpers.logInfo(AppLogger.instance, "[PERF] loadObjects() re-running deferred reload", LogCategory.Catalog)
            // Cleared before the call, so a reload requested during loadObjects sets the flag
            // again and is not lost.
            viewModel.reloadPending = false
            viewModel.loadObjects(forceRefresh = true)
        }
    }
}

package app.lambdas

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.AppStateStore
import app.location3.QuaratorRefreshJob
import app.logging.logInfo
import app.startup.AppServices
import app.startup.StartupWarmup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The start's catalog refresh handlers, kinds 22 (CatalogStore.loadHandler: the catalog is
 * loaded) and 23 (ModuleContainer.updateHandler: the terrain POIs are ready), moved here from the
 * R8-merged InitializerDispatcher.
 */
class CatalogRefreshHandler(private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            22 -> {
                AppLogger.logInfo("[CatalogRefresh] Catalog loaded - notifying AppStateStore", LogCategory.Catalog)
                (AppServices.articleService.value as AppStateStore).refreshQuaratorIfReady()
                return Unit
            }
            else -> { // 23
                val logger = AppLogger
                logger.logInfo("[CatalogRefresh] FenneRex POIs ready — refreshing terrestrial objects", LogCategory.Catalog)
                // Both launches run asynchronously, so this returns without waiting for them.
                CoroutineScope(Dispatchers.Main).launch { StartupWarmup().run() }
                val store = AppServices.articleService.value as AppStateStore

                logger.logInfo("[AppStateStore] Terrain loading finished → sending terrain to renderer", LogCategory.General)
                val quaratorRefreshJob = QuaratorRefreshJob(store)
                store.scope.launch { quaratorRefreshJob.run() }
                return Unit
            }
        }
    }
}

package app.fennerex

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.sync.withLock

internal suspend fun FenneRexService.onVisibilitiesUpdated(nrofupdatedpois: Int,
                                                          calculatedall: Boolean) {
    MapHelpers.logInfo(AppLogger.instance,
        "[PFService] onUpdatedVisibility: nrofupdatedpois=${nrofupdatedpois}, calculatedall=${calculatedall}", LogCategory.FenneRexSdk)
    // once visibility has been calculated for all POIs, mark it and check readiness
    // Not while the current load's sectors are still coming: that is a replaced load's late event.
    if (calculatedall && sectorsLock.withLock { allSectorsLoadedNotified }) {
        // Set before notifyIfReady so its check sees visibility done. Updates with calculatedall
        // false are only logged.
        visibilityCalculated = true
        MapHelpers.logInfo(AppLogger.instance, "🎯 [PFService] visibilityCalculated = true", LogCategory.FenneRexSdk)
        notifyIfReady()
    }
}

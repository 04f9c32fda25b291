package app.fennerex

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.sync.withLock

internal suspend fun FenneRexService.onAllSilhouettesLoaded() {
    // A replaced load's late event: the current load's sectors are not all in yet.
    if (sectorsLock.withLock { !allSectorsLoadedNotified }) return
    // Must be set before notifyIfReady so its readiness check sees it.
    allSectorsLoaded = true
    MapHelpers.logInfo(
        AppLogger.instance,
        "[PFService] allSectorsLoaded = true (${sectors.size} sectors collected)",
        LogCategory.FenneRexSdk
    )
    notifyIfReady()
}

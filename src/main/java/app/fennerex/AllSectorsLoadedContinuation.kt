package app.fennerex

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

internal suspend fun FenneRexService.onAllSilhouettesLoaded() {
    // Must be set before notifyIfReady so its readiness check sees it.
    allSectorsLoaded = true
    MapHelpers.logInfo(
        AppLogger.instance,
        "[PFService] allSectorsLoaded = true (${sectors.size} sectors collected)",
        LogCategory.FenneRexSdk
    )
    notifyIfReady()
}

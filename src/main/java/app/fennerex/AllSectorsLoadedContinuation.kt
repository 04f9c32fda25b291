package app.fennerex

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

private suspend fun FenneRexService.markAllSectorsLoaded() {
    // Must be set before notifyIfReady so its readiness check sees it.
    allSectorsLoaded = true
    MapHelpers.logInfo(
        AppLogger.instance,
        "[PFService] allSectorsLoaded = true (${sectors.size} sectors collected)",
        LogCategory.FenneRexSdk
    )
    notifyIfReady()
}

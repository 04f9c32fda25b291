package app.debug2

import app.session2.FirmwareDownloader
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

// Suspend body run on the manager's scope that fetches the available firmware
// version list and publishes it (and the final status) to the manager's state.
internal suspend fun fetchVersions(manager: IxraNixDownloadManager) {
    // Status is set to EnvisionControlStore on both success and failure, so the UI leaves
    // VersionsLoading either way.
    val idle = EnvisionControlStore
    try {
        MapHelpers.logInfo(AppLogger, "[IxraNixDownload] Fetching versions list...", LogCategory.AppUpdate)
        val list = FirmwareDownloader.fetchVersionsList()
        // The raw list is cached before the UI items are built from it.
        manager.versionList = list
        manager.mutableVersions.value = list.map { manager.toVersionItem(it) }
        manager.mutableStatus.value = idle
        MapHelpers.logInfo(AppLogger, "[IxraNixDownload] Fetched ${list.size} versions", LogCategory.AppUpdate)
    } catch (e: Exception) {
        // On failure the previous version list is kept, and no message is put on the error flow.
        MapHelpers.logError("[IxraNixDownload] Failed to fetch versions: ${e.message}", LogCategory.AppUpdate)
        manager.mutableStatus.value = idle
    }
}

package app.debug2

import app.session2.FirmwareDownloader
import app.firmware.state.DownloadRequest
import app.firmware.state.LibraryEntry
import kotlin.jvm.internal.Ref

// Suspend body run on the manager's scope for one queued firmware item: delegates
// to [FirmwareDownloader.downloadFirmware] and records the LibraryEntry result
// (or null) in [resultHolder] for the queue processor.
internal suspend fun installFirmware(
    manager: IxraNixDownloadManager,
    item: DownloadRequest,
    resultHolder: Ref.ObjectRef<LibraryEntry?>,
) {
    // The result stays null if the download fails or is cancelled before assigning it, and
    // startDownload reports that case as an error.
    resultHolder.element = FirmwareDownloader.downloadFirmware(item.ota, manager.appContext, item.variant) {
        manager.mutableProgress.value = it
    }
}

package app.debug2

import android.content.Context
import app.firmware.FirmwareUpdateManager
import app.firmware.FirmwareLibrary
import app.firmware.state.DownloadRequest
import app.firmware.state.LibraryEntry
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.fentavel.valrevik.network.IxraNixVersionOTA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Manager for IxraNix firmware downloads.
 *
 * Owns long-lived coroutines on its own scope, independent of any screen; UI
 * observes these StateFlows.
 */
class IxraNixDownloadManager(
    internal val appContext: Context,
    private val downloader: FirmwareUpdateManager,
) {
    /**
     * With SupervisorJob, one failed install job does not cancel the scope or later jobs. All work
     * runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // ── State ─────────────────────────────────────────────────────────────────
    /** Download status; starts as [VersionsLoading] until the version list fetch ends. */
    internal val mutableStatus = MutableStateFlow<Any>(VersionsLoading)

    private val status: StateFlow<Any> = mutableStatus.asStateFlow()

    internal val mutableVersions = MutableStateFlow<List<IxraNixVersionItem>>(emptyList())
    /** All firmware versions as UI items, populated after [fetchVersions] completes. */
    private val versions: StateFlow<List<IxraNixVersionItem>> = mutableVersions.asStateFlow()

    private val mutableActiveItem = MutableStateFlow<DownloadRequest?>(null)
    /** Item currently being downloaded — same object instance as in the queue. */
    private val activeItem: StateFlow<DownloadRequest?> = mutableActiveItem.asStateFlow()

    private val mutableQueue = MutableStateFlow<List<DownloadRequest>>(emptyList())
    /** Pending queue items NOT yet started. */
    private val queue: StateFlow<List<DownloadRequest>> = mutableQueue.asStateFlow()

    private val mutableError = MutableStateFlow<String?>(null)
    private val error: StateFlow<String?> = mutableError.asStateFlow()

    internal val mutableProgress = MutableStateFlow(0f)
    private val progress: StateFlow<Float> = mutableProgress.asStateFlow()

    /** Internal cache of the raw OTA list (not exposed to UI). */
    internal var versionList: List<IxraNixVersionOTA> = emptyList()

    // ── Internal orchestration ────────────────────────────────────────────────
    private var drainJob: Job? = null
    private var downloadJob: Job? = null

    /**
     * Guards mutableQueue and drainJob together in takeNextItem and enqueue, so the empty check
     * and the clearing of drainJob happen as one step.
     */
    private val queueLock = Any()

    /**
     * Build dates are shown as day-month-year with 24-hour time, in the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())

    // ── Internal queue processing ──────────────────────────────────────────────

    /** Downloads the queued items one at a time until the queue is empty. */
    internal suspend fun processQueue() {
        // Items run strictly one after another, since startDownload suspends until its install job
        // has finished.
        while (true) {
            val item = takeNextItem() ?: break
            startDownload(item)
        }
    }

    /**
     * Pops the head of the queue under the lock and returns it, or `null` once
     * the queue is empty. Clears [drainJob] when nothing is left to process.
     */
    private fun takeNextItem(): DownloadRequest? = synchronized(queueLock) {
        val current = mutableQueue.value
        if (current.isEmpty()) {
            // Cleared under the same lock that saw the empty queue, so drainJob stays set while
            // any item remains queued.
            drainJob = null
            return@synchronized null
        }
        // The head is removed before its download starts, so the queue only lists items not yet
        // started. For example, [a, b, c] becomes [b, c] and a is returned.
        mutableQueue.value = current.drop(1)
        current.first()
    }

    /** Appends [item] to the queue under the lock and starts a drain unless one is running. */
    fun enqueue(item: DownloadRequest) = synchronized(queueLock) {
        mutableQueue.value = mutableQueue.value + item
        if (drainJob == null) drainJob = scope.launch { drainQueue(this@IxraNixDownloadManager) }
    }

    /**
     * Runs [item]'s [FirmwareDownloader.downloadFirmware] on a child job, waits for
     * it, clears the active/progress state, then hands a successful result to the
     * downloader or reports the failure.
     */
    private suspend fun startDownload(item: DownloadRequest): Job {
        mutableActiveItem.value = item
        mutableProgress.value = 0f
        // Lets the child coroutine hand back its result. The element stays null unless
        // installFirmware assigns it.
        val resultHolder = Ref.ObjectRef<LibraryEntry?>()
        val job = scope.launchInstall(item, resultHolder)
        // downloadJob is non-null only while this item's install job is running.
        downloadJob = job
        // join returns however the child ends, so the outcome is read from resultHolder rather
        // than from the job.
        job.join()
        downloadJob = null

        // Clear progress
        mutableActiveItem.value = null
        // Reset so the next item, or the idle UI, never shows the previous item's progress.
        mutableProgress.value = 0f

        val result = resultHolder.element
        // A null result covers both failure and cancellation, and the two are not told apart.
        if (result != null) {
            downloader.onFirmwareDownloaded(result)
            MapHelpers.logInfo(AppLogger, "[IxraNixDownload] Download complete: ${item.versionName()}", LogCategory.AppUpdate)
        } else {
            // This class never clears mutableError, so the message stays until a later failure
            // replaces it.
            mutableError.value = "Download of ${item.versionName()} failed or was cancelled"
            MapHelpers.logError("[IxraNixDownload] Download failed or cancelled: ${item.versionName()}", LogCategory.AppUpdate)
        }
        return job
    }

    private fun CoroutineScope.launchInstall(item: DownloadRequest, resultHolder: Ref.ObjectRef<LibraryEntry?>): Job =
        launch { installFirmware(this@IxraNixDownloadManager, item, resultHolder) }

    // ── State accessors for compose collectAsState (use-site safe) ──────────────
    fun getStatus(): StateFlow<Any> = status
    fun getVersions(): StateFlow<List<IxraNixVersionItem>> = versions
    fun getActiveItem(): StateFlow<DownloadRequest?> = activeItem
    fun getQueue(): StateFlow<List<DownloadRequest>> = queue
    fun getError(): StateFlow<String?> = error
    fun getProgress(): StateFlow<Float> = progress

    // ── Internal bridge: IxraNixVersionOTA → IxraNixVersionItem ──────────────────
    internal fun toVersionItem(ota: IxraNixVersionOTA): IxraNixVersionItem = IxraNixVersionItem(
        ota.versionNumberAsName,
        ota.otaName,
        try { dateFormat.format(ota.buildDateAsDate) } catch (_: Exception) { ota.buildDate },
        ota.changelog,
        ota.hasDevVariant,
        FirmwareLibrary.keyFor(ota.otaName, IxraNixFirmwareVariant.Prod),
        if (ota.hasDevVariant) FirmwareLibrary.keyFor(ota.otaName, IxraNixFirmwareVariant.Dev) else null,
    )
}

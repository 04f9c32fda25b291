/*
 * Decides when guided tours get fetched for offline use and feeds them one at a time to the
 * download manager. Three things start a pass over every tour in tourLoader.articles: a user
 * download, the app going to the background, and a change in the network that leaves it usable.
 * onToursChanged can also queue specific tours. onTrigger and the network watcher both call
 * enqueueTours, which deduplicates ids into a shared queue. enqueueTours starts at most one
 * draining coroutine at a time. That coroutine downloads each tour in turn and records lastRunTime
 * when the queue runs empty.
 */
package app.tour2

import android.content.Context
import android.net.ConnectivityManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.article.loader.ArticleRepository
import app.location3.NetworkStore
import app.location3.NetworkType
import app.location3.LifecycleStore
import app.serial.TourType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

class OfflineAutoManager(
    context: Context,
    private val tourManager: ArticleViewModel,
    private val tourLoader: ArticleRepository,
    private val networkState: NetworkStore,
    lifecycleTracker: LifecycleStore,
) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the network watcher or later
     * queue runs.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    /**
     * Guarded by synchronized(queue) everywhere it is read or changed, because enqueueTours runs
     * on callers' threads and the worker runs on the scope.
     */
    private val queue = ArrayDeque<QueuedTour>()
    /**
     * True while a worker coroutine is draining the queue, so a second enqueue adds items instead
     * of launching another worker.
     */
    @Volatile private var running = false
    /**
     * Null until the first queue run finishes; the network watcher ignores changes before that,
     * and onTrigger measures its ten-minute wait from it.
     */
    private var lastRunTime: Long? = null

    init {
        // A user download counts as an unforced trigger, so it is dropped if a run finished less
        // than ten minutes ago.
        tourManager.downloadHandle = {
            MapHelpers.logInfo(AppLogger.instance, "[OfflineAuto] user download of '${it.document.id}', re-running", LogCategory.AppWhatsNew)
            onTrigger("download")
        }
        // Going to the background starts a forced "list" run that skips the ten-minute wait.
        lifecycleTracker.didEnterBackgroundCallbacks += {
            onTrigger("list")
        }
        scope.launch {
            // Any of the four inputs changing recomputes usability; distinctUntilChanged keeps
            // only real flips, and drop(1) skips the value present at startup.
            combine(
                networkState.validated,
                networkState.transportTypeFlow,
                networkState.expensive,
                tourManager.wifiOnlyFlow,
            ) { _, _, _, _ -> isNetworkUsable() }
                .distinctUntilChanged()
                .drop(1)
                .collect { usable ->
                    if (usable && lastRunTime != null && !running) {
                        MapHelpers.logInfo(AppLogger.instance, "[OfflineAuto] network changed, re-running", LogCategory.AppWhatsNew)
                        onTrigger("network")
                    }
                }
        }
    }

    /**
     * A tour already queued keeps its place. A full request clears its keptOnly flag, but a
     * keptOnly request never sets it. For example, queueing "a" keptOnly and then "a" full leaves
     * one entry with keptOnly false.
     */
    fun enqueueTours(ids: List<String>, keptOnly: Boolean) {
        synchronized(queue) {
        for (id in ids) {
            val existing = queue.firstOrNull { it.id == id }
            if (existing != null) {
                if (!keptOnly) existing.keptOnly = false
            } else {
                queue.addLast(QueuedTour(id, keptOnly))
            }
        }
        // The check runs under the queue lock, and the worker clears running under that same lock
        // when it finds the queue empty. An enqueue therefore either leaves an item that a live
        // worker will pick up or starts a new worker.
        if (!running && queue.isNotEmpty()) {
            running = true
            scope.launch {
                var done = 0
                while (true) {
                    // Clearing running in the same locked step as finding the queue empty lets the
                    // next enqueueTours call launch a fresh worker.
                    val item = synchronized(queue) { queue.removeFirstOrNull().also { if (it == null) running = false } } ?: break
                    val isNotDownloaded = ArticleViewModel.guidedTourState(tourManager, item.id) == TourState.NotDownloaded
                    // keptOnly entries only refresh tours already on the device, so tours that are
                    // not downloaded are skipped.
                    if (item.keptOnly && isNotDownloaded) continue
                    if (isNotDownloaded) {
                        // Before a new download, the auto-download setting and the network are
                        // checked again per item, so a queue that is already running stops adding
                        // downloads once either turns off. Tours in excludedIds are skipped too.
                        if (!tourManager.autoDownloadFlow.value || !isNetworkUsable()) continue
                        if (synchronized(tourManager.excludedIds) { tourManager.excludedIds.contains(ArticleViewModel.articleKey(TourType.GuidedTours, item.id)) }) continue
                    }
                    val article = tourLoader.loadOfflineArticle(item.id) ?: continue
                    // The state is read again after the suspending load, in case the tour was
                    // downloaded meanwhile. join waits for that tour's download job, so downloads
                    // run one after another, and done counts only the jobs queued here.
                    if (!item.keptOnly && ArticleViewModel.guidedTourState(tourManager, item.id) == TourState.NotDownloaded) {
                        tourManager.queueDownload(article, TourType.GuidedTours)
                        tourManager.jobs[ArticleViewModel.articleKey(TourType.GuidedTours, article.document.id)]?.join()
                        done++
                    }
                }
                MapHelpers.logInfo(AppLogger.instance, "[OfflineAuto] queue done, $done tour(s) downloaded", LogCategory.AppWhatsNew)
                // Set only when the queue is empty, so the ten-minute wait in onTrigger counts
                // from the end of the last run.
                lastRunTime = System.currentTimeMillis()
            }
        }
        }
    }

    /**
     * Worked case: a validated, not expensive cellular network with wifi-only on gives false. The
     * same network with wifi-only off gives true.
     */
    fun isNetworkUsable(): Boolean =
        when {
            !networkState.validated.value -> false
            // On an expensive network, a restrictBackgroundStatus of 3 makes the network unusable
            // whatever the wifi-only setting says.
            networkState.expensive.value && connectivityManager?.restrictBackgroundStatus == 3 -> false
            else -> when {
                !tourManager.wifiOnlyFlow.value -> true
                networkState.expensive.value -> false
                networkState.transportTypeFlow.value == NetworkType.Wifi -> true
                networkState.transportTypeFlow.value == NetworkType.Ethernet -> true
                else -> false
            }
        }

    fun onTrigger(triggerName: String) {
        if (!tourManager.autoDownloadFlow.value) return
        // Only "setting" and "list" bypass the throttle. For example, a "network" trigger five
        // minutes after the last run returns here, while a "list" trigger goes on.
        val forced = triggerName == "setting" || triggerName == "list"
        if (!forced && lastRunTime != null && System.currentTimeMillis() - lastRunTime!! < 10 * 60 * 1000L) return
        // The network watcher starts a new run once usability flips back to true, provided a run
        // has finished before.
        if (!isNetworkUsable()) {
            MapHelpers.logInfo(AppLogger.instance, "[OfflineAuto] $triggerName: network not usable, waiting for it", LogCategory.AppWhatsNew)
            return
        }
        val ids = tourLoader.articles.value.map { it.id }
        if (ids.isEmpty()) return
        MapHelpers.logInfo(AppLogger.instance, "[OfflineAuto] $triggerName: going through ${ids.size} guided tours", LogCategory.AppWhatsNew)
        // Every known tour is queued as a full request, so tours not yet downloaded are fetched as
        // well as the ones already on the device.
        enqueueTours(ids, keptOnly = false)
    }

    fun onToursChanged(changedIds: Set<String>) {
        MapHelpers.logInfo(AppLogger.instance, "[OfflineAuto] ${changedIds.size} guided tour(s) changed: ${changedIds.toList()}", LogCategory.AppWhatsNew)
        // With auto-download off, tours that are not downloaded yet are skipped.
        enqueueTours(changedIds.toList(), keptOnly = !tourManager.autoDownloadFlow.value)
    }
}

@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package app.tour2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.devices.DevicesStateStore
import app.playlist.PlaylistClient
import app.playlist.PlaylistState
import app.tour.EndReason
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.RalbeNiaPlaylistFailure
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import device.UniDevice
import device.protocol.JumpStatus
import device.protocol.PlaylistSelect
import app.ui.compose2.ObserverDevice
import app.uni.models.ArticleAudioTrack
import app.uni.models.UniTourPlayerBanner
import app.uni.models.UniTourStop
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.uuid.Uuid
import java.util.UUID

/**
 * A guided tour: an article's playlist of stops, gone through one after another, each with its
 * narration played by the [ArticleAudioPlayer].
 *
 * [startTour] plays the intro ([TourIntroSequence]) and waits in [TourPhase.AwaitingStart] for the
 * Start button (telescope) or the binoculars' NEXT; then each stop is shown in turn, by the user
 * ([playNextStop], [skipBack], [selectStop]) or by the auto mode once a stop's narration has ended,
 * until the last stop completes the tour.
 */
class GuidedTourSession(
    val context: Context,
    val settings: UserPreferencesStore,
    val narrator: ArticleAudioPlayer,
) : ViewModel() {

    val scope: CoroutineScope get() = viewModelScope

    /** The catalog that the stops' objects are looked up in again ([VisibilityUpdateJob]). */
    val catalogStore: CatalogStore by lazy { org.koin.core.context.GlobalContext.get().get<CatalogStore>() }

    private val prefs = context.getSharedPreferences("guided_tour", Context.MODE_PRIVATE)

    // -- Tour state --

    val phase = MutableStateFlow(TourPhase.Idle)
    val phaseFlow: StateFlow<TourPhase> get() = phase

    val article = MutableStateFlow<UniWhatsNewArticle?>(null)
    val articleFlow: StateFlow<UniWhatsNewArticle?> get() = article

    val title = MutableStateFlow<String?>(null)
    val titleFlow: StateFlow<String?> get() = title

    val stops = MutableStateFlow<List<UniTourStop>>(emptyList())
    val stopsFlow: StateFlow<List<UniTourStop>> get() = stops

    val currentIndex = MutableStateFlow(0)
    val currentIndexFlow: StateFlow<Int> get() = currentIndex

    /** Ids of the stops below the horizon, which the tour goes past unless [isBelowHorizonActive]. */
    val skippedIds = MutableStateFlow<Set<String>>(emptySet())
    val skippedIdsFlow: StateFlow<Set<String>> get() = skippedIds

    /** Ids of the stops the user has seen. */
    val viewedStopIds = MutableStateFlow<Set<String>>(emptySet())

    val arrivedIndex = MutableStateFlow<Int?>(null)
    val arrivedIndexFlow: StateFlow<Int?> get() = arrivedIndex
    val failedIndex = MutableStateFlow<Int?>(null)
    val failedIndexFlow: StateFlow<Int?> get() = failedIndex

    val device = MutableStateFlow(ObserverDevice.Binocular)
    val deviceFlow: StateFlow<ObserverDevice> get() = device

    /** The top of the tour player in px, which home's floating button rests above; null while it is not laid out. */
    val selectedTarget = MutableStateFlow<Float?>(null)

    val panel = MutableStateFlow(TourPlayerState.Hidden)
    val panelFlow: StateFlow<TourPlayerState> get() = panel
    val panelVisible = MutableStateFlow(false)
    val panelVisibleFlow: StateFlow<Boolean> get() = panelVisible

    val banner = MutableStateFlow<UniTourPlayerBanner?>(null)
    val bannerFlow: StateFlow<UniTourPlayerBanner?> get() = banner

    /** The current stop has news the binoculars' wearer has not seen in the playlist mode. */
    val stopUnread = MutableStateFlow(false)
    val stopUnreadFlow: StateFlow<Boolean> get() = stopUnread
    /** No device of the tour is left; the tour waits for one to come back. */
    @JvmField
    val reopenPending = MutableStateFlow(false)
    val reopenPendingFlow: StateFlow<Boolean> get() = reopenPending

    @JvmField
    val autoCentered = MutableStateFlow(true)
    val autoCenteredFlow: StateFlow<Boolean> get() = autoCentered
    /** While set, a stop picked by the user waits in [handleDeferredAction]. */
    @JvmField
    var inputLocked: Boolean = false
    @JvmField
    var centeringSuspended: Boolean = false
    private var deferredAction: (() -> Unit)? = null

    /** A sky object tapped outside the tour: asks to end the tour. */
    val focus = MutableStateFlow<SkyObject?>(null)
    /** The object the device goes to or shows, as the tour player names it. */
    val activeObject: StateFlow<SkyObject?> get() = focus

    /** The tour player shows the whole list of stops. */
    val expandedFlow = MutableStateFlow(false)

    /** Only a telescope tour waits for the telescope before going on (the overlay turns this on). */
    val telescopeGate = MutableStateFlow(false)
    val gotoPending = MutableStateFlow(false)
    @JvmField
    val gotoPaused = MutableStateFlow(false)

    // -- Devices taking the tour --

    /** Ids of the devices taking the tour. */
    @JvmField
    var tourIds: List<Uuid> = emptyList()
    val videoIds: List<Uuid> get() = tourIds
    /** The device the tour runs on (the first of [tourIds]); UniEventManager matches goto verdicts to it. */
    val targetId = MutableStateFlow<Uuid?>(null)
    /** Devices of the tour that went away. */
    @JvmField
    val finishedIds: MutableSet<Uuid> = LinkedHashSet()
    /** Devices catching up with the tour after a reconnection. */
    @JvmField
    val skippedStops: MutableSet<Uuid> = LinkedHashSet()
    /** The playlist of a binocular tour, once [TourPlaylistRecorder] built it. */
    @JvmField
    var stopPlaylist: TourStopPlaylist? = null
    /** The playlist position last shown on each device, by device id. */
    @JvmField
    val stopStates: MutableMap<Uuid, UShort> = LinkedHashMap()

    // -- Settings --

    val narrationEnabled = MutableStateFlow(prefs.getBoolean("narration_enabled", true))
    /** The narration of the current stop may start (the intro is over). */
    val narrationArmed = MutableStateFlow(false)
    val gotoBelowHorizonFlow = MutableStateFlow(prefs.getBoolean("goto_below_horizon", false))
    val autoEnhancedVision = MutableStateFlow(false)
    val autoEnhancedVisionFlow: StateFlow<Boolean> get() = autoEnhancedVision

    /** Pause between the end of a stop's narration and the next stop, or null for no auto mode. */
    val autoAdvanceDelayFlow = MutableStateFlow<Long?>(prefs.getLong("auto_advance_delay_ms", 3000L).takeIf { it >= 0 })
    /** The countdown to the next stop, while it runs. */
    val autoAdvanceTimerFlow = MutableStateFlow<AutoAdvanceCountdown?>(null)
    val autoAdvanceCountdownFlow = MutableStateFlow<Job?>(null)
    private var autoAdvanceActive = true
    private var autoHeld = false
    private var countdownId = 0

    private var bannerDone: CompletableDeferred<Unit>? = null
    /** The intro; a start during it ends it, so it can't put the tour back to waiting. */
    private var introJob: Job? = null
    /** Watches the binoculars of the tour leaving the connected devices. */
    private var disconnectWatch: Job? = null
    private var endReason: EndReason? = null
    private var phaseBeforeEnding = TourPhase.Running

    val hasStops: Boolean get() = hasStops()
    @get:JvmName("isTelescopeTourValue")
    val isTelescopeTour: Boolean get() = isTelescopeTour()
    val isBelowHorizonActive: Boolean get() = gotoBelowHorizonFlow.value

    fun hasStops(): Boolean = phase.value != TourPhase.Idle && stops.value.isNotEmpty()

    fun isTelescopeTour(): Boolean = device.value == ObserverDevice.Telescope

    fun isTourRunning(): Boolean = phase.value != TourPhase.Idle

    fun currentStop(): UniTourStop? = stops.value.getOrNull(currentIndex.value)

    /** The device that the tour goes on with: the first of [tourIds] still there. */
    fun currentStopId(): Uuid? = tourIds.firstOrNull { it !in finishedIds }

    /** The devices that a press on the binoculars selects. */
    val selectionStore: DevicesStateStore get() = org.koin.core.context.GlobalContext.get().get()

    /** The binoculars' playlist service (PlaylistRefreshJob clears a tour's playlist through it). */
    val playlistService: EnvisionPlaylistLoader get() = org.koin.core.context.GlobalContext.get().get()

    /** The connected device [id] of the tour. */
    fun findObject(id: Uuid): UniDevice? = selectionStore.findConnectedDevice(id)

    /** The device of the tour whose binoculars' session is [peripheralId] (its lastSeen, as EnvisionSessionManager.findSession reads it). */
    fun findStopByUuid(peripheralId: UUID): Uuid? =
        selectionStore.connectedDevices.value.firstOrNull { it.id in tourIds && it.lastSeen?.toString() == peripheralId.toString() }?.id

    fun indexOf(item: SkyObject): Int? = stops.value.indexOfFirst { it.item == item }.takeIf { it >= 0 }

    fun isBelowHorizon(item: SkyObject): Boolean = !item.isVisible

    private fun isSkipped(index: Int): Boolean =
        !isBelowHorizonActive && stops.value.getOrNull(index)?.id in skippedIds.value

    /** The next stop after the current one that the tour does not go past, or null at the end. */
    fun nextVisibleIndex(): Int? =
        (currentIndex.value + 1 until stops.value.size).firstOrNull { !isSkipped(it) }

    private fun previousVisibleIndex(): Int? =
        (currentIndex.value - 1 downTo 0).firstOrNull { !isSkipped(it) }

    /** A stop before the current one can be gone back to. */
    val canSkipBack = MutableStateFlow(false)

    // -- Start and end --

    suspend fun initSession() {
        autoEnhancedVision.value = settings.readBoolean(SettingKey.TourAutoEnhancedVision)
    }

    /** Starts the tour of [tourArticle] over [tourStops], taken with [observer]. */
    fun startTour(tourArticle: UniWhatsNewArticle, tourStops: List<UniTourStop>, observer: ObserverDevice, deviceIds: List<Uuid> = emptyList()) {
        if (tourStops.isEmpty()) return
        AppLogger.i("[TourSession] Starting '${tourArticle.content.title}' with ${tourStops.size} stops", LogCategory.AppWhatsNew)
        endReason = null
        article.value = tourArticle
        title.value = tourArticle.content.title
        stops.value = tourStops
        device.value = observer
        tourIds = deviceIds
        targetId.value = deviceIds.firstOrNull()
        finishedIds.clear()
        skippedStops.clear()
        stopStates.clear()
        viewedStopIds.value = emptySet()
        arrivedIndex.value = null
        failedIndex.value = null
        stopUnread.value = false
        reopenPending.value = false
        currentIndex.value = (0 until tourStops.size).firstOrNull { !isSkipped(it) } ?: 0
        narrationArmed.value = false
        narrator.narrationController = this
        phase.value = TourPhase.Starting
        panel.value = TourPlayerState.Button
        panelVisible.value = true
        scope.launch { ButtonToPlayerSwitch(this@GuidedTourSession).run() }
        stopPlaylist = null
        // The binoculars taking the tour get its playlist, and their cursor and mode events move the tour.
        if (observer == ObserverDevice.Binocular && deviceIds.isNotEmpty()) {
            org.koin.core.context.GlobalContext.get().get<PlaylistState>().onChange = { event -> scope.launch { handleTourPlaylistEvent(this@GuidedTourSession, event) } }
            val store = org.koin.core.context.GlobalContext.get().get<DevicesStateStore>()
            val devices = store.connectedDevices.value.filter { it.id in deviceIds }
            scope.launch { TourPlaylistRecorder(null, this@GuidedTourSession, tourArticle.document.id, devices).invoke() }
            // A device that leaves the connected devices has its stop closed out (DisconnectAction).
            disconnectWatch?.cancel()
            disconnectWatch = scope.launch {
                var before = devices
                store.connectedDevices.collect { now ->
                    before.filter { old -> now.none { it.id == old.id } }.forEach {
                        @Suppress("UNCHECKED_CAST")
                        scope.launch(block = DisconnectAction(this@GuidedTourSession, it, null) as suspend CoroutineScope.() -> Unit)
                    }
                    before = now.filter { it.id in deviceIds }
                }
            }
        }
        introJob = scope.launch { TourIntroSequence(this@GuidedTourSession).run() }
    }

    /**
     * Loads [playlist] on [device] and enters it at its start item: false when the device has no
     * session, refuses the playlist or a part of it, or does not enter it.
     */
    suspend fun checkPlaylistMode(playlist: TourStopPlaylist, device: UniDevice): Boolean {
        val koin = org.koin.core.context.GlobalContext.get()
        val loader = koin.get<EnvisionPlaylistLoader>()
        return try {
            val report = loader.validateAndSend(playlist.info, device)
            val session = koin.get<EnvisionSessionManager>().findSession(device) ?: return false
            val select = PlaylistSelect(playlist.info.playlistId.toInt(), playlist.info.startIndex.toShort(), true, false)
            val ack = loader.select(select, PlaylistClient(session.transport), session)
            report.failedIndices.isEmpty() && ack.resolveStatus() == JumpStatus.Ok
        } catch (e: RalbeNiaPlaylistFailure) {
            AppLogger.w("[TourPlaylist] ${device.name}: playlist not loaded (${e.message})", LogCategory.AppWhatsNew)
            false
        }
    }

    /** The Start button or the binoculars' NEXT: the tour goes to its current stop. */
    fun beginTour() {
        if (phase.value != TourPhase.Starting && phase.value != TourPhase.AwaitingStart) return
        AppLogger.i("[TourSession] Tour started at #${currentIndex.value + 1}", LogCategory.AppWhatsNew)
        introJob?.cancel()
        bannerDone?.complete(Unit)
        phase.value = TourPhase.Running
        narrationArmed.value = true
        showCurrent()
    }

    /** After a press on Start or Next: starts a waiting tour, or replays the current stop. */
    suspend fun afterButtonPress() {
        when (phase.value) {
            TourPhase.AwaitingStart, TourPhase.Starting -> beginTour()
            TourPhase.Running -> if (narrator.nowPlayingFlow.value == null) switchAudio(currentIndex.value)
            else -> Unit
        }
    }

    /** Ends the tour; [confirmed] false only asks for the end (see [TourCloseConfirmation]). */
    fun endTour(reason: EndReason, confirmed: Boolean) {
        if (phase.value == TourPhase.Idle) return
        if (!confirmed) {
            if (phase.value != TourPhase.Ending) phaseBeforeEnding = phase.value
            phase.value = TourPhase.Ending
            return
        }
        AppLogger.i("[TourSession] Tour ended: $reason", LogCategory.AppWhatsNew)
        endReason = reason
        introJob?.cancel()
        disconnectWatch?.cancel()
        cancelCountdown()
        bannerDone?.complete(Unit)
        if (narrator.nowPlayingFlow.value?.isTourNarration == true) narrator.stop()
        if (narrator.narrationController === this) narrator.narrationController = null
        phase.value = TourPhase.Idle
        panel.value = TourPlayerState.Hidden
        panelVisible.value = false
        narrationArmed.value = false
        banner.value = null
        stops.value = emptyList()
        skippedIds.value = emptySet()
        currentIndex.value = 0
        // The binoculars still there drop the tour's playlist.
        if (!isTelescopeTour()) tourIds.mapNotNull(::findObject).forEach { scope.launch { PlaylistRefreshJob(this@GuidedTourSession, it).refresh() } }
        if (!isTelescopeTour() && tourIds.isNotEmpty()) org.koin.core.context.GlobalContext.get().get<PlaylistState>().onChange = null
        tourIds = emptyList()
        finishedIds.clear()
        skippedStops.clear()
        stopStates.clear()
        prefs.edit().remove("guided_tour_playlist_record").apply()
    }

    /** The end was asked for and then cancelled: the tour goes on where it stood. */
    fun keepTour() {
        if (phase.value == TourPhase.Ending) phase.value = phaseBeforeEnding
    }

    fun cancelTour(reason: EndReason) = endTour(reason, true)

    fun end() = endTour(EndReason.Completed, true)

    fun stopTour() = endTour(EndReason.Completed, true)

    fun closePlayer() = endTour(EndReason.Completed, false)

    // -- Moving through the stops --

    /** Shows the current stop: marks it viewed and plays its narration. */
    fun showCurrent() {
        val stop = currentStop() ?: return
        cancelCountdown()
        arrivedIndex.value = null
        failedIndex.value = null
        viewedStopIds.value = viewedStopIds.value + stop.id
        canSkipBack.value = previousVisibleIndex() != null
        AppLogger.i("[TourSession] Stop #${currentIndex.value + 1}: ${stop.label}", LogCategory.AppWhatsNew)
        switchAudio(currentIndex.value)
        if (!isTelescopeTour()) scope.launch { PendingStepJob(null, this@GuidedTourSession, currentIndex.value, false).run() }
    }

    /** Goes to the next stop that is not skipped; past the last one the tour is complete. */
    suspend fun advance() {
        if (phase.value != TourPhase.Running) return
        val next = nextVisibleIndex()
        if (next == null) {
            phase.value = TourPhase.Finishing
            endTour(EndReason.Completed, true)
            return
        }
        currentIndex.value = next
        showCurrent()
    }

    fun playNextStop() {
        scope.launch { advance() }
    }

    fun skipBack() {
        val previous = previousVisibleIndex() ?: return
        jumpTo(previous)
    }

    fun skipStop() = playNextStop()

    fun selectStop(index: Int) = jumpTo(index)

    /** Goes to stop [index] of the tour. */
    fun jumpTo(index: Int) {
        if (index !in stops.value.indices || !hasStops()) return
        if (inputLocked) {
            deferredAction = { jumpTo(index) }
            return
        }
        currentIndex.value = index
        if (phase.value == TourPhase.Running) showCurrent()
    }

    /** Input is unlocked again: centering resumes and a stop picked meanwhile is gone to. */
    fun handleDeferredAction() {
        centeringSuspended = false
        val action = deferredAction ?: return
        deferredAction = null
        action()
    }

    /** Moves the cursor of [device]'s tour playlist to item [position]; [catchUp] also enters its playlist mode. */
    suspend fun jumpToStop(device: UniDevice, position: UShort, requestId: Int, catchUp: Boolean) {
        val playlist = stopPlaylist ?: return
        val session = org.koin.core.context.GlobalContext.get().get<EnvisionSessionManager>().findSession(device) ?: return
        AppLogger.i("[TourPlaylist] ${device.name}: jump $requestId to item #${position.toInt() + 1}", LogCategory.AppWhatsNew)
        playlistService.select(PlaylistSelect(playlist.info.playlistId.toInt(), position.toShort(), catchUp, false), PlaylistClient(session.transport), session)
    }

    /** The device reached stop [index]. */
    fun markArrived(index: Int) {
        arrivedIndex.value = index
    }

    // -- Narration --

    /** Plays the article's intro; [awaitBannerAudio] returns once it has ended. */
    fun playBannerAudio(track: ArticleAudioTrack?) {
        val done = CompletableDeferred<Unit>()
        bannerDone = done
        if (track == null || !narrationEnabled.value || !narrator.audioEnabled.value) {
            done.complete(Unit)
            return
        }
        narrator.play(track, isTourNarration = true) { done.complete(Unit) }
    }

    /** Waits, at most two minutes, for the intro to end. */
    suspend fun awaitBannerAudio() {
        val done = bannerDone ?: return
        withTimeoutOrNull(120_000L) { done.await() }
    }

    /** Plays the narration of stop [index], if it has one and narration is on. */
    fun switchAudio(index: Int?) {
        val stop = index?.let { stops.value.getOrNull(it) } ?: return
        val track = stop.audio ?: return
        if (!narrationEnabled.value || !narrator.audioEnabled.value) return
        if (phase.value == TourPhase.Running) {
            narrator.play(track, isTourNarration = true)
        } else {
            narrator.pendingTrack = track
        }
    }

    /** A narration ended: in auto mode the countdown to the next stop starts. */
    fun onNarrationEnded(trackId: String) {
        if (phase.value != TourPhase.Running || currentStop()?.audio?.id != trackId) return
        refreshAutoMode()
    }

    fun setNarrationEnabled(enabled: Boolean) {
        narrationEnabled.value = enabled
        prefs.edit().putBoolean("narration_enabled", enabled).apply()
        if (!enabled && narrator.nowPlayingFlow.value?.isTourNarration == true) narrator.stop()
    }

    fun togglePlayback() {
        val track = currentStop()?.audio ?: return
        narrator.toggle(track)
    }

    fun seekTo(positionMs: Int) = narrator.seekTo(positionMs.toLong())

    // -- Auto mode --

    fun setAutoAdvanceActive(active: Boolean) {
        autoAdvanceActive = active
        if (!active) cancelCountdown()
    }

    /** Holds the auto mode while the narration waits for data, and releases it. */
    fun setAutoHeld(reason: String, held: Boolean) {
        if (autoHeld == held) return
        autoHeld = held
        AppLogger.i("[TourSession] Auto mode ${if (held) "held" else "released"}: $reason", LogCategory.AppWhatsNew)
        if (held) cancelCountdown()
    }

    /** Starts the countdown to the next stop once the current narration is over. */
    fun refreshAutoMode() {
        cancelCountdown()
        val delayMs = autoAdvanceDelayFlow.value ?: return
        if (!autoAdvanceActive || autoHeld || phase.value != TourPhase.Running) return
        if (narrator.nowPlayingFlow.value?.let { !it.isPaused } == true) return
        val index = currentIndex.value
        autoAdvanceTimerFlow.value = AutoAdvanceCountdown(++countdownId, delayMs, 0L, android.os.SystemClock.elapsedRealtime(), false)
        autoAdvanceCountdownFlow.value = scope.launch {
            delay(delayMs)
            autoAdvanceTimerFlow.value = null
            autoAdvanceCountdownFlow.value = null
            if (currentIndex.value == index) advance()
        }
    }

    private fun cancelCountdown() {
        autoAdvanceCountdownFlow.value?.cancel()
        autoAdvanceCountdownFlow.value = null
        autoAdvanceTimerFlow.value = null
    }

    // -- Settings --

    fun setAutoEnhancedVision(enabled: Boolean) {
        if (enabled == autoEnhancedVision.value) return
        autoEnhancedVision.value = enabled
        settings.putBoolean2(SettingKey.TourAutoEnhancedVision, enabled)
    }

    /** Whether the tour also goes to the stops below the horizon. */
    fun setGotoBelowHorizon(enabled: Boolean) {
        gotoBelowHorizonFlow.value = enabled
        prefs.edit().putBoolean("goto_below_horizon", enabled).apply()
    }

    fun setGotoBubbleEnabled(enabled: Boolean) = setGotoBelowHorizon(enabled)

    // -- Devices --

    /** Refreshes the stops' objects and which of them are below the horizon. */
    fun updateStops() {
        if (phase.value == TourPhase.Idle) return
        val ids = stops.value.map { it.id }
        scope.launch { VisibilityUpdateJob(this@GuidedTourSession, ids).run() }
    }

    // -- Tour player --

    fun setTelescopeGateEnabled(enabled: Boolean) {
        telescopeGate.value = enabled
    }

    /** The tour player left the screen: no countdown runs unseen. */
    fun onOverlayDisposed() = cancelCountdown()

    /** Shows or hides the list of stops; [index] becomes the current stop. */
    fun openStopInfo(index: Int) {
        expandedFlow.value = !expandedFlow.value
        selectStop(index)
    }

    /** The line under the tour's title: where the current stop stands. */
    fun statusText(
        active: SkyObject?,
        skipped: Boolean,
        belowHorizon: Boolean,
        reopenPending: Boolean,
        index: Int,
        arrived: Int?,
        failed: Int?,
    ): String {
        val label = stops.value.getOrNull(index)?.label ?: ""
        return when {
            reopenPending -> context.getString(app.R.string.tour_status_reopen)
            skipped -> context.getString(app.R.string.tour_status_skipped)
            failed == index -> context.getString(app.R.string.tour_status_failed, label)
            arrived == index -> context.getString(app.R.string.tour_status_arrived, label)
            belowHorizon && active != null && isBelowHorizon(active) -> context.getString(app.R.string.tour_status_below_horizon, label)
            else -> context.getString(app.R.string.tour_status_stop, index + 1)
        }
    }

    /** With no device left the current stop has nothing unread. */
    fun updateUnread() {
        if (!hasStops() || currentStopId() == null) stopUnread.value = false
    }

    /** The article sheet over the tour closed: the tour panel comes back. */
    fun onArticleClosed() {
        if (hasStops()) panelVisible.value = true
    }

    override fun onCleared() {
        if (narrator.narrationController === this) narrator.narrationController = null
    }

    companion object {
        @JvmStatic
        suspend fun advance(session: GuidedTourSession) = session.advance()

        @JvmStatic
        suspend fun awaitBannerAudio(session: GuidedTourSession) = session.awaitBannerAudio()

        @JvmStatic
        fun updateUnread(session: GuidedTourSession) = session.updateUnread()

        @JvmStatic
        fun onArticleClosed(session: GuidedTourSession) = session.onArticleClosed()
    }
}

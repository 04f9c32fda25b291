/*
 * Turns the telescope controller's state and frame callbacks, plus location and time updates, into
 * LiveData and Compose state for the observation screen. onStateChanged is the hub. It mirrors
 * each new ObsaLin into LiveData, follows goto and alignment transitions in plain flags, stores
 * the state in latestState under stateMutex, rebuilds the feature flags and overlay, and then
 * calls updateStatusMessage. updateStatusMessage picks one alignment state and status message, and
 * can schedule a Timer that calls refreshMessage again. Location, time and the telescope
 * coordinates feed a MediatorLiveData that computes altitude and azimuth, and filter ranges from
 * shared preferences feed filterState. onCleared undoes every registration made in the two init
 * blocks.
 */
package app.observation

import android.app.Application
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.location2.NetworkTimeSync as ScopeClock
import com.fentavel.common.utils.NotConfiguredException
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.unicore.core.EVFrameMetadata
import com.fentavel.unicore.core.ObsaLin
import com.fentavel.unicore.core.ObsaLinFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.logging.logDebug
import app.logging.logInfo
import app.filelog.LogCategory
import logging.Logger
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.EVMode
import app.discovery.ErrorType
import app.discovery.FrameListener
import app.discovery.GeoStatus
import app.discovery.GoToType
import app.discovery.LinkErrorListener
import app.discovery.StateListener
import app.discovery.ViewMode
import update.UpdateRequirement
import app.update.UpdateChecker
import app.explore.SolarUtils
import java.util.Objects
import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.math.abs
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.explore.ExploreViewModel
import app.explore.TimeLapseUtil
import app.explore.VisibilityFilter
import app.location2.LocationMode
import app.location2.LocationObserver
import app.location2.NetworkTimeSync
import app.location2.TimeListener
import app.location2.UniLocationManager
import app.util.Angle
import app.util.GeoLocation
import app.viewmodel.AzRange
import app.viewmodel.EVDradaBexData
import app.viewmodel.FilterFlags
import app.viewmodel.FilterRange
import app.viewmodel.GeolocData
import app.viewmodel.RaDecData

/**
 * Registers itself with the controller, location manager and time sync in init, and removes itself
 * again in onCleared. Callbacks publish mostly through postValue, so they can run on any thread.
 */
class ObservationViewModel(application: Application) : AndroidViewModel(application), StateListener, LinkErrorListener, FrameListener,
    TimeListener, LocationObserver {

    /**
     * Set on the callback where the device becomes busy, copying the tracking value shown just
     * before. It is cleared once the device is no longer busy, so slewTracking stays on through a
     * busy spell that began while tracking.
     */
    var alignmentPending = false
    /**
     * Holds the isBusy value of the previous state callback, not a goto flag; onStateChanged uses
     * it to detect the start of a busy spell.
     */
    var wasGoto = false
    /**
     * Set when a goto result counts as centered and cleared on the first state that reports
     * tracking, so slewTracking stays true in between.
     */
    var gotoPending = false
    /**
     * Last state chosen by updateStatusMessage; the next run also reads it, so gotoFinished blocks
     * a return to gotoInProgress and gotoInProgress blocks the aligning message.
     */
    var alignmentState: AlignmentState? = null
    var statusMessage: StatusMessage? = null
    /**
     * Makes each goto result processed once; reset only on the edge where a goto starts.
     */
    @JvmField
    var goToHandled = false
    /**
     * Set when a goto result is processed and cleared on the first state with no goto in progress.
     */
    var goToInfoSeen = false
    /**
     * Handshake from onStateChanged to updateStatusMessage: set when a goto result arrives, and
     * consumed by the gotoFinished branch, which shows that result once.
     */
    var goToPendingDisplay = false
    var tracking = false
    /**
     * Set by requestAlignment outside Demo mode. While set, updateStatusMessage shows the aligning
     * message ahead of the device-reported states; checkAlignmentRequest clears it.
     */
    @JvmField var alignStarted = false
    /**
     * Set by each alignment request, and cleared when the device leaves aligning or the user
     * acknowledges.
     */
    @JvmField var alignQueued = false
    /**
     * Guarded by stateLock; at most one pending re-evaluation, since every new schedule cancels
     * the previous timer first.
     */
    var messageTimer: Timer? = null
    /**
     * Error text waiting to be shown as a toast; it is used only when no higher branch of
     * updateStatusMessage applies, and is dropped in LIVE_VIEW and PLANET.
     */
    var pendingMessage: String? = null
    /**
     * Guarded by stateMutex. Until the first state change it is null, and refreshMessage and
     * updateOverlay then do nothing.
     */
    var latestState: ObsaLin? = null
    /**
     * Makes the first frame always publish a frame state, whatever its flags.
     */
    var firstFrame = true
    /**
     * While false, the goto message carries an extra subtitle line for the operator; it is reset
     * when a goto starts or whenever none is running.
     */
    var gotoAcknowledged = false
    @JvmField var alignAcknowledged = false
    /**
     * Shown in the goto title once the mount is tracking; cleared when the state has no catalogue
     * object or a manual target.
     */
    var targetName = ""
    /**
     * Mode of the last state, assigned before updateStatusMessage runs, so the exposure branch
     * there reads the same mode as newState.
     */
    var currentMode = ViewMode.UNKNOWN
    /**
     * geoStatus of the last state; at or above V1_3 it lets goto proceed without time and location
     * and selects the newer alignment path.
     */
    var observerLevel = GeoStatus.UNKNOWN
    /**
     * elapsedRealtime in milliseconds when the last scheduled message expires, and -1 before any
     * schedule. Until that moment the default branch of updateStatusMessage keeps the current
     * message, except in the EV sub-modes.
     */
    var timerDeadline: Long = -1

    /**
     * Flipped only by toggleMenu, which leaves it unchanged while alignBlocked is true.
     */
    var menuExpanded: androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    @JvmField var panelVisible: androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    @JvmField var hintVisible: androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    /**
     * Cleared by every requestAlignment; while true, toggleMenu has no effect.
     */
    @JvmField var alignBlocked: androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    @JvmField var helpVisible: androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    // The telescope's state that the observation store mirrors (ObservationLaunchJob's collectors): the tracking
    // shown, a goto under way, the telescope ready, and whether the last goto found its target.
    var slewTracking by androidx.compose.runtime.mutableStateOf(false)
    var gotoRequested by androidx.compose.runtime.mutableStateOf(false)
    val mountReady = androidx.compose.runtime.mutableStateOf(false)
    var orientationTargetFound by androidx.compose.runtime.mutableStateOf(false)
    @JvmField var compassState: androidx.compose.runtime.MutableState<List<Any>> = androidx.compose.runtime.mutableStateOf<List<Any>>(emptyList<Any>())

    /**
     * Mirrors of ObsaLin fields, posted on every state change.
     */
    val modeLiveData = androidx.lifecycle.MutableLiveData<ViewMode>(ViewMode.UNKNOWN)
    val trackingLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)
    val blockedLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)
    val geoStatusLiveData = androidx.lifecycle.MutableLiveData<GeoStatus>(GeoStatus.UNKNOWN)
    /**
     * Posted once per goto result as (centered, centering enabled); null until the first result.
     */
    val goToResultLiveData = androidx.lifecycle.MutableLiveData<Pair<Any?, Any?>?>(null)
    val objectIdLiveData = androidx.lifecycle.MutableLiveData<Long?>(null)
    val manualTargetLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)
    /**
     * Start of the EV session, in the same seconds as the scope clock that updateStatusMessage
     * compares it with.
     */
    val evStartLiveData = androidx.lifecycle.MutableLiveData<Long>(0L)
    /**
     * Stacked-frame count of each frame; not posted when the count is negative.
     */
    val frameCountLiveData = androidx.lifecycle.MutableLiveData<Int>(0)

    /**
     * stateLock guards messageTimer and timerDeadline. stateMutex guards latestState and the
     * read-then-post of the frame and overlay states. updateStatusMessage also holds the instance
     * monitor and takes stateLock inside it, never the other way round.
     */
    val stateLock = Any()
    val stateMutex = Any()

    /**
     * Derived in onStateChanged from operator role, time and location or level, idle status, mode
     * and block.
     */
    val gotoEnabledLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)
    val infoAvailableLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)
    val observationEnabledLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)
    /**
     * Rebuilt from latestState by updateOverlay; refreshOverlayState posts a copy marked as
     * refreshing.
     */
    val overlayStateLiveData = androidx.lifecycle.MutableLiveData<ChangeModeButtonState>(ChangeModeButtonState())

    /**
     * Written by onFrameUpdated when ISP flags change or the request stamp is stale.
     * refreshFrameState also writes it, stamping the state with the request time.
     */
    val frameStateLiveData = androidx.lifecycle.MutableLiveData<MagnifyModeButtonState>(MagnifyModeButtonState(31, false, false))
    val modeEventLiveData = androidx.lifecycle.MutableLiveData<DeleteAccountEffect>(DeleteAccountEffect.Observation)
    /**
     * Both posted at the end of each updateStatusMessage run that doesn't return early, even when
     * unchanged.
     */
    val alignmentStateLiveData = androidx.lifecycle.MutableLiveData<AlignmentState?>()
    val statusLiveData = androidx.lifecycle.MutableLiveData<StatusMessage?>()
    val toastLiveData = androidx.lifecycle.MutableLiveData<String?>()
    val operatorLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)

    // Update prompts: IxraNix update / app update
    val updateAvailableLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)
    /**
     * Only one of the two flags is set by a non-NOTHING requirement; see the version check in
     * onStateChanged.
     */
    val updateRequiredLiveData = androidx.lifecycle.MutableLiveData<Boolean>(false)

    val actionLiveData = androidx.lifecycle.MutableLiveData<Any?>()
    val dialogLiveData = androidx.lifecycle.MutableLiveData<Any?>()

    // The observation store's names for the LiveData above.
    val levelLiveData get() = geoStatusLiveData
    val goToInfoLiveData get() = goToResultLiveData
    val frameIdLiveData get() = objectIdLiveData
    val flagLiveData get() = manualTargetLiveData
    val timestampLiveData get() = evStartLiveData
    // The target lock, which the overlay also reports as loading.
    val extraFlagLiveData get() = blockedLiveData
    /** Each telescope frame, for the observation store. */
    val frameStream = kotlinx.coroutines.flow.MutableSharedFlow<ObsaLinFrame>(extraBufferCapacity = 1)

    // ── Location, time and sky-window filters ─────────────────────────────────
    val location = MutableLiveData<GeoLocation>()
    /**
     * Time from the time listener, passed straight to the horizontal-position computation.
     */
    val timestamp = MutableLiveData<Long>()
    /**
     * Telescope coordinates from onStateChanged; a non-finite component is stored as null.
     */
    val dradaBex = MutableLiveData<RaDecData>()
    /**
     * Default shared preferences; the FILTER_* keys are read both in init and in updateFilters.
     */
    val prefs = PreferenceManager.getDefaultSharedPreferences(getApplication())

    // ── dradaBexResult : LiveData computed from location + timestamp + coordinate ─
    val dradaBexResult = MediatorLiveData<EVDradaBexData>().apply {
        addSource(location) { updateDradaBex() }
        addSource(timestamp) { updateDradaBex() }
        addSource(dradaBex) { updateDradaBex() }
    }

    // ── filterState : LiveData computed from all filter LiveData sources ──────
    val filterRange = MutableLiveData<FilterRange>()
    val azRange = MutableLiveData<AzRange>()
    val visibilityFilter = MutableLiveData<VisibilityFilter>()

    /**
     * Text "latitude, longitude" with six decimals, plus whether the location was set by hand.
     */
    val geolocString = MutableLiveData<GeolocData>()
    /** Whether the filters differ from their defaults and whether they differ from the stored values. */
    val filterState = MediatorLiveData<FilterFlags>().apply {
        addSource(filterRange) { updateFilters() }
        addSource(azRange) { updateFilters() }
        addSource(visibilityFilter) { updateFilters() }
    }

    init {
        val controllerHolder = AppController.INSTANCE_HOLDER
        // The list is locked while checked and changed so that a second registration doesn't add a
        // duplicate; onCleared removes the entry under the same lock.
        controllerHolder.get().stateManager.pendingFrames.let { synchronized(it) { if (!it.contains(this)) it.add(this) } }
        controllerHolder.get().startLink(this)
        controllerHolder.get().stateManager.addStateListener(this)
        // Runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch { observeStateCoroutine(this@ObservationViewModel) }
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. This block must stay
     * below prefs and the filter LiveData it uses, or it would see them uninitialised.
     */
    init {
        // Location and time listeners; the telescope state comes through onStateChanged.
        (UniLocationManager.STATE.get()).addCallback(this)
        NetworkTimeSync.STATE.get().addListener(this)

        // Load filters
        val minEl = prefs.getFloat("FILTER_ALT_MIN", 20.0f)
        val maxEl = prefs.getFloat("FILTER_ALT_MAX", 85.0f)
        val minAz = prefs.getFloat("FILTER_AZ_MIN", 0.0f)
        val maxAz = prefs.getFloat("FILTER_AZ_MAX", 360.0f)
        val visIdx = prefs.getInt("FILTER_VISIBILITY", 0)

        // Publish the stored filter values
        filterRange.postValue(FilterRange(minEl, maxEl))
        azRange.postValue(AzRange(minAz, maxAz))
        // The stored int is an ordinal into VisibilityFilter, so reordering that enum changes what
        // saved preferences mean.
        visibilityFilter.postValue(VisibilityFilter.values()[visIdx])
    }


    // ── LocationObserver ──────────────────────────────────────────────────────

    override fun onLocation(newLocation: GeoLocation) {
        location.postValue(newLocation)
        // For example, 48.8566 and 2.3522 become "48.856600, 2.352200" under a locale with a dot
        // decimal.
        val locstr = "%.6f, %.6f".format(newLocation.latitude, newLocation.longitude)

        val isManual = (newLocation.mode == LocationMode.MANUAL)
        val geolocData = GeolocData(locstr, isManual)
        geolocString.postValue(geolocData)
    }

    // ── TimeListener ──────────────────────────────────────────────────────────
    override fun onTime(time: Long) {
        timestamp.postValue(time)
    }

    override fun onMessage(newCity: String) {}

    // ── updateFilters ────────────────────────────────────────────────────────
    fun updateFilters() {
        // Read from SharedPreferences
        val minEl = prefs.getFloat("FILTER_ALT_MIN", 20.0f)
        val maxEl = prefs.getFloat("FILTER_ALT_MAX", 85.0f)
        val minAz = prefs.getFloat("FILTER_AZ_MIN", 0.0f)
        val maxAz = prefs.getFloat("FILTER_AZ_MAX", 360.0f)
        val visib = prefs.getInt("FILTER_VISIBILITY", 0)

        // True when any current value differs from what is stored in preferences.
        val isElevationFilter = (filterRange.value?.min != minEl || filterRange.value?.max != maxEl ||
                azRange.value?.min != minAz || azRange.value?.max != maxAz ||
                visibilityFilter?.value?.ordinal != visib)

        // True when any current value differs from the defaults loaded in init.
        val isConstraintsFilter = (filterRange.value?.min != 20.0f ||
                filterRange.value?.max != 85.0f ||
                azRange.value?.min != 0.0f || azRange.value?.max != 360.0f ||
                visibilityFilter?.value?.ordinal != 0)

        // FilterFlags takes the defaults flag first and the stored-values flag second.
        filterState.postValue(FilterFlags(isConstraintsFilter, isElevationFilter))
    }

    /**
     * Computes altitude and azimuth only when location, time, right ascension and declination are
     * all present and finite, otherwise posting a pair of nulls. Inputs are narrowed to Float
     * before the computation, and the results are widened back to Double.
     */
    private fun updateDradaBex() {
        val loc = location.value
        val ts = timestamp.value
        val ra = dradaBex.value?.ra
        val dec = dradaBex.value?.dec

        dradaBexResult.postValue(
            if (loc != null && with(TimeLapseUtil) { loc.latitude.isFinite() && loc.longitude.isFinite() } &&
                ts != null && ra != null && with(TimeLapseUtil) { ra.isFinite() } && dec != null && with(TimeLapseUtil) {
                    dec.isFinite()
                }
            ) {
                try {
                    val pos = SolarUtils.horizontalPosition(
                        Angle(ra.toFloat()),
                        Angle(dec.toFloat()),
                        Angle(loc.latitude.toFloat()),
                        Angle(loc.longitude.toFloat()),
                        ts
                    )
                    EVDradaBexData(
                        pos.alt.value.toDouble(),
                        pos.az.value.toDouble()
                    )
                } catch (e: Exception) {
                    loc.toString()
                    // Returns without posting, so dradaBexResult keeps its previous value.
                    return
                }
            } else {
                EVDradaBexData(null, null)
            }
        )

    }

    // ===== StateListener interface =====

    override fun onDeviceAdded(errorType: ErrorType) {
        // The message waits in pendingMessage. refreshMessage does nothing until the first state
        // has arrived.
        pendingMessage = errorText(errorType)
        refreshMessage()
    }

    /**
     * A muted error leaves any earlier pending message untouched.
     */
    override fun onErrorCleared(errorType: ErrorType, muted: Boolean) {
        if (!muted) {
            pendingMessage = errorText(errorType)
            refreshMessage()
        }
    }

    /**
     * Order matters here. The busy and goto flags are updated before slewTracking is computed from
     * them, and latestState is stored before updateOverlay and updateStatusMessage read it.
     * currentMode is also assigned before updateStatusMessage.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // Non-finite coordinates are published as null
        val ra = newState.latitude.takeIf { it.isFinite() }
        val dec = newState.longitude.takeIf { it.isFinite() }
        dradaBex.postValue(RaDecData(ra, dec))

        // Update observer level
        observerLevel = newState.geoStatus

        tracking = newState.status.isTracking()

        // --- 1. Mode & device tracking ---
        modeLiveData.postValue(newState.mode)

        // On the first busy callback after a non-busy one, alignmentPending takes the tracking
        // value already applied to trackingLiveData. Example: tracking shown, then the status
        // turns busy, so slewTracking stays true until the busy spell ends.
        val aligningNow = newState.status.isBusy()
        if (aligningNow && !wasGoto) alignmentPending = trackingLiveData.value ?: false
        else if (!aligningNow) alignmentPending = false
        wasGoto = aligningNow
        // The centered goto has reached tracking, so gotoPending is no longer needed to hold
        // slewTracking up.
        if (newState.status.isTracking() && gotoPending) { gotoPending = false }

        // --- 2. Post LiveData updates ---

        slewTracking = newState.status.isTracking() || aligningNow && alignmentPending || gotoPending
        trackingLiveData.postValue(slewTracking)
        gotoRequested = newState.status.isGotoInProgress()
        // Written directly to the snapshot state from this callback's thread, alongside the two
        // delegated states above.
        mountReady.value = newState.isReady()
        // Written off the main thread: the store's collectors (ObservationLaunchJob) are told now, so they copy these
        // before the alignment state posted below reaches the store, whose alignmentFinished reads the tracking.
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        blockedLiveData.postValue(newState.isBlocked)
        geoStatusLiveData.postValue(newState.geoStatus)
        objectIdLiveData.postValue(newState.objectId)
        manualTargetLiveData.postValue(newState.isManualTarget)
        evStartLiveData.postValue(newState.evSession.startTime)

        // Enhanced vision image ID debug
        val currentMode2 = newState.mode
        if (currentMode2 == ViewMode.ENHANCED_VISION || currentMode2 == ViewMode.PLANETEV || currentMode2 == ViewMode.SUNEV || currentMode2 == ViewMode.MOONEV) {
            val imgId = newState.evSession.startTime
            Objects.toString(currentMode2)
        }

        // --- 3. GoTo info handling ---
        if (!previousState.status.isGotoInProgress() && newState.status.isGotoInProgress()) {
            goToHandled = false
        }

        // A result is processed once it is present and not yet handled, and either it just
        // appeared or a goto has just ended. The second case picks up a new result even when the
        // previous state still carried an old one.
        if (newState.goToInfo != null && !goToHandled && (previousState.goToInfo == null ||
                    previousState.status.isGotoInProgress() && !newState.status.isGotoInProgress())
        ) {
            goToHandled = true
            goToPendingDisplay = true

            val goToInfo = newState.goToInfo!!
            // In SUN mode a found target counts as centered even with centering disabled.
            val centered = goToInfo.targetFound && (newState.options.centeringEnabled || newState.mode == ViewMode.SUN)
            orientationTargetFound = goToInfo.targetFound
            goToResultLiveData.postValue(Pair(centered, newState.options.centeringEnabled))
            if (centered) {
                // Keeps slewTracking true until the mount reports tracking.
                gotoPending = true
            }
            goToInfoSeen = true
        }

        // Published before updateOverlay and updateStatusMessage below, which read latestState or
        // the state passed in.
        synchronized(stateMutex) {
            latestState = newState
        }

        // --- 4. Tracing log ---
        if (newState.status.isAligning() != previousState.status.isAligning() || newState.status.isTracking() != previousState.status.isTracking() ||
            newState.status.isBusy() != previousState.status.isBusy() || newState.mode != previousState.mode ||
            newState.isOperator != previousState.isOperator
        ) {
            Objects.toString(newState.mode)
        }

        // GoTo-in-progress flag
        val goToInProgress = newState.status.isGotoInProgress()
        if (!goToInProgress && goToInfoSeen) {
            goToInfoSeen = false
        }

        // viewModelScope's default dispatcher is the main one, so this flag update runs on the
        // main thread.
        viewModelScope.launch {
            updateFlagCoroutine(this@ObservationViewModel, goToInProgress)
        }

        // --- 5. Object info lookup ---
        if (newState.objectId != null && newState.objectId != 0L && !newState.isManualTarget) {
            val objId = newState.objectId ?: 0L
            viewModelScope.launch(Dispatchers.Default) { objectInfoLoader(objId, newState, this@ObservationViewModel) }
        } else {
            targetName = ""
            viewModelScope.launch(Dispatchers.Main) { resetStatusCoroutine(this@ObservationViewModel) }
        }

        // --- 6. Version check ---
        val updateReq = UpdateChecker.checkForUpdate(newState, false)
        // Any IxraNix requirement, forced or not, sets "available". An app requirement sets
        // "required". NOTHING clears both. Any other value leaves both flags as they were.
        if (updateReq != UpdateRequirement.NOTHING) {
            when (updateReq) {
                UpdateRequirement.UPDATE_IXRANIX_FORCED, UpdateRequirement.UPDATE_IXRANIX -> {
                    updateAvailableLiveData.postValue(true)
                    updateRequiredLiveData.postValue(false)
                }
                UpdateRequirement.UPDATE_APP -> {
                    updateAvailableLiveData.postValue(false)
                    updateRequiredLiveData.postValue(true)
                }

                else -> {}
            }
        } else {
            updateRequiredLiveData.postValue(false)
            updateAvailableLiveData.postValue(false)
        }

        // --- 7. UI alert suppression ---
        if (previousState.status.isGotoInProgress() != newState.status.isGotoInProgress() && newState.status.isGotoInProgress() || !newState.status.isGotoInProgress()) {
            gotoAcknowledged = false
        }

        // Same rule as for goto: an alignment acknowledgement lasts only while that alignment
        // runs.
        if (previousState.status.isAligning() != newState.status.isAligning() && newState.status.isAligning() || !newState.status.isAligning()) {
            alignAcknowledged = false
        }

        // --- 8. Feature flags ---
        gotoEnabledLiveData.postValue(
            newState.isOperator && (newState.status.isTimeSet() && newState.status.isLocationSet() || observerLevel >= GeoStatus.V1_3) &&
                    !newState.status.isBusy() && !newState.status.isAligning() && !newState.status.isGotoInProgress() &&
                    (newState.mode == ViewMode.LIVE_VIEW || newState.mode == ViewMode.PLANET) && !newState.isBlocked
        )

        // Info is available whenever the state reports ready.
        infoAvailableLiveData.postValue(newState.isReady())
        // Unlike goto, this needs neither time and location nor an idle status, and it also allows
        // SUN, MOON and SNAKE.
        observationEnabledLiveData.postValue(
            newState.isOperator && !newState.status.isAligning() && !newState.status.isGotoInProgress() &&
                    (newState.mode == ViewMode.LIVE_VIEW || newState.mode == ViewMode.PLANET ||
                            newState.mode == ViewMode.SUN || newState.mode == ViewMode.MOON || newState.mode == ViewMode.SNAKE) &&
                    !newState.isBlocked
        )

        // Overlay menu state
        updateOverlay()

        // --- 9. UI updates ---
        currentMode = newState.mode
        // Read together with the feature flags above; posted on every state change.
        operatorLiveData.postValue(newState.isOperator)

        viewModelScope.launch(Dispatchers.Main) {
            updateSwitchStateCoroutine(this@ObservationViewModel, newState)
        }

        // Passes both states so that the alignment-ended branch can see the transition.
        updateStatusMessage(newState, previousState)

        // Runs on every state change while an alignment was started here and the mount isn't
        // tracking.
        if (alignStarted && !newState.status.isTracking()) {
            viewModelScope.launch(Dispatchers.Default) { resetStateJob(this@ObservationViewModel) }
        }

        // Alignment just ended: drop the queued alignment request
        if (previousState.status.isAligning() && !newState.status.isAligning()) {
            Logger.logInfo("[ObservationViewModel] SYNC: alignment ended (wasAligning=true \u2192 false), isTracking=${newState.status.isTracking()}, isGotoInProgress=${newState.status.isGotoInProgress()}, isOperator=${newState.isOperator}, thread=${Thread.currentThread().name}", LogCategory.AppObservation)
            alignQueued = false
        }

        // Only the operator is asked about alignment; others only log.
        if (newState.isOperator) {
            Logger.logDebug("[ObservationViewModel] ObsaLin: isAligning=${newState.status.isAligning()} wasAligning=${previousState.status.isAligning()} isTracking=${newState.status.isTracking()} isGotoInProgress=${newState.status.isGotoInProgress()}", LogCategory.AppObservation)
            viewModelScope.launch(Dispatchers.Main) {
                alignmentPromptCoroutine(previousState, newState, this@ObservationViewModel)
            }
        } else {
            Logger.logDebug("[ObservationViewModel] ObsaLin: NOT operator, skipping askForAlignment check", LogCategory.AppObservation)
        }
    }

    // ===== Frame updates =====
    override fun onFrameUpdated(previousState: ObsaLinFrame, frame: ObsaLinFrame) {
        // Emitted before anything else, so collectors receive every frame even when the frame
        // state isn't republished.
        frameStream.tryEmit(frame)
        val currentFrameState = frameStateLiveData.value
        // -1 means the current frame state carries no request stamp.
        val previousTimestamp = currentFrameState?.lastTimestampMillisRequest ?: -1L

        // ISP flags: bit 1 and bit 2 are only meaningful when the value is not Int.MIN_VALUE
        val prevFlags = previousState.ispState.flags
        val newFlags = frame.ispState.flags
        // Bits with values 1 and 2 are compared between the two frames, together with the active
        // state. A flags value of Int.MIN_VALUE counts as both bits clear.
        val unchanged = (prevFlags != Int.MIN_VALUE && (prevFlags and 1) == 1) == (newFlags != Int.MIN_VALUE && (newFlags and 1) == 1) &&
                (prevFlags != Int.MIN_VALUE && (prevFlags and 2) == 2) == (newFlags != Int.MIN_VALUE && (newFlags and 2) == 2) &&
                previousState.ispState.isActive() == frame.ispState.isActive()

        // With no stamp (-1), this publishes only when the flags change. With a stamp, it
        // publishes once the stamp is more than 2000 ms old, whatever the flags. Example:
        // refreshFrameState at t=10000 holds frames at 11500, and the frame at 12500 publishes.
        val needSync = firstFrame ||
                !((unchanged || previousTimestamp != -1L) &&
                        (previousTimestamp == -1L || abs(System.currentTimeMillis() - previousTimestamp) <= 2000L))

        if (needSync) {
            firstFrame = false
            synchronized(stateMutex) {
                // Update LiveData
                val flags = frame.ispState.flags
                val hasEl = flags != Int.MIN_VALUE && (flags and 1) == 1
                val hasAz = flags != Int.MIN_VALUE && (flags and 2) == 2
                // Active requires bit 1 together with an active ISP; bit 2 is passed on alone.
                frameStateLiveData.postValue(
                    MagnifyModeButtonState(16, hasEl && frame.ispState.isActive(), hasAz)
                )
            }
        }

        // Frame count tracking
        val availableFrames = frame.frame.metadata.stackedFrames
        // A negative count means none is known, and the last posted count is kept.
        if (availableFrames >= 0) {
            frameCountLiveData.postValue(availableFrames.toInt())
        }
    }

    /**
     * Same as requestAlignment.
     */
    fun align() = requestAlignment()

    /**
     * Queues an alignment and clears its acknowledgement, then starts it by device mode. Demo mode
     * leaves alignStarted false and only runs the prompt. Otherwise alignStarted is set, and
     * observerLevel at or above V1_3 picks alignStartCoroutine over alignLegacyJob. The mode is
     * read fresh from the controller, while observerLevel is from the last state callback.
     */
    fun requestAlignment() {
        val level = observerLevel
        val controllerHolder = AppController.INSTANCE_HOLDER
        val telescopeType = controllerHolder.get().stateManager.getCurrentState().evMode
        Objects.toString(level)
        Objects.toString(telescopeType)

        AnalyticsTracker.logEvent(AnalyticsTracker.instanceProvider.get(), "align_request")

        // Set directly on the Compose state, so the menu can be toggled again after a request.
        alignBlocked.value = false
        alignQueued = true
        alignAcknowledged = false

        if (controllerHolder.get().stateManager.getCurrentState().evMode == EVMode.Demo) {
            alignStarted = false
            viewModelScope.launch(Dispatchers.Default) { alignPromptCoroutine(this@ObservationViewModel) }
        } else {
            alignStarted = true
            Objects.toString(observerLevel)
            GeoStatus.V1_3.toString()

            if (observerLevel >= GeoStatus.V1_3) {
                viewModelScope.launch(Dispatchers.Default) { alignStartCoroutine(this@ObservationViewModel) }
            } else {
                viewModelScope.launch(Dispatchers.Default) { alignLegacyJob(this@ObservationViewModel) }
            }
        }
    }

    /**
     * Stamps a copy of the current frame state with the wall-clock time, keeping isDisplayed and
     * isActivated. That stamp makes onFrameUpdated hold off republishing for 2000 ms. The same
     * state is then handed to frameSaveCoroutine on a background dispatcher.
     */
    fun refreshFrameState() {
        val posted: MagnifyModeButtonState?
        synchronized(stateMutex) {
            val current = frameStateLiveData.value ?: MagnifyModeButtonState(31, false, false)
            posted = MagnifyModeButtonState(current.isDisplayed, false, current.isActivated, true, System.currentTimeMillis())
            frameStateLiveData.postValue(posted)
        }
        // Save the frame state
        val state = posted
        if (state != null) {
            viewModelScope.launch(Dispatchers.Default) { frameSaveCoroutine(state) }
        }
    }

    /** Marks the overlay as refreshing and sends the selected mode with its timestamp */
    fun refreshOverlayState() {
        // Posts a copy with the first (enabled) argument false and the last (loading) argument
        // true, keeping the mode flags.
        synchronized(stateMutex) {
            val current = overlayStateLiveData.value ?: ChangeModeButtonState()
            overlayStateLiveData.postValue(
                ChangeModeButtonState(
                    false, current.isEnhancedVision, current.isPlanetLV, current.isPlanetEV,
                    current.isSunLV, current.isSunEV, current.isMoonLV, current.isMoonEV, true
                )
            )
        }

        // postValue applies later, so this reads the state before the copy. The mode flags are the
        // same in both, so the choice below doesn't change.
        val overlayState = overlayStateLiveData.value
        if (overlayState != null) {
            // Picks a mode byte and a time. The EV flags come first. Then planet live view, or the
            // enhanced-vision setting, with level V2_2 or above, which sends the scope clock's
            // current seconds. Then moon or sun live view with V3_0 or above. Anything else sends
            // the fallback with 0. Example: planet live view below V2_2, with neither moon nor sun
            // flags set, ends at the fallback.
            val modeTimestamp: Pair<Any?, Any?> = when {
                overlayState.isEnhancedVision -> Pair(1.toByte(), 0L)
                overlayState.isPlanetEV -> Pair(8.toByte(), 0L)
                overlayState.isSunEV -> Pair(12.toByte(), 0L)
                overlayState.isMoonEV -> Pair(9.toByte(), 0L)
                else -> {
                    // Check enhanced vision modes
                    val evResult: Pair<Any?, Any?>? = if (overlayState.isPlanetLV ||
                        (ValreVikApplication.current().settings().enhancedVisionFlow as StateFlow<Boolean>).value
                    ) {
                        if (AppController.INSTANCE_HOLDER.get().stateManager.getCurrentState().geoStatus >= GeoStatus.V2_2) {
                            Pair(10.toByte(), ScopeClock.STATE.require().currentSeconds())
                        } else null
                    } else null

                    evResult ?: when {
                        overlayState.isMoonLV && AppController.INSTANCE_HOLDER.get().stateManager.getCurrentState().geoStatus >= GeoStatus.V3_0 ->
                            Pair(13.toByte(), ScopeClock.STATE.require().currentSeconds())
                        overlayState.isSunLV && AppController.INSTANCE_HOLDER.get().stateManager.getCurrentState().geoStatus >= GeoStatus.V3_0 ->
                            Pair(14.toByte(), ScopeClock.STATE.require().currentSeconds())
                        else -> Pair(2.toByte(), 0L)
                    }
                }
            }

            // Pair holds untyped values, so both parts are read back through Number.
            val modeByte = (modeTimestamp.first as Number).toByte()
            val timestampSeconds = (modeTimestamp.second as Number).toLong()
            viewModelScope.launch(Dispatchers.Default) { resetSessionCoroutine(modeByte, timestampSeconds) }
        }
    }

    /** Recomputes the overlay state from the latest EV state */
    fun updateOverlay() {
        synchronized(stateMutex) {
            val event = latestState ?: return

            val overlayOnline = event.isOperator && (
                    (event.status.isTracking() ||
                            (ValreVikApplication.current().settings().overlayAllowedFlow().value == true) ||
                            (event.mode in listOf(
                                ViewMode.ENHANCED_VISION, ViewMode.PLANETEV,
                                ViewMode.MOONEV, ViewMode.SUNEV, ViewMode.SNAKE
                            ))
                            ) &&
                            !event.status.isGotoInProgress() &&
                            !event.isBlocked &&
                            event.mode in listOf(
                        ViewMode.LIVE_VIEW, ViewMode.ENHANCED_VISION, ViewMode.PLANET,
                        ViewMode.PLANETEV, ViewMode.MOON, ViewMode.MOONEV,
                        ViewMode.SUN, ViewMode.SUNEV, ViewMode.SNAKE
                    ))

            overlayStateLiveData.postValue(
                ChangeModeButtonState(
                    /* enabled = */ overlayOnline,
                    /* enhancedVision = */ event.mode == ViewMode.ENHANCED_VISION,
                    /* planetLV = */ event.mode == ViewMode.PLANET,
                    /* planetEV = */ event.mode == ViewMode.PLANETEV,
                    /* sunLV = */ event.mode == ViewMode.SUN,
                    /* sunEV = */ event.mode == ViewMode.SUNEV,
                    /* moonLV = */ event.mode == ViewMode.MOON,
                    /* moonEV = */ event.mode == ViewMode.MOONEV,
                    /* loading = */ event.isBlocked,
                )
            )
        }
    }

    fun postModeEvent(effect: DeleteAccountEffect) {
        effect.toString()
        modeEventLiveData.postValue(effect)
    }

    /**
     * Must remove exactly the listeners registered in the init blocks. Coroutines from viewModelScope
     * are cancelled by the framework.
     */
    override fun onCleared() {
        super.onCleared()
        val controllerHolder = AppController.INSTANCE_HOLDER
        // Unsubscribe from the link's error events
        controllerHolder.get().stateManager.pendingFrames.let { synchronized(it) { it.remove(this) } }
        // Remove controller listener
        controllerHolder.get().stopLink(this)
        // Remove state listener
        controllerHolder.get().stateManager.removeStateListener(this)
        (UniLocationManager.STATE.get()).removeCallback(this)
        NetworkTimeSync.STATE.get().removeListener(this)
        // Cancelling under stateLock keeps this from racing a reschedule in updateStatusMessage.
        // Timer.cancel doesn't stop a refreshMessage that is already running on the timer thread.
        synchronized(stateLock) {
            messageTimer?.cancel()
            messageTimer = null
        }
    }

    /**
     * Acknowledges the running GoTo if there is one; otherwise acknowledges
     * a started, running or queued alignment.
     */
    fun checkAlignmentRequest() {
        // Reads the controller's current state rather than latestState.
        val state = AppController.INSTANCE_HOLDER.get().stateManager.getCurrentState()

        // A running goto takes precedence: acknowledging it removes the subtitle on the refresh,
        // and the goto is cancelled in the background.
        if (state.status.isGotoInProgress()) {
            gotoAcknowledged = true
            refreshMessage()
            viewModelScope.launch(Dispatchers.Default) { cancelGotoCoroutine() }
            return
        }

        // Nothing to acknowledge when no alignment was started here, none is running, and none is
        // queued.
        if (!alignStarted && !state.status.isAligning() && !alignQueued) return

        // All three flags are cleared before the refresh, so the message no longer offers the
        // acknowledgement.
        alignAcknowledged = true
        alignQueued = false
        alignStarted = false
        refreshMessage()
        viewModelScope.launch(Dispatchers.Default) { startTrackingCoroutine() }
    }

    /** Shows the lines that explain why the observed object is hard to see (ObjectInfoLoader). */
    fun showSheet(lines: List<String>) = ApplyValueJob(this, kotlin.jvm.internal.Ref.ObjectRef<List<Any>>().apply { element = lines })

    /**
     * The menu stays as it is while alignBlocked is true.
     */
    fun toggleMenu() {
        if (!alignBlocked.value) menuExpanded.value = !menuExpanded.value
    }

    /** Refresh status message from current EV state */
    fun refreshMessage() {
        // Called by the timer on its own thread as well as by the state callbacks.
        val state: ObsaLin?
        synchronized(stateMutex) {
            state = latestState
        }
        if (state == null) return
        // Passing the same state as old and new means the alignment-ended branch, which needs a
        // transition, can't fire from a refresh.
        updateStatusMessage(state, state)
    }

    /**
     * Computes the alignment state and status message for the current EV state and posts them.
     * Messages with a positive delay are re-evaluated by a timer once the delay has passed.
     */
    @Synchronized
    fun updateStatusMessage(newState: ObsaLin, oldState: ObsaLin) {
        // When the scope clock isn't configured, nothing is computed or posted and no timer is
        // scheduled.
        val currentSeconds: Long
        try {
            currentSeconds = ScopeClock.STATE.require().currentSeconds()
        } catch (ignored: NotConfiguredException) {
            return
        }

        // operatorRequired is a plain string lookup by resource id.
        val operatorRequired: (Int) -> String = { id ->
            ValreVikApplication.current().getString(id)
        }

        // Error toasts waiting for display are discarded in LIVE_VIEW and PLANET.
        if (newState.mode == ViewMode.LIVE_VIEW || newState.mode == ViewMode.PLANET) {
            pendingMessage = null
        }

        // Delay in ms after which the message is re-evaluated; -1 keeps it
        val delay: Long
        // The first matching branch wins. The order is: science window, goto result, goto in
        // progress, alignment started here, device aligning or queued, alignment just ended,
        // pending toast, target not found, then a default chosen by mode. A state that isn't ready
        // clears both values.
        if (newState.isReady()) {
            // The window is open for startTime ≤ now < endTime. Example: start 100, end 400 shows
            // the message at 250, and at 400 the branch no longer applies.
            if ((newState.mode == ViewMode.SCIENCE || newState.mode == ViewMode.SATELLITE) &&
                currentSeconds < newState.scienceWindow.endTime && newState.evSession.startTime <= currentSeconds
            ) {
                alignmentState = AlignmentState.scienceAcquisition
                statusMessage = StatusMessage(operatorRequired(2131888117), null, 30)
                delay = -1L
            } else if (goToPendingDisplay && newState.goToInfo != null) {
                goToPendingDisplay = false
                synchronized(stateLock) {
                    messageTimer?.cancel()
                }
                alignmentState = AlignmentState.gotoFinished
                val goToInfo = newState.goToInfo!!
                // Same centered rule as onStateChanged. Otherwise a SUN goto gets its own
                // not-found text.
                val str = if (goToInfo.targetFound && (newState.options.centeringEnabled || newState.mode == ViewMode.SUN)) {
                    operatorRequired(2131888061)
                } else {
                    if (newState.goToInfo!!.type == GoToType.SUN) operatorRequired(2131888063) else operatorRequired(2131888060)
                }
                statusMessage = StatusMessage(str, null, 30)
                delay = 5000L
            } else if (newState.status.isGotoInProgress() && alignmentState != AlignmentState.gotoFinished) {
                alignmentState = AlignmentState.gotoInProgress
                val title = if (targetName.isNotBlank() && newState.status.isTracking()) {
                    ValreVikApplication.current().getString(2131888059, targetName)
                } else {
                    operatorRequired(2131888058)
                }
                // The subtitle stays until checkAlignmentRequest acknowledges, and only for the
                // operator.
                val subtitle = if (!gotoAcknowledged && newState.isOperator) operatorRequired(2131888062) else null
                statusMessage = StatusMessage(title, subtitle, 26)
                delay = -1L
            } else if (alignStarted) {
                alignmentState = AlignmentState.aligning
                statusMessage = StatusMessage(ValreVikApplication.current().getString(2131888135), null, 26)
                delay = -1L
            } else if ((newState.status.isAligning() || alignQueued) && !newState.status.isGotoInProgress() &&
                alignmentState != AlignmentState.gotoInProgress && newState.goToInfo == null
            ) {
                alignmentState = AlignmentState.aligning
                val title = operatorRequired(2131888032)
                val subtitle = if (!alignAcknowledged && newState.isOperator) operatorRequired(2131888062) else null
                statusMessage = StatusMessage(title, subtitle, 26)
                delay = -1L
            } else if (!newState.status.isAligning() && oldState.status.isAligning() &&
                !newState.status.isGotoInProgress() && newState.goToInfo == null
            ) {
                synchronized(stateLock) {
                    messageTimer?.cancel()
                    messageTimer = null
                }
                val message: StatusMessage
                if (newState.status.isTracking()) {
                    alignmentState = AlignmentState.alignmentFinished
                    message = StatusMessage(ValreVikApplication.current().getString(2131888033), null, 30)
                } else {
                    alignmentState = AlignmentState.alignmentRequired
                    message = StatusMessage(ValreVikApplication.current().getString(2131888031), null, 30)
                }
                statusMessage = message
                delay = 5000L
            } else if (pendingMessage != null) {
                synchronized(stateLock) {
                    messageTimer?.cancel()
                    messageTimer = null
                }
                val message = pendingMessage!!
                pendingMessage = null
                toastLiveData.postValue(message)
                delay = 3000L
            } else {
                // Detection flag 8: target not found (only reported for sun / moon)
                val flags = newState.detection.flags
                // Detection bit value 8 applies only in SUN and MOON; Int.MIN_VALUE counts as no
                // flags.
                if (flags != Int.MIN_VALUE && (flags and 8) == 8 &&
                    (newState.mode == ViewMode.SUN || newState.mode == ViewMode.MOON)
                ) {
                    synchronized(stateLock) {
                        messageTimer?.cancel()
                        messageTimer = null
                    }
                    alignmentState = AlignmentState.objectNotFound
                    statusMessage = StatusMessage(operatorRequired(2131888141), null, 30)
                    delay = -1L
                } else if ((timerDeadline < 0L || SystemClock.elapsedRealtime() >= timerDeadline ||
                            newState.mode == ViewMode.PLANETEV || newState.mode == ViewMode.MOONEV || newState.mode == ViewMode.SUNEV) &&
                    (!newState.status.isBusy() || newState.status.isGotoInProgress())
                ) {
                    // Groups modes by ordinal. Any other ordinal returns without posting or
                    // scheduling, so the previous message stays.
                    when (newState.mode.ordinal) {
                        2, 9, 11, 12 -> {
                            // Applies only to an idle, non-tracking operator. With both time and
                            // location set it asks for alignment; otherwise it waits for time
                            // first, then for location. Everyone else gets no message.
                            if (!newState.status.isTracking() && !newState.status.isBusy() && newState.isOperator) {
                                if (newState.status.isTimeSet() && newState.status.isLocationSet()) {
                                    alignmentState = AlignmentState.alignmentRequired
                                    statusMessage = StatusMessage(null, ValreVikApplication.current().getString(2131888030), 19)
                                } else if (!newState.status.isTimeSet()) {
                                    alignmentState = AlignmentState.waitingTime
                                    statusMessage = StatusMessage(ValreVikApplication.current().getString(2131888134), null, 30)
                                } else if (!newState.status.isLocationSet()) {
                                    alignmentState = AlignmentState.waitingGeoloc
                                    statusMessage = StatusMessage(ValreVikApplication.current().getString(2131888133), null, 30)
                                }
                            } else {
                                alignmentState = null
                                statusMessage = null
                            }
                            delay = -1L
                        }
                        3, 10, 13, 14 -> {
                            // Exposure data comes from the controller's current frame, and only
                            // when that frame's metadata is in an EV-type mode.
                            val metadata: EVFrameMetadata? = AppController.INSTANCE_HOLDER.get().stateManager.getCurrentFrame().frame.metadata
                            var exposure = 4L
                            val stackedFrames: Long
                            if (metadata != null && (metadata.mode == ViewMode.ENHANCED_VISION || metadata.mode == ViewMode.PLANETEV ||
                                        metadata.mode == ViewMode.MOONEV || metadata.mode == ViewMode.SUNEV)
                            ) {
                                exposure = metadata.exposureTime
                                stackedFrames = metadata.stackedFrames
                            } else {
                                stackedFrames = -1L
                            }
                            val mode = currentMode
                            val evSubMode = mode == ViewMode.PLANETEV || mode == ViewMode.MOONEV || mode == ViewMode.SUNEV
                            // Total exposure in seconds: exposure is in microseconds for the solar-system EV modes
                            val totalSeconds = (if (!evSubMode) 4.0f else exposure / 1E06f) *
                                    (if (stackedFrames < 0L) 0L else stackedFrames)
                            val text: String
                            // Non-sub modes, or sub-modes with no session start, show the total
                            // exposure. A running sub-mode session shows the time elapsed since
                            // its start instead.
                            if (!evSubMode || newState.evSession.startTime <= 0L) {
                                // Below one second (except in ENHANCED_VISION) the value is shown
                                // times 1000 with two decimals, followed by a suffix from
                                // resources. Example: 0.5 s gives "500.00" plus the suffix.
                                text = if (totalSeconds < 1.0f && mode != ViewMode.ENHANCED_VISION) {
                                    String.format(
                                        "%.2f" + ValreVikApplication.current().applicationContext.getString(2131888857),
                                        totalSeconds * 1000.0f
                                    )
                                } else {
                                    // Minutes and seconds, truncated; for example 125.7 s gives
                                    // "02:05".
                                    String.format("%02d:%02d", (totalSeconds / 60f).toInt(), (totalSeconds % 60f).toInt())
                                }
                                delay = -1L
                            } else {
                                // Example: start 1000 and now 1130 give 130 s, shown as "02:10";
                                // the 1000 ms delay re-runs this every second.
                                val elapsed = ScopeClock.STATE.require().currentSeconds() - newState.evSession.startTime
                                text = String.format("%02d:%02d", (elapsed / 60L).toInt(), (elapsed % 60L).toInt())
                                delay = 1000L
                            }
                            alignmentState = AlignmentState.enhancedVisionON
                            statusMessage = StatusMessage(text, null, 14)
                        }
                        else -> return
                    }
                } else {
                    delay = -1L
                }
            }
        } else {
            alignmentState = null
            statusMessage = null
            delay = -1L
        }

        // Each positive delay replaces the pending timer, sets the deadline the default branch
        // waits for, and schedules refreshMessage on a new Timer thread. Example: a delay of 5000
        // at elapsedRealtime 100000 sets the deadline to 105000.
        if (delay > 0L) {
            synchronized(stateLock) {
                messageTimer?.cancel()
                timerDeadline = SystemClock.elapsedRealtime() + delay
                val timer = Timer()
                messageTimer = timer
                timer.schedule(delay) { refreshMessage() }
            }
        }
        // Both are posted even when they didn't change, including the values kept by the toast
        // branch.
        alignmentStateLiveData.postValue(alignmentState)
        statusLiveData.postValue(statusMessage)
    }

    companion object {
        /**
         * Maps an ErrorType by ordinal, with ordinals 7 to 11 sharing one text and unlisted
         * ordinals falling back to a default text. Reordering ErrorType changes which text each
         * error gets.
         */
        fun errorText(type: ErrorType): String {
            val context = ValreVikApplication.current().resources
            return when (type.ordinal) {
                16 -> context.getString(2131888140)
                5 -> context.getString(2131888143)
                6 -> context.getString(2131888145)
                7, 8, 9, 10, 11 -> context.getString(2131888142)
                12 -> context.getString(2131888136)
                else -> context.getString(2131888144)
            }
        }
    }
}

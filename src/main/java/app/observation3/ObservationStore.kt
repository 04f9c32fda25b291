/*
 * Holds the observation state of the bound telescope as MutableStateFlows, many of them reachable
 * under several property names that all return the same flow object. Services come from lazies
 * filled by ServiceLookup on first read. observeData registers ViewModel observers that
 * executeControl later removes in bulk. A goto starts in startGoto, which resets the verdict
 * flags, arms a TimeoutCoroutine and sends the goto on the mock engine or through SendGoToCommand;
 * clearGotoState ends it. dataSourceMode and status are derived eagerly from pipelineModeFlow
 * inside the store's own scope, which slider drags and the enhanced-vision UI read.
 */
package app.observation3

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import app.astro.GalbeTec
import app.input.InputMode
import app.device.DeviceId
import app.devices.DevicesStateStore
import app.discovery.StateListener
import app.discovery.ViewMode
import app.events.UniEventManager
import app.events2.UniEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.AppStateStore
import app.location3.UserContextStore
import app.logging.logInfo
import app.maps.util.ActivityBusyChecker
import app.navigation.SceneCoordinator
import app.bottombar.EnhancedVisionState
import app.observation.AlignmentMode
import app.observation.MagnifyModeButtonState
import app.observation.ObservationErrorData
import app.observation.ObservationViewModel
import app.observation.PhotoViewModel
import app.observation.SavedImage
import app.observation.ScopeViewModel
import app.util.SkyCoordinates
import app.observation.VisionViewModel
import app.observation2.DataSourceMode
import app.data.geo.UniLocation
import app.pip.PipController
import device.DeviceType
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import app.di.KoinRegistry
import org.koin.core.Koin

/**
 * Observation state of the bound telescope: goto, alignment, pipeline mode, frame counts, image
 * sliders and joystick. ObservationStoreSetup binds the telescope's ViewModels to it; the
 * observation screens read its flows.
 */
class ObservationStore(val context: Context) {

    /**
     * SupervisorJob means one failing child coroutine does not cancel the scope or its siblings.
     * Launches run on the main thread unless a dispatcher is given, as startGoto does with
     * Dispatchers.IO.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Root-scope dependencies, resolved on first use (ServiceLookup).
    val telemetryLazy = lazy(ServiceLookup(this, 0))
    /**
     * Each lazy gets its own ServiceLookup index, 0 to 5. The typed getters below cast the result,
     * so a lookup that returns another type fails with ClassCastException on first read.
     */
    private val devicesLazy = lazy(ServiceLookup(this, 1))
    @JvmField val guider = lazy(ServiceLookup(this, 2))
    private val eventsLazy = lazy(ServiceLookup(this, 3))
    private val pipLazy = lazy(ServiceLookup(this, 4))
    private val sequencerLazy = lazy(ServiceLookup(this, 5))

    val devicesStore: DevicesStateStore get() = devicesLazy.value as DevicesStateStore
    val eventBus: UniEventManager get() = eventsLazy.value as UniEventManager
    val focuser: PipController get() = pipLazy.value as PipController
    val sequencer: SceneCoordinator get() = sequencerLazy.value as SceneCoordinator
    /**
     * Reads the lazy named guider (index 2), so guider and userContext are the same object.
     */
    val userContext: UserContextStore get() = guider.value as UserContextStore

    /**
     * JvmName gives these functions JVM names that cannot clash with property getters; the
     * sequencer property's own getter is getSequencer, for example. getCamera returns the event
     * bus, not a device.
     */
    @JvmName("devicesOf") fun getDevice() = devicesStore
    @JvmName("eventsOf") fun getCamera() = eventBus
    @JvmName("sequencerOf") fun getSequencer() = sequencer

    // ---- Bound telescope and its ViewModels ----
    var viewModel: ObservationViewModel? = null
    /**
     * Read-only views of the vars. boundTelescopeId, boundTelescope and activeBoundTelescope all
     * return telescopeDeviceId.
     */
    val observationViewModel: ObservationViewModel? get() = viewModel
    var controller: VisionViewModel? = null
    val telescopeController: VisionViewModel? get() = controller
    var visionController: PhotoViewModel? = null
    val cameraSource: PhotoViewModel? get() = visionController
    var multiMedia: ScopeViewModel? = null
    var telescopeDeviceId: DeviceId? = null
    val boundTelescopeId: DeviceId? get() = telescopeDeviceId
    val boundTelescope: DeviceId? get() = telescopeDeviceId
    val activeBoundTelescope: DeviceId? get() = telescopeDeviceId
    var isMockMode = false
    val mockEnabled: Boolean get() = isMockMode
    var alignPending = false
    var simulationJob: Job? = null
    val stateListener: StateListener = StateChangeListener(this, 0)
    /**
     * Each entry keeps the exact Observer instance handed to observeForever, because
     * removeObserver needs that same instance.
     */
    private val observers = mutableListOf<Pair<LiveData<*>, Observer<Any?>>>()

    /** The bound telescope, while DevicesStateStore still knows it. */
    fun boundTelescope(): UniDevice? = telescopeDeviceId?.let { devicesStore.findConnectedDevice(it) }
    /**
     * getBoundDevice and camera run boundTelescope() again on each read, so they turn null once
     * the id is unset or the device drops out of DevicesStateStore.
     */
    fun getBoundDevice(): UniDevice? = boundTelescope()
    @get:JvmName("cameraDevice") val camera: UniDevice? get() = boundTelescope()

    // ---- Goto ----
    @JvmField val gotoInProgressFlow = MutableStateFlow(false)
    /**
     * gotoInProgressFlow, gotoInProgress and isGotoInProgress are one object; a write through any
     * of them is seen by all collectors.
     */
    @JvmField val gotoInProgress = gotoInProgressFlow
    val isGotoInProgress: MutableStateFlow<Boolean> get() = gotoInProgressFlow
    /** Verdict of the last goto: true reached, false failed, null while none is known. */
    val lastGotoTargetFlow = MutableStateFlow<Boolean?>(null)
    /** Set when the user cancels a goto, until the next goto starts. */
    val autoModeFlow = MutableStateFlow(false)
    /**
     * Set false by startGoto and by clearGotoState.
     */
    val cancellingFlow = MutableStateFlow(false)
    val cancellingGotoFlag = MutableStateFlow(false)
    val wasGotoCancelled = MutableStateFlow(false)
    val gotoRequestedFlow = MutableStateFlow(false)
    val gotoRequested: MutableStateFlow<Boolean> get() = gotoRequestedFlow
    val gotoInterruptedFlow = MutableStateFlow(false)
    val goingToTargetFlow = MutableStateFlow(false)
    val focusMotorFlow = MutableStateFlow(false)
    val gotoIdentifier = MutableStateFlow<String?>(null)
    val gotoName = MutableStateFlow<String?>(null)
    /**
     * Three seconds and two minutes, in milliseconds.
     */
    val fallbackDelayMillis = 3000L
    val gotoTimeoutMillis = 120_000L
    /**
     * Starts as a plain idle Job, so the cancel calls in startGoto and clearGotoState always have
     * a non-null target.
     */
    var gotoTimeoutJob: Job = Job()
    /**
     * Null when no fallback is pending; cancelFallback cancels it and sets it back to null.
     */
    var fallbackJob: Job? = null
    var gotoEnded = false
    /**
     * selectedTarget, selectedObservation and currentTarget are all this flow. startGoto and
     * openObject write it.
     */
    val selectedTargetFlow = MutableStateFlow<GalbeTec?>(null)
    val selectedTarget: MutableStateFlow<GalbeTec?> get() = selectedTargetFlow
    val selectedObservation: MutableStateFlow<GalbeTec?> get() = selectedTargetFlow
    val currentTarget: MutableStateFlow<GalbeTec?> get() = selectedTargetFlow
    /** The toast text that ObservationViewModel posts; a non-null one goes out as a warning event. */
    val warningMessage = MutableStateFlow<String?>(null)
    /**
     * Looked up again on every read; startGoto writes the last goto's id and name under the two
     * keys below.
     */
    val preferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(context)
    val lastGotoIdKey = "last_goto_object_id"
    val lastGotoNameKey = "last_goto_object_name"

    // ---- Alignment ----
    val observationStatusFlow = MutableStateFlow<AlignmentMode?>(null)
    /**
     * currentStatus and telescopeStatus alias observationStatusFlow. cancelAlignment resets it
     * only from aligning.
     */
    val currentStatus: MutableStateFlow<AlignmentMode?> get() = observationStatusFlow
    val telescopeStatus: MutableStateFlow<AlignmentMode?> get() = observationStatusFlow
    val statusFlow = MutableStateFlow<Any?>(null)
    val alignedFlow = MutableStateFlow(false)
    /**
     * aligned, isAlignedFlow and isAligned are all alignedFlow; setAligned writes it.
     */
    @JvmField val aligned = alignedFlow
    val isAlignedFlow: MutableStateFlow<Boolean> get() = alignedFlow
    val isAligned: MutableStateFlow<Boolean> get() = alignedFlow
    val aligningFlow = MutableStateFlow(false)
    /**
     * statusSummary is the same flow as aligningFlow.
     */
    @JvmField val statusSummary = aligningFlow
    val alignPendingFlow = MutableStateFlow(false)
    val alignmentRequested = MutableStateFlow(false)
    val alignmentFailed = MutableStateFlow(false)
    /** askForAlignment from the telescope: the last orientation failed. */
    val homingFlow = MutableStateFlow(false)
    /**
     * Explicit JVM names keep these functions apart from the getters of the homingFlow and
     * gotoRequestedFlow properties, which would have the same signature.
     */
    @JvmName("homingFlowOf") fun getHomingFlow() = homingFlow
    @JvmName("gotoRequestedFlowOf") fun getGotoRequestedFlow() = gotoRequestedFlow
    val orientationTargetFound = MutableStateFlow(false)
    /**
     * Starts true; AskForAlignmentCollector sets it false the first time it screens a rising
     * verdict with no goto requested.
     */
    var resetPending = true
    var reconnectPending = false
    var stateSummary = ""
    /**
     * Built fresh on each read from the current values of the aligned, tracking and
     * goto-in-progress flows.
     */
    val alignTrace: String get() = "isAligned=${alignedFlow.value} tracking=${trackingFlow.value} goto=${gotoInProgressFlow.value}"
    /** Where the user stood at the last alignment, and the distance after which re-orienting is suggested. */
    var pendingSlew: UniLocation? = null
    /**
     * setAligned(…, true) copies pendingSlew here, or keeps the current value when pendingSlew is
     * null.
     */
    @JvmField var pendingFocus: UniLocation? = null
    @JvmField var autoRequested = false
    @JvmField val focusLimit = 50_000.0
    var gxPhotoClickFlag = MutableStateFlow(false)

    // ---- Mount and tracking ----
    @JvmField val trackingFlow = MutableStateFlow(false)
    /**
     * tracking is trackingFlow; moving and isOperator are movingFlow.
     */
    @JvmField val tracking = trackingFlow
    /** Whether this app holds control of the telescope (its operator), as CanMoveLogger logs it. */
    @JvmField val movingFlow = MutableStateFlow(false)
    @JvmField val moving = movingFlow
    val slewTrackingFlow = MutableStateFlow(false)
    /**
     * slewTrackingFlag and getSlewTrackingFlow() both return slewTrackingFlow, which
     * setSlewTracking writes.
     */
    val slewTrackingFlag: MutableStateFlow<Boolean> get() = slewTrackingFlow
    @JvmName("slewTrackingFlowOf") fun getSlewTrackingFlow() = slewTrackingFlow
    val focusLockedFlow = MutableStateFlow(false)
    val mountReadyFlow = MutableStateFlow(false)
    val mountStateFlow = MutableStateFlow<List<String>>(emptyList())
    val focusingFlow = MutableStateFlow(false)
    val slewRateFlow = MutableStateFlow(0f)
    val rotatorFlow = MutableStateFlow(0f)
    val focusPositionFlow = MutableStateFlow(0f)
    val driftFlow = MutableStateFlow(0f)
    val simulatingFlow = MutableStateFlow(false)
    val mountConnected = MutableStateFlow(false)
    val androidTrackingActive = MutableStateFlow(false)
    val trackingFlag = MutableStateFlow(false)
    val slewing = MutableStateFlow(false)
    val slewingFlow = MutableStateFlow(false)
    val guiding = MutableStateFlow(false)
    val flag = MutableStateFlow(false)
    val isOperator: MutableStateFlow<Boolean> get() = movingFlow
    /**
     * Untyped values; only setLocalZenDeg and setSmartAzimuth write them here.
     */
    val localZenDeg = MutableStateFlow<Any?>(null)
    val smartAzimuth = MutableStateFlow<Any?>(null)

    // ---- Pipeline (live view / enhanced vision) ----
    @JvmField val pipelineModeFlow = MutableStateFlow(ViewMode.UNKNOWN)
    val pipelineMode: MutableStateFlow<ViewMode> get() = pipelineModeFlow
    /**
     * FilteredStateFlow maps pipeline modes to a source. Eagerly starts collecting at once in the
     * store's scope, and the value reads Live until the upstream emits. The slider drags read this
     * value to decide which flow a drag goes to.
     */
    val dataSourceMode: StateFlow<Any?> =
        FilteredStateFlow(pipelineModeFlow, this, 0).stateIn(scope, SharingStarted.Eagerly, DataSourceMode.Live)
    /** EV button enabled, and pipeline mode changing. */
    val simulating = MutableStateFlow(false)
    /**
     * togglePipelineMode sets it true in mock mode before the toggle runs. It is one of the two
     * inputs to status.
     */
    val enhancedVisionFlow = MutableStateFlow(false)
    val enhancedVision: MutableStateFlow<Boolean> get() = enhancedVisionFlow
    /** The enhanced-vision state, from the pipeline mode and whether it is changing (ObservationStateMapper). */
    @Suppress("UNCHECKED_CAST")
    val status: StateFlow<EnhancedVisionState> = combine(
        pipelineModeFlow, enhancedVisionFlow, ObservationStateMapper(this, null) as suspend (ViewMode, Boolean) -> EnhancedVisionState
    ).stateIn(scope, SharingStarted.Eagerly, EnhancedVisionState.Ready)
    val guiderStateFlow = MutableStateFlow(MagnifyModeButtonState())
    val frameCountFlow = MutableStateFlow(0)
    /**
     * observationDuration is frameCountFlow, and elapsedTime is gotoElapsedFlow.
     */
    val observationDuration: MutableStateFlow<Int> get() = frameCountFlow
    val gotoElapsedFlow = MutableStateFlow(0L)
    val elapsedTime: MutableStateFlow<Long> get() = gotoElapsedFlow
    var gotoAnchor = 0
    /**
     * Each of these pairs shares one backing var: gotoAnchorFrame is gotoAnchor, and
     * lastEnhancedVisionElapsed is lastTimestamp.
     */
    var gotoAnchorFrame: Int
        get() = gotoAnchor
        set(value) { gotoAnchor = value }
    var lastTimestamp = 0L
    var lastEnhancedVisionElapsed: Long
        get() = lastTimestamp
        set(value) { lastTimestamp = value }
    val lastError = MutableStateFlow<ObservationErrorData?>(null)
    val freshImageFlow = MutableStateFlow<SavedImage?>(null)
    var isLoading = false
    var inSettleWindow = false
    var hintShown = false

    // ---- Auto (scope state) request ----
    val autoRequestFlow = MutableStateFlow(false)
    /**
     * autoRequest is this flow. settleAutoRequest does nothing while it is false.
     */
    val autoRequest: MutableStateFlow<Boolean> get() = autoRequestFlow
    val scopeStateFlow = MutableStateFlow(false)
    val scopeState: MutableStateFlow<Boolean> get() = scopeStateFlow
    /**
     * A scope state that arrives during a request. settleAutoRequest applies it to scopeStateFlow
     * and then clears it.
     */
    var deferredScopeState: Boolean? = null
    var autoRequestJob: Job? = null
    val auto = AtomicBoolean(true)
    /**
     * Starts in Joystick mode; setBottomBarState replaces the mode.
     */
    val bottomButtonStateFlow: MutableStateFlow<InputMode>? = MutableStateFlow(InputMode.Joystick)

    // ---- Image sliders ----
    val slider1Flow = MutableStateFlow(0f)
    /**
     * Live-mode drags write slider1Flow and slider2Flow. Any other data source writes the Local
     * flows, so the two sets of values are kept apart.
     */
    val slider1LocalFlow = MutableStateFlow(0f)
    val slider2Flow = MutableStateFlow(0f)
    val slider2LocalFlow = MutableStateFlow(0f)
    /**
     * The last value dragged on each slider, recorded whatever the data source is.
     */
    var lastSlider1Sent: Float? = null
    var lastSlider2Sent: Float? = null
    var pendingFlag = false
    var sendLocked = false
    var verdictJob: Job? = null

    // ---- Joystick ----
    @JvmField val defaultSpeedFactor: Float? = 1.0f
    /**
     * Starts at 1.0; setSpeedFactor replaces it with no range check.
     */
    @JvmField val speedFactorFlow = MutableStateFlow(1.0f)
    /**
     * The joystick offsets that updateMotorTimer passes to handleMove. A value of zero on both
     * stops the timer.
     */
    var slider1Local = 0
    var slider2 = 0
    var slewTracking = false
    var motorJob: Job? = null
    /**
     * A Job despite the name: it returns motorJob.
     */
    val targetFlow: Job? get() = motorJob

    @JvmName("isEnhancedVisionModeOf") fun isEnhancedVisionMode(mode: ViewMode?) = Companion.isEnhancedVisionMode(mode)

    /** Observes a ViewModel's LiveData for as long as the store stays bound. */
    fun <T> observeData(data: LiveData<T>, handler: Function1<Any?, Any>) {
        // The handler's return value is ignored.
        val observer = Observer<Any?> { handler(it) }
        @Suppress("UNCHECKED_CAST")
        (data as LiveData<Any?>).observeForever(observer)
        observers.add(data to observer)
    }

    /** Unbinds the store from an excluded telescope: observers, collectors and ViewModels are dropped. */
    fun executeControl() {
        // Removes the observers before clearing the list; clearing first would leave them
        // attached.
        observers.forEach { (data, observer) -> data.removeObserver(observer) }
        observers.clear()
        simulationJob?.cancel()
        simulationJob = null
        // telescopeDeviceId and the flows' values are not reset here, so boundTelescope() can
        // still resolve the device after unbinding.
        viewModel = null
        controller = null
        visionController = null
        multiMedia = null
        alignPending = false
    }

    fun onFrame(frame: Any?) {}

    fun onCameraFrame(frame: Any?) {}

    fun onVisionSnapshot(snapshot: Any?) {}

    fun setAligned(reason: String, aligned: Boolean) {
        // Logs only an actual change. StateFlow also ignores writing an equal value, so the write
        // below has no effect in that case.
        if (alignedFlow.value != aligned) {
            AppLogger.logInfo("[ALIGN-TRACE] isAligned: ${alignedFlow.value} → $aligned ($reason)", LogCategory.AppObservation)
        }
        alignedFlow.value = aligned
        // Example: pendingSlew = A and pendingFocus = B give pendingFocus = A; pendingSlew = null
        // leaves B.
        if (aligned) pendingFocus = pendingSlew ?: pendingFocus
    }

    fun cancelAlignment(reason: String) {
        AppLogger.logInfo("[ObservationStore] cancelAlignment ($reason)", LogCategory.AppObservation)
        alignmentRequested.value = false
        alignPendingFlow.value = false
        // Other statuses stay; only an in-progress alignment is cleared.
        if (observationStatusFlow.value == AlignmentMode.aligning) observationStatusFlow.value = null
    }

    /** Ends the goto: stops its timeout and the request flags; the verdict flows stay for the UI. */
    fun clearGotoState(reason: String) {
        AppLogger.logInfo("[ObservationStore] clearGotoState ($reason)", LogCategory.AppObservation)
        // Cancelling an idle or finished job has no effect, so this works when no timeout is
        // running.
        gotoTimeoutJob.cancel()
        gotoInProgressFlow.value = false
        gotoRequestedFlow.value = false
        cancellingFlow.value = false
    }

    fun cancelFallback(reason: String) {
        // Logs only when a fallback is still running, but cancels and drops the reference either
        // way; with no job, only the reference is cleared.
        if (fallbackJob?.isActive == true) {
            AppLogger.logInfo("[ObservationStore] goto fallback cancelled ($reason)", LogCategory.AppObservation)
        }
        fallbackJob?.cancel()
        fallbackJob = null
    }

    /** Ends a pending auto request, applying the scope state that arrived while it was in flight. */
    fun settleAutoRequest(reason: String) {
        if (!autoRequestFlow.value) return
        AppLogger.logInfo("[Auto] request settled — $reason", LogCategory.AppObservation)
        // The job is cancelled before the flag clears, then the deferred scope state is applied.
        // Example: deferredScopeState = true sets scopeStateFlow to true and deferredScopeState
        // back to null.
        autoRequestJob?.cancel()
        autoRequestJob = null
        autoRequestFlow.value = false
        deferredScopeState?.let { scopeStateFlow.value = it }
        deferredScopeState = null
    }

    /** Points the bound telescope at [target]; the goto times out after gotoTimeoutMillis. */
    fun startGoto(target: GalbeTec) {
        AppLogger.logInfo("[ObservationStore] startGoto ${target.name}", LogCategory.AppObservation)
        // The target is stored before anything is sent. apply() writes the preferences
        // asynchronously, with the id widened to Long.
        selectedTargetFlow.value = target
        preferences.edit().putLong(lastGotoIdKey, target.fentavelID.toLong()).putString(lastGotoNameKey, target.name).apply()
        // Ends any pending fallback from a previous goto so it cannot act on this one.
        cancelFallback("new goto")
        // The verdict goes back to unknown, and the cancel and interrupt flags clear.
        // gotoInProgressFlow is not set here.
        lastGotoTargetFlow.value = null
        autoModeFlow.value = false
        cancellingFlow.value = false
        gotoInterruptedFlow.value = false
        gotoRequestedFlow.value = true
        // The previous timeout is cancelled before the new one is launched, so only one
        // TimeoutCoroutine is armed per goto.
        gotoTimeoutJob.cancel()
        gotoTimeoutJob = scope.launch { TimeoutCoroutine(this@ObservationStore).run() }
        val device = boundTelescope()
        // The mock engine is used only when mock mode is on and a telescope is bound. Otherwise
        // the real command is sent, even with no bound device.
        if (isMockMode && device != null) {
            // Replaces any running mock goto; gotoSequence receives true when the store is not
            // aligned.
            MockEngineDispatch.gotoJob?.cancel()
            MockEngineDispatch.gotoJob = MockEngineDispatch.scope.launch { gotoSequence(!alignedFlow.value, this@ObservationStore, device) }
        } else {
            @Suppress("UNCHECKED_CAST")
            val send = SendGoToCommand(target, SkyCoordinates(target.ra, target.dec, 0.0, 0L), 0, null) as suspend CoroutineScope.() -> Unit
            scope.launch(Dispatchers.IO, block = send)
        }
    }

    fun openObject(target: GalbeTec) {
        // Selects the target only; no goto is sent and no goto flag changes.
        selectedTargetFlow.value = target
    }

    fun startEnhancedVision() {
        // Toggles only from a non-EV mode, so repeated calls never switch back to live view.
        if (!isEnhancedVisionMode(pipelineModeFlow.value)) togglePipelineMode()
    }

    /** Switches between live view and enhanced vision: the mock engine simulates it, a telescope gets the EV mode command. */
    fun togglePipelineMode() {
        val device = boundTelescope()
        if (isMockMode && device != null) {
            // Marks the pipeline mode as changing before the toggle starts; the toggle receives
            // whether the current mode is an EV mode.
            enhancedVisionFlow.value = true
            scope.launch { enhancedVisionToggle(isEnhancedVisionMode(pipelineModeFlow.value), this@ObservationStore, device) }
        } else {
            // With no bound ViewModel, nothing happens.
            viewModel?.refreshOverlayState()
        }
    }

    fun setBottomBarState(mode: InputMode) {
        bottomButtonStateFlow?.value = mode
    }

    fun setSpeedFactor(factor: Float) {
        speedFactorFlow.value = factor
    }

    fun onSlider1Drag(value: Float) {
        lastSlider1Sent = value
        // Example: in Enhance mode a drag to 0.4 sets slider1LocalFlow to 0.4, leaves slider1Flow
        // unchanged, and still passes 0.4 to the controller.
        if (dataSourceMode.value == DataSourceMode.Live) slider1Flow.value = value else slider1LocalFlow.value = value
        controller?.setPrimaryValue(value)
    }

    fun onSlider2Drag(value: Float) {
        lastSlider2Sent = value
        if (dataSourceMode.value == DataSourceMode.Live) slider2Flow.value = value else slider2LocalFlow.value = value
        controller?.setSecondaryValue(value)
    }

    /** Starts sending the joystick offsets (slider1Local, slider2) to the mount. */
    fun startMotorTimer() {
        // The loop runs on the main-thread scope until updateMotorTimer cancels it at zero
        // offsets.
        motorJob = scope.launch { PollingLoop(this@ObservationStore).run() }
    }

    /** Sends the joystick offsets; a released joystick (0, 0) stops the timer once sent. */
    fun updateMotorTimer() {
        // The offsets are sent before the stop check, so a release still delivers (0, 0) once.
        // With no ScopeViewModel nothing is sent, but the timer still stops.
        multiMedia?.handleMove(slider1Local, slider2, slewTracking)
        if (slider1Local == 0 && slider2 == 0) {
            motorJob?.cancel()
            motorJob = null
        }
    }

    fun setSlewTracking(reason: String, value: Boolean) {
        // Only the value is stored; reason is neither logged nor kept, as in the setters below.
        slewTrackingFlow.value = value
    }

    fun setGotoRequested(reason: String, value: Boolean) {
        gotoRequestedFlow.value = value
    }

    fun setOrientationTargetFound(reason: String, value: Boolean) {
        orientationTargetFound.value = value
    }

    fun setLocalZenDeg(reason: String, value: Any?) {
        localZenDeg.value = value
    }

    fun setSmartAzimuth(reason: String, value: Any?) {
        smartAzimuth.value = value
    }

    companion object {
        /**
         * Null, UNKNOWN and every mode outside these four count as live view.
         */
        @JvmStatic
        fun isEnhancedVisionMode(mode: ViewMode?) = mode == ViewMode.ENHANCED_VISION || mode == ViewMode.PLANETEV ||
            mode == ViewMode.SUNEV || mode == ViewMode.MOONEV

        /** Binoculars have no observation screen: the store binds telescopes only. */
        @JvmStatic
        fun isDeviceExcluded(device: UniDevice) = device.type != DeviceType.TELESCOPE
    }
}

// The event manager under the names the store's callers use; the events are UniEvents.
fun UniEventManager.post(event: ActivityBusyChecker, device: UniDevice) = handleEvent(event as UniEvent, device)
/**
 * All five forward to handleEvent. An event that is not a UniEvent fails the cast with
 * ClassCastException.
 */
fun UniEventManager.send(event: ActivityBusyChecker, device: UniDevice) = handleEvent(event as UniEvent, device)
fun UniEventManager.dispatch(event: ActivityBusyChecker, device: UniDevice) = handleEvent(event as UniEvent, device)
fun UniEventManager.dispatchSkipFocuser(event: ActivityBusyChecker, device: UniDevice) = handleEvent(event as UniEvent, device)
fun UniEventManager.checkBusy(event: ActivityBusyChecker, observationSpec: UniDevice) = handleEvent(event as UniEvent, observationSpec)

/** The Koin scopes under the name ServiceLookup reads them by (their rootScope holds the singletons). */
val Koin.resolveDependencies: KoinRegistry get() = KoinRegistry(this)

/** The connected device of this id, under the name the goto inference reads it by. */
fun DevicesStateStore.findDevice(id: DeviceId): UniDevice? = findConnectedDevice(id)

/** A state flow's (or lazy's) value under the accessor names the observation jobs use. */
fun <T> StateFlow<T>.getValue(): T = value
/**
 * setValue writes the flow's value, and Lazy.getValue forces the lazy's initializer on first read.
 */
fun <T> MutableStateFlow<T>.setValue(newValue: T) { value = newValue }
fun <T> Lazy<T>.getValue(): T = value

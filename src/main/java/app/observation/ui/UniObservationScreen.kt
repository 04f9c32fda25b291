package app.observation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import app.catalog3.Celestial
import app.compose.lambda.WatchLaterSheet
import app.coroutine.WatchLaterStore
import app.devices.DevicesStateStore
import app.location3.AppStateStore
import app.location3.HeaderData
import app.location3.TimeSyncStore
import app.observation.AlignmentMode
import app.observation2.ObservationStoreSetup
import app.observation3.ObservationCommand
import app.observation3.ObservationStore
import app.status.StateManagerHolder
import app.theme.AppColors
import com.fentavel.valrevik.R
import device.DeviceType
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import observation.ui.components.AlertCard
import observation.ui.components.AlertItem
import observation.ui.components.UniBottomSheetLocationRequired
import observation.ui.components.UniBottomSheetRealignSuggested
import observation.ui.components.UniCaptureButton
import observation.ui.components.UniJoystickView
import observation.ui.components.rulerSlider
import ui.buttons.TextButton
import org.koin.compose.koinInject

/**
 * The live view that the observation cover (ObservationTarget) draws: the telescope's target,
 * counters and state, the gain and exposure rulers, the joystick that moves it, the Enhanced
 * Vision switch and the capture button (the picture is saved to the gallery), and a notice while
 * no telescope is connected. The manual goto sheet (the store's slewingFlow) sends the telescope to
 * typed coordinates. Once the user has moved away from where the telescope was aligned, a sheet
 * suggests aligning it again; the status line aligns it on a tap when it needs aligning, and a sheet says
 * when no location, or no permission to read it, stops that.
 * It binds the observation store to the connected telescope as it opens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniObservationScreen(onClose: () -> Unit) {
    val context = LocalContext.current
    val store = koinInject<ObservationStore>()
    val devices = koinInject<DevicesStateStore>()
    val setup = koinInject<ObservationStoreSetup>()
    val mainDevice = devices.mainDeviceFlow.collectAsState()
    val telescope = mainDevice.value?.takeIf { it.type == DeviceType.TELESCOPE }
    // The store follows the connected telescope, as home's observation setup binds it.
    LaunchedEffect(telescope?.id) {
        val owner = context as? ViewModelStoreOwner
        if (telescope != null && owner != null) setup.bind(owner, telescope)
    }
    val target by store.selectedTargetFlow.collectAsState()
    val tracking by store.trackingFlow.collectAsState()
    val frames by store.frameCountFlow.collectAsState()
    val startTime by store.elapsedTime.collectAsState()
    val pipelineMode by store.pipelineModeFlow.collectAsState()
    Column(
        Modifier.fillMaxSize().background(Color.Black).systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Its watch-later button lists the saved objects; observing one points the telescope at it.
        val watchLater = koinInject<WatchLaterStore>()
        val saved by watchLater.itemsFlow.collectAsState()
        val saving by store.trackingFlag.collectAsState()
        val gotoInProgress by store.gotoInProgressFlow.collectAsState()
        var watchLaterShown by remember { mutableStateOf(false) }
        // Its menu's Auto exposure switch shows the telescope's auto state and asks for the other one (ObservationCommand 7).
        val autoExposure by store.scopeStateFlow.collectAsState()
        Box(Modifier.fillMaxWidth().height(56.dp)) {
            if (gotoInProgress) ObservationSlewingNavBar(onClose, Modifier)
            else ObservationNavBar(onClose, captureCount = saved.size, onWatchLaterClick = { watchLaterShown = true }, isInfoActive = false, onInfoClick = {},
                isCapturing = saving, isHagMode = false, onSolarMode = {}, onHalfMetalicMode = {}, onDarkSkyMode = {}, onMoonMode = {}, onDeepSkyMode = {},
                isAutoExposureEnabled = autoExposure, onEnableAutoExposureChanged = { ObservationCommand(7, store)() })
        }
        if (watchLaterShown) ModalBottomSheet({ watchLaterShown = false }, containerColor = AppColors.backgroundSheet) {
            WatchLaterSheet({ watchLaterShown = false }, { obj -> if (obj is Celestial) store.startGoto(obj.obj) })
        }
        if (telescope == null) {
            Text(stringResource(R.string.observation_not_connected), color = AppColors.textPrimary)
        } else {
            // The object that Observe chose, which home's observation setup hands on once the store is bound: the
            // telescope goes to it, once.
            val appState = koinInject<AppStateStore>()
            val observeTarget by appState.targetObjectState.collectAsState()
            LaunchedEffect(observeTarget) {
                observeTarget?.let { appState.targetObject.value = null; store.startGoto(it) }
            }
            Box(Modifier.padding(horizontal = 16.dp)) {
                ObservationTargetAndCounters(target?.name ?: "", true, true, startTime > 0, startTime, frames)
            }
            // The image rulers: gain and exposure time, VisionViewModel's first and second settings,
            // sent once the ruler settles. While auto exposure is on or its request is in flight they are
            // dimmed and take no drag, as ObservationSlidersBar's rulers are.
            val gain by store.slider1Flow.collectAsState()
            val exposure by store.slider2Flow.collectAsState()
            val autoRequest by store.autoRequestFlow.collectAsState()
            val manual = !autoExposure && !autoRequest
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.observation_gain), color = AppColors.textSecondary)
                    rulerSlider(100.0, gain * 100.0, {}, Modifier.fillMaxWidth().alpha(if (manual) 1f else 0.3f).testTag("gain"), 1.0, "%", 0, 1.0, null, false, {},
                        { store.onSlider1Drag((it / 100).toFloat()) }, !gotoInProgress && manual)
                }
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.observation_exposure), color = AppColors.textSecondary)
                    rulerSlider(100.0, exposure * 100.0, {}, Modifier.fillMaxWidth().alpha(if (manual) 1f else 0.3f).testTag("exposure"), 1.0, "%", 0, 1.0, null, false, {},
                        { store.onSlider2Drag((it / 100).toFloat()) }, !gotoInProgress && manual)
                }
            }
            val state = when {
                gotoInProgress -> R.string.observation_goto_in_progress
                store.isEnhancedVisionMode(pipelineMode) -> R.string.observation_enhanced_vision
                tracking -> R.string.observation_tracking
                else -> R.string.idle
            }
            Text(stringResource(state), color = AppColors.textSecondary)
            // The view model's status message (ObservationUpdateHandler 0): as StateActionFunction 5 does, a tap on
            // "Tap to align" aligns the telescope (alignCoroutine checks the location first), and one on "Tap to
            // acknowledge" acknowledges the running alignment or goto.
            val timeSync = koinInject<TimeSyncStore>()
            val busy = remember { mutableStateOf(false) }
            val blocker = remember { mutableStateOf(HeaderData.None) }
            val message by store.lastError.collectAsState()
            val alignment by store.currentStatus.collectAsState()
            message?.let { m ->
                Column(Modifier.clickable(m.actionLabel != null) {
                    when (alignment) {
                        AlignmentMode.alignmentRequired ->
                            store.scope.launch { alignCoroutine(timeSync, store, busy, blocker, mutableStateOf(false)) }
                        AlignmentMode.aligning, AlignmentMode.gotoInProgress -> store.viewModel?.checkAlignmentRequest()
                        else -> {}
                    }
                }, horizontalAlignment = Alignment.CenterHorizontally) {
                    m.label?.let { Text(it, color = AppColors.textPrimary) }
                    m.actionLabel?.let { Text(it, color = AppColors.textSecondary) }
                }
            }
            // A failed alignment (the store's homing flow) asks for orientation help: the target is cleared, the
            // joystick takes over and a warning with a help link shows.
            val askOrientationHelp = store.homingFlow.collectAsState()
            val orientationAlert = remember { mutableStateOf<AlertItem?>(null) }
            val helpShown = remember { mutableStateOf(false) }
            val helpFlag = remember { mutableStateOf(false) }
            val helpTarget = remember { mutableStateOf<Any?>(null) }
            LaunchedEffect(askOrientationHelp.value) {
                orientationHelpEffect(StateManagerHolder(context), store, context, askOrientationHelp, helpShown, helpFlag, helpTarget, orientationAlert)
            }
            orientationAlert.value?.let { Box(Modifier.padding(horizontal = 16.dp)) { AlertCard(it.message, it.style, it.iconRes ?: 0, it.button) } }
            Box(Modifier.weight(1f))
            // The stick's offsets go to the store's motor timer, which sends them to the mount until it is released.
            UniJoystickView(!gotoInProgress, Modifier.width(200.dp).padding(bottom = 16.dp)) { u, v, _ ->
                store.slider1Local = (u * 100).roundToInt()
                store.slider2 = (v * 100).roundToInt()
                if (store.targetFlow == null) store.startMotorTimer()
                store.updateMotorTimer()
            }
            // saving: the store's copy of the photo view model's isSaving (ObservationUpdateHandler 11).
            Row(Modifier.padding(bottom = 32.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                // Enhanced Vision stacks the telescope's exposures; the switch sends the other mode.
                val ev = if (store.isEnhancedVisionMode(pipelineMode)) R.string.observation_live_view else R.string.observation_enhanced_vision
                TextButton(stringResource(ev), { ObservationCommand(3, store)() })
                UniCaptureButton(Modifier, 56.dp, saving) { ObservationCommand(4, store)() }
                TextButton(stringResource(R.string.coord_open), { ObservationCommand(5, store)() })
            }
            // GotoDistanceCheckJob raises the suggestion as the user's location changes; re-aligning
            // refreshes the location, then has the telescope align.
            val realignSuggested = remember { mutableStateOf(false) }
            val realignDismissed = remember { mutableStateOf(false) }
            val location by store.userContext.locationFlow.collectAsState()
            LaunchedEffect(location, tracking) { GotoDistanceCheckJob(false, store, realignSuggested, realignDismissed, null).invoke(this, null) }
            if (realignSuggested.value) ModalBottomSheet({ realignSuggested.value = false }, containerColor = AppColors.backgroundSheet) {
                UniBottomSheetRealignSuggested({
                    realignSuggested.value = false
                    store.scope.launch { alignCoroutine(timeSync, store, busy, blocker, realignDismissed) }
                }, {
                    realignSuggested.value = false
                    realignDismissed.value = true
                })
            }
            // What stopped an alignment (no location, or no permission to read it), until the user closes its sheet.
            if (blocker.value != HeaderData.None) ModalBottomSheet({ blocker.value = HeaderData.None }, containerColor = AppColors.backgroundSheet) {
                UniBottomSheetLocationRequired(blocker.value) { blocker.value = HeaderData.None }
            }
            val manualGoto by store.slewingFlow.collectAsState()
            val callbacks = remember(store) { ObservationCallbacks(1, store) }
            if (manualGoto) ModalBottomSheet({ ObservationCommand(1, store)() }, containerColor = AppColors.backgroundSheet) {
                with(callbacks) { ManualGotoSheetContent() }
            }
        }
    }
}

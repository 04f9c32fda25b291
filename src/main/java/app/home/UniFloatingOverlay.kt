package app.home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bottombar.EnhancedVisionState
import app.debug.DebugOverlayManager
import device.JobType
import device.UniDevice
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.floatingbutton.BottomTrailingFloatingView
import app.floatingbutton.NotificationInfo
import app.logging.MapHelpers
import app.maps.util.ActivityBusyChecker
import app.notifications.StackedNotificationManager
import app.home.FloatingButtonAction
import app.observation3.ObservationStore
import app.observation3.VideoStreamManager
import app.pip.PipController
import app.pip.PipViewModel
import app.pip.PipWindow
import org.koin.compose.koinInject

/**
 * Renders the floating button and the picture-in-picture (PiP) window.
 *
 * Visibility depends on the busy state of the device, its current job, the tracking status,
 * the user's PiP dismissal and whether a stream can be shown.
 */
@Composable
fun UniFloatingOverlay(
	device: UniDevice?,
	visible: Boolean,
	latitude: Double?,
	containerHeight: Float,
	bottomInset: Float,
	suppressPip: Boolean,
	/** Hides the floating button while keeping PiP visible. */
	hideFloatingButton: Boolean,
	/** True enables the drag gesture on the floating button area. */
	draggable: Boolean = false,
	title: String = "Home",
	/** False hides the PiP window. */
	overlayVisible: Boolean = true
) {
	val density = LocalDensity.current
	// Example: at density 2.75, 56.dp is 154 px, so buttonOffsetY subtracts 308 px. With a 2000 px
	// container and a 300 px panel, the button sits at 1392 px.
	val floatingButtonHeightPx = with(density) { 56.dp.toPx() }

	// Type of the device's current job
	val jobType = device?.currentJob?.type

	// Measured height of the floating button panel
	val buttonHeight = remember { mutableStateOf(0f) }

	// Notification manager (notification count shown in the PiP window)
	val notificationManager = koinInject<StackedNotificationManager>()

	// Debug overlay manager for mock PiP toggles
	val debugManager = koinInject<DebugOverlayManager>()

	// Only show floating elements when the selected device is busy (field or observatory)
	if (device == null || (!ActivityBusyChecker.isFieldBusy(device) && !ActivityBusyChecker.isObservatoryBusy(device))) return

	// Track the active target from ObservationStore
	val observationStore = koinInject<ObservationStore>()
	val observationStatus by observationStore.status.collectAsStateWithLifecycle()
	val selectedTarget by observationStore.selectedTarget.collectAsStateWithLifecycle()

	// Load last goto target saved in preferences, only on initial composition
	val selectedObjectName: String? = remember {
		// A saved id of 0 or less counts as no saved target, and then the stored name is not read.
		// This runs only on the first composition, so later writes to preferences are not picked
		// up.
		val savedId = observationStore.preferences.getLong(observationStore.lastGotoIdKey, 0)
		if (savedId > 0) {
			val savedName = observationStore.preferences.getString(observationStore.lastGotoNameKey, null)
			if (savedName != null) MapHelpers.logInfo(
				AppLogger.instance,"[ObservationStore] Loaded last goto target from prefs:"
						+ " id=$savedId, name=$savedName", LogCategory.AppObservation
			)
			savedName
		} else {
			null
		}
	}
	// A live selected target takes priority. The saved name is used only when none is selected.
	val lastObjectName: String? = selectedTarget?.name ?: selectedObjectName
	val isTracking = observationStatus == EnhancedVisionState.Active
		|| observationStatus == EnhancedVisionState.Starting

	val lastJobType = remember { mutableStateOf(jobType) }
	val lastDeviceId = remember { mutableStateOf<app.device.DeviceId?>(device.id) }
	// Current notification showing — displayed in the PiP window
	val currentNotification = remember { mutableStateOf<NotificationInfo?>(null) }
	val context = androidx.compose.ui.platform.LocalContext.current
	LaunchedEffect(jobType, device.id) {
		// Drops the notification of the previous device, or builds the one of a job change while the
		// observation view is hidden.
		DeviceChangeEffect(title, jobType, visible, device, context, lastJobType, lastDeviceId, currentNotification)
	}

	// PiP follows the device state: open while tracking or while an observation job is running.
	val shouldPipBeOpen = (
		(device != null && ActivityBusyChecker.isFieldBusy(device) &&
		(observationStatus == EnhancedVisionState.Active || observationStatus == EnhancedVisionState.Starting || (
				jobType == JobType.TRACKING_PROGRESS
						|| jobType == JobType.ORIENTATION_PROGRESS
						|| jobType == JobType.SCIENCE_ACQUISITION
						|| jobType == JobType.TRACKING_DONE
						|| jobType == JobType.STACKING
						|| jobType == JobType.JOB_FAILED
						|| jobType == JobType.WARNING_RECEIVED
						|| jobType == JobType.SENDING
						|| jobType == JobType.UPLOADING)))
	)
	// The initial value comes from the device state. The effect below resyncs it whenever
	// shouldPipBeOpen changes.
	var pipVisible by remember { mutableStateOf(shouldPipBeOpen) }

	LaunchedEffect(shouldPipBeOpen) {
		pipVisible = shouldPipBeOpen
	}

	val pipController = koinInject<PipController>()
	val pipClosedByUser by pipController.closedByUserFlow.collectAsStateWithLifecycle()

	// Track visible -> hidden transitions of the PiP window
	var pipWasVisible by remember { mutableStateOf(pipVisible) }
	// pipWasVisible starts from the initial pipVisible, so a window that starts hidden never
	// resets the dismissal flag.
	LaunchedEffect(pipVisible) {
		if (pipVisible) {
			pipWasVisible = true
		} else if (pipWasVisible) {
			pipWasVisible = false
			// When the PiP window goes from visible to hidden, the user's dismissal is cleared, so
			// the next time PiP should open it is not kept shut by an earlier close.
			pipController.setClosedByUser(false)
		}
	}

	val videoStreamManager = koinInject<VideoStreamManager>()
	val pipViewModel = koinInject<PipViewModel>()
	val pipEnabledState by pipViewModel.enabledState.collectAsState()
	val pipMessageState by pipViewModel.messageState.collectAsState()

	// Mock PiP: enabled globally or for this device
	val mockPipEnabled by debugManager.showDebugPip.collectAsState()
	val mockPipActive = mockPipEnabled || pipEnabledState
	val mockPipDeviceIds by debugManager.mockPipDeviceIds.collectAsState()
	val deviceMockPip = device != null && ActivityBusyChecker.isFieldBusy(device) && mockPipDeviceIds.contains(device.id)
	val showMockPip = mockPipActive || deviceMockPip

	// PiP needs tracking or a job state, no dismissal by the user, and either a possible stream or
	// a hidden dialog. An active mock skips those checks, and suppressPip hides it in every case.
	val shouldShowPip = ((pipVisible && !pipClosedByUser && (videoStreamManager.canStream() || !visible))
		|| mockPipActive) && !suppressPip

	// The PiP surface's ready flag: PipSurfaceListener sets it once frames reach the window, PipSyncJob clears it on hide.
	val pipSurfaceReady = remember { mutableStateOf(false) }
	var streamingState by pipSurfaceReady
	LaunchedEffect(shouldShowPip, block = PipSyncJob(shouldShowPip, videoStreamManager, pipSurfaceReady, null) as suspend CoroutineScope.() -> Unit)
	LaunchedEffect(shouldShowPip, overlayVisible) {
		MapHelpers.logInfo(
			AppLogger.instance,"[PiP] shouldShowPip=$shouldShowPip, overlayVisible=$overlayVisible",
			LogCategory.AppObservation
		)
	}
	// The flag is left unchanged while PiP is shown or while a stream is still possible.
	LaunchedEffect(shouldShowPip) {
		// Drop the streaming flag once PiP is hidden and no stream is possible
		if (!shouldShowPip && !videoStreamManager.canStream()) {
			streamingState = false
		}
	}

	// The floating button gives way to the PiP window
	val shouldShowButton = !(
		if (videoStreamManager.canStream()) pipVisible && !visible && !pipClosedByUser
		else shouldShowPip && (streamingState || showMockPip)
	)

	// Keyed on Unit, this logs once per entry into composition with the values of that first pass.
	// Later changes are not logged here.
	LaunchedEffect(Unit) {
		MapHelpers.logInfo(
			AppLogger.instance,"[PiP] dialog=$visible pipVisible=$pipVisible"
					+ " canStream=${videoStreamManager.canStream()}"
					+ " closedByUser=$pipClosedByUser"
					+ " shouldShowPip=$shouldShowPip"
					+ " streaming=$streamingState",
			LogCategory.AppObservation
		)
	}

	// Vertical position of the button: above the measured panel and two button heights
	val buttonOffsetY = containerHeight - buttonHeight.value - (floatingButtonHeightPx * 2)

	if (!hideFloatingButton) {

		// Floating buttons
		Box(
			Modifier
				.graphicsLayer { clip = false }
				.onGloballyPositioned { coords ->
					val h = coords.size.height.toFloat()
					// Zero heights are ignored, so an unmeasured pass never overwrites the last
					// real panel height used for buttonOffsetY.
					if (h > 0f) buttonHeight.value = h
				}
				.layout { measurable, constraints ->
					val placeable = measurable.measure(constraints)
					layout(placeable.width, placeable.height) {
						// The reported size stays the child's own size. Only the placement moves
						// down by buttonOffsetY, without changing the space the Box takes.
						placeable.place(0, buttonOffsetY.toInt())
					}
				}
				.fillMaxWidth()
				.padding(end = 16.dp)
				.alpha(if (shouldShowButton) 1f else 0f)
				.then(if (draggable) Modifier.pointerInput(Unit) { detectDragGestures { _, _ -> } } else Modifier),
			contentAlignment = Alignment.TopEnd
		) {
			// The action is rebuilt only when device changes, not on every recomposition.
			val showFitsAction = remember(device) { FloatingButtonAction(device) }
			BottomTrailingFloatingView(
				if (!shouldShowButton || draggable) 0f else 1f,
				Modifier,
				0f,
				0f,
				0f,
				currentJob = device,
				observingDate = latitude,
				isVisible = visible,
				onOpenBottomSheet = showFitsAction,
			)
		}
	}
	// The window is also composed when PiP is open, not dismissed and a stream is possible, even
	// if shouldShowPip is false. PipWindow receives shouldShowPip separately for that case.
	if ((shouldShowPip || (pipVisible && !pipClosedByUser && videoStreamManager.canStream())) &&
		overlayVisible
	) {
		val shapeFlow by pipController.shapeFlow.collectAsStateWithLifecycle()
		val sizeFlow by pipController.sizeFlow.collectAsStateWithLifecycle()
		val pipExpandedFlow by pipController.expandedFlow.collectAsStateWithLifecycle()
		val hintVisibleFlow by pipController.hintVisibleFlow.collectAsStateWithLifecycle()

		// Fade the PiP window in and out (300ms)
		val progressFloat by animateFloatAsState(
			targetValue = if (videoStreamManager.canStream() || streamingState || showMockPip) 1f else 0f,
			animationSpec = tween(durationMillis = 300),
			label = "pipFadeIn"
		)

		// Alpha follows progressFloat. The window fades to 0 when no stream is possible, nothing
		// is streaming and no mock is shown, but it stays composed.
		Box(
			modifier = Modifier
				.fillMaxSize()
				.alpha(progressFloat),
			contentAlignment = Alignment.TopStart
		) {
			val notificationsFlow by notificationManager.notificationsState.collectAsState()
			PipWindow(
				visible = shouldShowPip,
				size = sizeFlow,
				shape = shapeFlow,
				showContent = pipExpandedFlow,
				notification = pipMessageState ?: currentNotification.value,
				bottomOffset = bottomInset.dp,
				stackCount = notificationsFlow.size,
				onTap = { },
				onDrag = { pipController.tryClosePip() },
				onPress = { pipController.setEnded(false) },
				onShapeChange = { s -> pipController.setShape(s) },
				onDismiss = { pipController.setEnded(true) },
				Modifier
			) {
				PipContentView(
					objectName = lastObjectName,
					jobType = jobType,
					latitude = latitude,
					pipController = pipController,
					size = sizeFlow,
					shape = shapeFlow,
					hintVisible = hintVisibleFlow,
					showMockPip = showMockPip,
					mockPipActive = mockPipActive,
					isStreaming = streamingState,
					surfaceReady = pipSurfaceReady
				)
			}
		}
	}
}

/** Reads the PiP surface flag that PipSurfaceListener turns true on the third frame. */
fun MutableState<Boolean>.readStateFlag(): Boolean = value

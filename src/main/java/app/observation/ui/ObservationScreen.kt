/*
 * Builds the telescope observation screen as one Compose function, plus a few small helpers that
 * read State values. The function subscribes to many view-model and service flows as Compose State
 * and combines them with local flags such as menuShown (true while slewing), currentNotification
 * and banner. A chain of LaunchedEffects keyed on those values decides which notice, banner, flash
 * or dialog is visible. The layout runs from top to bottom: toolbar, title area, zoomable live
 * view with banner and toast, notification strip, then the control panel, with dialogs and sheets
 * composed after it from boolean flags. The file annotations place these top-level functions in
 * one JVM facade class named ObservationScreenKt, shared with any other file that uses the same
 * name.
 */
@file:JvmMultifileClass
@file:JvmName("ObservationScreenKt")

package app.observation.ui

import analytics.ScreenName
import analytics.TrackScreenView
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import components.Banner
import components.BannerAction
import components.BannerData
import components.Countdown
import components.FeedbackState
import components.FeedbackStates
import components.FeedbackToast
import components.PlaceholderMessage
import components.SnapshotFlyAnimation
import components.TagList
import controlpanel.ControlPanel
import controlpanel.PanelState
import controls.ControlMode
import design.AppDialog
import design.DialogSize
import design.Severity
import effects.GlowStyle
import effects.glow
import gallery.ImageStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import layout.LocalDeviceLayout
import liveview.LiveView
import media.ImageDownloader
import media.SnapshotLoader
import org.koin.compose.koinInject
import overlay.OverlayType
import reminders.ReminderScheduler
import services.CaptureMode
import services.CaptureService
import services.StatusService
import services.TargetService
import session.MessageCenter
import session.ObservationSession
import state.DisplayOptions
import state.SnapshotEvent
import status.ServerStatus
import sync.SyncManager
import targets.Target
import telescope.TelescopeRepository
import app.theme.AppColors
import theme.AppTypography
import theme.TextStyleToken
import transfer.TransferState
import viewmodel.ObservationViewModel

/**
 * The opt-in is needed for ModalBottomSheet and rememberModalBottomSheetState below. onClose is
 * called by the toolbar, by the slewing nav bar, and by back presses once the panel is collapsed
 * and joystick mode is off. viewModel is resolved from Koin unless a caller passes one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ObservationScreen(
    onClose: () -> Unit,
    modifier: Modifier,
    viewModel: ObservationViewModel = koinInject(),
) {
    // The context is used to set window flags, resolve string resources, open system settings,
    // read preferences and pass to session and dialog helpers, so it must be the hosting context.
    val context = LocalContext.current

    // Keep the display awake while the screen is shown
    DisposableEffect(Unit) {
        // Only an Activity has a window, so the cast is a safe cast. If the context is not an
        // Activity, window is null and both the add and the clear do nothing.
        val window = (context as? Activity)?.window
        // The effect is keyed on Unit, so the flag is added once when the screen enters
        // composition and is not re-added on recomposition.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Clearing the flag on dispose matters: without it the display would stay awake after this
        // screen leaves composition.
        onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    // Each collectAsState below subscribes for as long as the screen is composed. Reading a
    // state's value during composition makes this function recompose when that flow emits, so the
    // helpers that read .value, such as isSlewing, follow the latest value.
    val liveViewState = viewModel.liveViewAvailable().collectAsState()
    val selectedState = viewModel.telescopeSelected().collectAsState()
    val readyState = viewModel.isReady().collectAsState()
    val controlModeState = viewModel.controlMode().collectAsState()
    val panelExpandedState = viewModel.panelExpanded().collectAsState()
    val observationState = viewModel.observationState().collectAsState()
    val busyState = viewModel.isBusy().collectAsState()
    val capturingState = viewModel.isCapturing().collectAsState()
    val panelState = viewModel.panelState.collectAsState()
    val alignmentDoneState = viewModel.alignmentDone().collectAsState()
    val focusingState = viewModel.isFocusing().collectAsState()
    val trackingEnabledState = viewModel.trackingEnabled().collectAsState()
    viewModel.dayMode().collectAsState()
    val aligningState = viewModel.isAligning().collectAsState()
    val slewingState = viewModel.isSlewing().collectAsState()
    val cancellingState = viewModel.isCancelling().collectAsState()
    val stackingState = viewModel.isStacking().collectAsState()
    val trackingState = viewModel.trackingState().collectAsState()
    val currentTargetState = viewModel.currentTarget.collectAsState()
    val tagsState = viewModel.tags().collectAsState()
    val enhancedViewState = viewModel.enhancedView().collectAsState()
    val elapsedTimeState = viewModel.elapsedTime().collectAsState()
    val frameCountState = viewModel.frameCount().collectAsState()
    val displayOptionsState = viewModel.displayOptions().collectAsState()
    val gridVisibleState = viewModel.gridVisible().collectAsState()
    val labelsVisibleState = viewModel.labelsVisible().collectAsState()
    val compassVisibleState = viewModel.compassVisible().collectAsState()
    val warningState = viewModel.warningMessage().collectAsState()
    val orientedState = viewModel.isOriented().collectAsState()
    val calibratedState = viewModel.isCalibrated().collectAsState()
    val pointingState = viewModel.isPointing().collectAsState()
    val updateRequiredState = viewModel.updateRequired.collectAsState()
    viewModel.pendingBadge().collectAsState()
    val galleryAvailableState = viewModel.galleryAvailable().collectAsState()
    val autoCaptureState = viewModel.autoCapture().collectAsState()
    val captureSettingsState = viewModel.captureSettings().collectAsState()
    val exposureLockedState = viewModel.exposureLocked().collectAsState()

    // ImageStore is queried directly rather than observed, so its count is read again on each
    // recomposition of this function.
    val imageStore = koinInject<ImageStore>()
    // The pending list is observed as State, so a change in pending downloads does recompose the
    // screen.
    val pendingImagesState = koinInject<ImageDownloader>().pendingImages().collectAsState()
    // Pending downloads take precedence over stored images. For example, 3 pending and 20 stored
    // gives 3. An empty pending list falls back to the store's count.
    val imageCount = if (pendingImagesState.value.isNotEmpty()) pendingImagesState.value.size else imageStore.imageCount()
    // The session produces the notices shown in the notification strip and is told about warnings
    // and shown notices.
    val session = koinInject<ObservationSession>()
    val telescopeRepository = koinInject<TelescopeRepository>()
    val captureService = koinInject<CaptureService>()
    val statusService = koinInject<StatusService>()
    val syncManager = koinInject<SyncManager>()
    val messageCenter = koinInject<MessageCenter>()

    // The telescope info is nullable. It gates the telescope info dialog and supplies the cloud
    // sync flag.
    val telescopeInfoState = telescopeRepository.telescopeInfo().collectAsState()
    // Any missing link in the chain (no info, no features, or a null cloudSync) counts as sync
    // disabled, and the toolbar toggle then asks to enable it.
    val cloudSyncEnabled = telescopeInfoState.value?.features?.cloudSync ?: false
    // The SupervisorJob keeps one failing launch from cancelling the others. This scope runs the
    // cloud sync toggle and is handed to the telescope info dialog.
    val coroutineScope = remember { CoroutineScope(Dispatchers.Main + SupervisorJob()) }
    // The default shared preferences hold the overlay choice under OVERLAY_TYPE, which is written
    // back by the toolbar callback.
    val preferences = remember { PreferenceManager.getDefaultSharedPreferences(context) }
    // The overlay type is read from preferences only once, on first composition. Later changes go
    // through overlayType.value, and the same value is persisted.
    val overlayType = remember {
        val entries = OverlayType.entries
        // The preference stores the enum ordinal, so the stored number is only meaningful while
        // OverlayType keeps its order. When the key is missing, 3 is used as the index.
        val index = preferences.getInt("OVERLAY_TYPE", 3)
        // Negative or too-large indices fall back to NoneAndRound. For example, with 5 entries a
        // stored 7 gives NoneAndRound, and so does the default 3 if there were fewer than 4
        // entries.
        mutableStateOf(if (index >= 0 && index < entries.size) entries[index] else OverlayType.NoneAndRound)
    }

    // These image adjustments are passed to ControlPanel after scaling: most are multiplied by 50,
    // while contrast and noise reduction are multiplied by 100.
    val brightnessState = viewModel.brightness().collectAsState()
    val contrastState = viewModel.contrast().collectAsState()
    val saturationState = viewModel.saturation().collectAsState()
    val gammaState = viewModel.gamma().collectAsState()
    val sharpnessState = viewModel.sharpness().collectAsState()
    val noiseReductionState = viewModel.noiseReduction().collectAsState()
    val redBalanceState = viewModel.redBalance().collectAsState()
    val blueBalanceState = viewModel.blueBalance().collectAsState()
    // Snapshot events trigger the fly animation below. They are deduplicated by event id.
    val snapshotEventState = viewModel.snapshotEvent().collectAsState()

    // menuShown is the slewing mode of this screen. The slewing effect sets it, and it swaps the
    // toolbar, title, notification and bottom content for their slewing variants.
    val menuShown = remember { mutableStateOf(false) }
    // When controlsVisible is false, the toolbar and bottom bar fade out. It is forced back to
    // true whenever slewing starts or the live view is lost.
    val controlsVisible = remember { mutableStateOf(true) }
    val targetName = currentTargetState.value?.name ?: ""
    // Rect.Zero means the live view has not been positioned yet, and the snapshot animation waits
    // until real bounds arrive.
    val liveViewBounds = remember { mutableStateOf(Rect.Zero) }
    // ControlPanel reports these bounds. While they are still Rect.Zero, the animation flies to a
    // fallback rectangle instead.
    val snapshotTargetBounds = remember { mutableStateOf(Rect.Zero) }
    // The bitmap lives only from a snapshot load until the fly animation finishes and clears it.
    val snapshotBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val showSnapshotAnimation = remember { mutableStateOf(false) }
    val showInfoDialog = remember { mutableStateOf(false) }
    val showPlanSheet = remember { mutableStateOf(false) }
    val showCaptureDialog = remember { mutableStateOf(false) }
    // The capture mode is set by onStartCapture and read by the capture dialog. None means there
    // is nothing to confirm, so no dialog is shown.
    val captureMode = remember { mutableStateOf(CaptureMode.None) }
    val showCancelDialog = remember { mutableStateOf(false) }
    val isPreparingCapture = remember { mutableStateOf(false) }
    // This scope is tied to the composition, so a capture preparation still running is cancelled
    // when the screen leaves.
    val captureScope = rememberCoroutineScope()
    val onStartCapture: () -> Unit = {
        captureScope.launch {
            // While the flag is true, the notification strip can show "preparing", unless a
            // higher-priority key applies.
            isPreparingCapture.value = true
            captureMode.value = captureService.prepareCapture(viewModel)
            isPreparingCapture.value = false
            // The dialog opens only when preparation yields a mode other than None. Otherwise the
            // user sees nothing beyond the preparing notice ending.
            showCaptureDialog.value = captureMode.value != CaptureMode.None
        }
    }
    val showDownloadsDialog = remember { mutableStateOf(false) }
    val imageDownloader = koinInject<ImageDownloader>()
    // The downloading flag opens the downloads dialog automatically when a download starts.
    val downloadingState = imageDownloader.isDownloading().collectAsState()
    val downloadScope = rememberCoroutineScope()
    // The effect reruns on each change of the flag, including the first composition.
    LaunchedEffect(downloadingState.value) {
        // A start of downloading forces the downloads dialog open even if the user closed it
        // earlier.
        if (downloadingState.value) {
            showDownloadsDialog.value = true
        } else {
            // The clear runs in a separate remembered scope, not in the effect's own coroutine, so
            // a quick flip back to downloading does not cancel it halfway. It also runs once on
            // entry when nothing is downloading.
            downloadScope.launch { imageDownloader.clearFinished() }
        }
    }
    // These flags each open one dialog or sheet composed at the bottom of the function.
    val showHistorySheet = remember { mutableStateOf(false) }
    val showTelescopeInfoDialog = remember { mutableStateOf(false) }
    val showHelpDialog = remember { mutableStateOf(false) }
    val showTargetDialog = remember { mutableStateOf(false) }
    // Only the dialogs listed here count. The capture, cancel, settings and suggestion dialogs are
    // not part of this check.
    val anyDialogOpen = showInfoDialog.value || showPlanSheet.value || showDownloadsDialog.value ||
        showHistorySheet.value || showTelescopeInfoDialog.value || showHelpDialog.value || showTargetDialog.value
    // The server status is read into a plain value so that it can key the effect below.
    val serverStatus = serverStatusOf(statusService.serverStatus().collectAsState())
    // The effect reruns when the server status changes as well as when dialog visibility changes,
    // so the view model hears the visibility again after each status change.
    LaunchedEffect(serverStatus, anyDialogOpen) {
        viewModel.onDialogVisibilityChanged(anyDialogOpen)
        if (anyDialogOpen) {
            // Opening any listed dialog closes the capture and cancel dialogs, so two dialogs are
            // never stacked that way.
            showCancelDialog.value = false
            showCaptureDialog.value = false
        }
    }
    // The feedback toast state is reset to None when tracking yields no notice or when the toast
    // is dismissed.
    val feedback = remember { mutableStateOf(FeedbackStates.None) }
    val awaitingTarget = remember { mutableStateOf(false) }
    // The current notice has top priority in the notification strip while the slewing menu is
    // hidden and the panel is collapsed. Several effects below replace or clear it.
    val currentNotification = remember { mutableStateOf<notifications.ObservationNotice?>(null) }
    // The initial banner is decided only once, from updateRequired at first composition. Later
    // changes to that value are handled by the effect that clears the banner.
    val banner = remember {
        mutableStateOf(
            if (viewModel.updateRequired.value) {
                // The message joins two string resources with a newline. The action opens this
                // app's system details settings page, using a package URI built from the current
                // package name.
                BannerData(
                    message = context.getString(2131886205) + "\n" + context.getString(2131886204),
                    severity = Severity.Warning,
                    iconRes = 2131231444,
                    action = BannerAction(context.getString(2131887366)) {
                        context.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null),
                            )
                        )
                    },
                )
            } else {
                null
            }
        )
    }
    // The flash overlay is shown for 300 ms after display options change.
    val showFlash = remember { mutableStateOf(false) }
    // The comparison starts from the default DisplayOptions. If the first value emitted differs
    // from that default, the flash also plays once on entry.
    val previousDisplayOptions = remember { mutableStateOf(DisplayOptions()) }
    // The calibration notice is offered at most once for as long as this screen stays composed.
    val calibrationPrompted = remember { mutableStateOf(false) }
    // This starts at the current panel state, so the first run of the panel effect finds no change
    // and shows no notice.
    val lastPanelState = remember { mutableStateOf<PanelState>(panelState.value) }

    // Screen metrics in dp, excluding status and navigation bars
    val isTablet = LocalDeviceLayout.current.isTablet
    // Screen size is given in dp, while insets are given in px. The insets are converted with the
    // density before being subtracted.
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    val density = LocalDensity.current
    val statusBarTop = WindowInsets.statusBars.getTop(density)
    // For example, an 800 dp screen with a 24 dp status bar and a 48 dp navigation bar leaves 728
    // dp.
    val availableHeight = screenHeight - with(density) {
        (WindowInsets.navigationBars.getBottom(density) + statusBarTop).toDp().value
    }
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    val liveViewHeight: Dp
    val liveViewWidth: Dp?
    if (isTablet) {
        // On tablets, the height is what remains after fixed gaps and the control area, capped at
        // 55% of the available height. For example, with 728 dp available and 200 dp of controls,
        // 728 - 60 - 200 - 39 - 80 = 349 is below 400.4, so the height is 349 dp.
        val height = minOf(
            availableHeight - 60f - scaleToDp(getJoystickMode(controlModeState), availableHeight).value - 39f - 80f,
            availableHeight * 0.55f,
        )
        liveViewHeight = height.dp
        // The width follows a 4:3 ratio but is kept 48 dp narrower than the screen. For example,
        // 349 dp of height gives min(465.3, screenWidth - 48), which is 465.3 dp on a 1024 dp wide
        // screen.
        liveViewWidth = minOf(height * 4f / 3f, screenWidth - 48f).dp
    } else {
        // On phones the width is null, which later selects full width with horizontal padding
        // instead of a fixed size.
        liveViewHeight = portraitViewHeight(359f, availableHeight)
        liveViewWidth = null
    }
    val controlsHeight = scaleToDp(getJoystickMode(controlModeState), availableHeight)
    // This is whatever height is left after the toolbar, the live view, the middle spacing and the
    // controls. The title area takes a share of it.
    val remainingHeight = availableHeight.dp - NavBarHeight - liveViewHeight - MidSpacing - controlsHeight
    // The title area takes 60% of the leftover height and never goes below zero. For example, 100
    // dp left gives 60 dp, and a negative remainder gives 0 dp.
    val titleAreaHeight = maxOf(0.dp, remainingHeight * 0.6f)

    // The view model is told the control mode on entry and again on every change.
    LaunchedEffect(getJoystickMode(controlModeState)) {
        viewModel.onControlModeChanged(getJoystickMode(controlModeState))
    }
    // hasStartedTracking blocks checkTracking while true. It is reset whenever slewing ends or the
    // tracking state changes.
    val hasStartedTracking = remember { mutableStateOf(false) }
    // The effect also runs on entry. If the telescope is not slewing then, onSlewingFinished is
    // called once at that point.
    LaunchedEffect(isSlewing(slewingState)) {
        if (isSlewing(slewingState)) {
            // Starting to slew shows the slewing menu, forces the controls visible, and drops any
            // notice or banner so that only slewing content is shown.
            menuShown.value = true
            controlsVisible.value = true
            currentNotification.value = null
            banner.value = null
        } else {
            menuShown.value = false
            hasStartedTracking.value = false
            awaitingTarget.value = false
            // The end of slewing hides the menu, resets the tracking and target flags, and
            // notifies the view model.
            viewModel.onSlewingFinished()
        }
    }
    // The session is asked for a tracking notice only outside the slewing menu. The result
    // replaces the current notice, even when it is null.
    val checkTracking: suspend () -> Unit = {
        if (!menuShown.value && !hasStartedTracking.value) {
            val notice = session.checkTracking(
                context,
                autoCaptureState.value,
                exposureLockedState.value,
                captureSettingsState.value,
            )
            currentNotification.value = notice
            // A null result means there is nothing to warn about, so the feedback toast and the
            // awaiting flag are cleared as well.
            if (notice == null) {
                feedback.value = FeedbackStates.None
                awaitingTarget.value = false
            }
        }
    }
    // A change in tracking state resets hasStartedTracking before the check, so the check is not
    // blocked by an earlier tracking start.
    LaunchedEffect(trackingState.value) {
        if (!menuShown.value) {
            hasStartedTracking.value = false
            checkTracking()
        }
    }
    // The tracking check is repeated when slewing, auto capture or exposure lock changes, but it
    // is skipped while slewing.
    LaunchedEffect(isSlewing(slewingState), isAutoCaptureOn(autoCaptureState), isExposureLocked(exposureLockedState)) {
        if (!isSlewing(slewingState)) {
            checkTracking()
        }
    }
    // This also runs on entry. Once an update is no longer required, and the slewing menu is
    // hidden, the update banner is replaced by the session's next notice.
    LaunchedEffect(updateRequiredState.value) {
        if (!updateRequiredState.value && !menuShown.value) {
            banner.value = null
            awaitingTarget.value = false
            currentNotification.value = session.nextNotice(context, viewModel)
        }
    }
    // Banners are cleared whenever aligning or slewing is active, so they do not cover the live
    // view then.
    LaunchedEffect(isAligning(aligningState), isSlewing(slewingState)) {
        if (isAligning(aligningState) || isSlewing(slewingState)) {
            banner.value = null
        }
    }
    LaunchedEffect(isAligning(aligningState), calibratedState.value) {
        // The calibration notice appears the first time aligning starts while the telescope is
        // uncalibrated. The flag keeps it from reappearing on later alignments.
        if (isAligning(aligningState) && !calibratedState.value && !calibrationPrompted.value) {
            calibrationPrompted.value = true
            banner.value = null
            currentNotification.value = session.calibrationNotice(context)
        }
    }
    LaunchedEffect(warningState.value) {
        // Each new non-null warning is forwarded to the session. The same warning is also shown as
        // a fallback banner below.
        warningState.value?.let { session.onWarning(it) }
    }
    // The effect reruns when the control mode changes, so the alignment notice can differ between
    // modes.
    LaunchedEffect(getJoystickMode(controlModeState), isAlignmentDone(alignmentDoneState)) {
        // The alignment notice is suppressed while an update is required, so that it does not
        // replace the update banner.
        if (isAlignmentDone(alignmentDoneState) && !updateRequiredState.value) {
            banner.value = null
            currentNotification.value = session.alignmentNotice(context, getJoystickMode(controlModeState))
        }
    }
    // Joystick mode, slewing and aligning each end any wait for a target.
    LaunchedEffect(getJoystickMode(controlModeState), isSlewing(slewingState), isAligning(aligningState)) {
        if (getJoystickMode(controlModeState) == ControlMode.Joystick || isSlewing(slewingState) || isAligning(aligningState)) {
            awaitingTarget.value = false
        }
    }
    // The slewing and tracking keys only rerun the check. A notice appears only when the panel
    // state itself differs from the last one recorded.
    LaunchedEffect(panelState.value, isSlewing(slewingState), trackingState.value) {
        if (panelState.value != lastPanelState.value) {
            lastPanelState.value = panelState.value
            // lastPanelState is updated even while slewing, so a panel change that happens during
            // a slew never produces a notice afterwards.
            if (!isSlewing(slewingState)) {
                currentNotification.value = session.panelNotice(context, panelState.value, trackingState.value)
            }
        }
    }
    // A display option change that arrives during the 300 ms delay cancels this run. The new run
    // sets the flag again and then starts a fresh delay.
    LaunchedEffect(displayOptionsState.value) {
        if (displayOptionsState.value != previousDisplayOptions.value) {
            previousDisplayOptions.value = displayOptionsState.value
            showFlash.value = true
            delay(300)
            showFlash.value = false
        }
    }
    // Losing the live view forces the controls visible. Regaining it while not slewing hides the
    // slewing menu.
    LaunchedEffect(isLiveViewAvailable(liveViewState)) {
        if (!isLiveViewAvailable(liveViewState)) {
            controlsVisible.value = true
        } else if (!isSlewing(slewingState)) {
            menuShown.value = false
        }
    }
    // The effect is keyed on the notice key, so each distinct key is reported to the session once.
    // A new notice with the same key is not reported again.
    LaunchedEffect(currentNotification.value?.key) {
        currentNotification.value?.let { session.onNoticeShown(it) }
    }

    val targetService = koinInject<TargetService>()
    // The suggested target comes from the target service. A new suggestion can open a dialog over
    // the screen.
    val suggestedTargetState = targetService.suggestedTarget().collectAsState()
    val showTargetSuggestion = remember { mutableStateOf(false) }
    val suggestedTarget = remember { mutableStateOf<Target?>(null) }
    // A suggestion is shown only if it differs from the current target. Each distinct suggested
    // value is reported as shown once.
    LaunchedEffect(targetOf(suggestedTargetState)) {
        val target = targetOf(suggestedTargetState)
        if (target != null && viewModel.currentTarget.value != target) {
            suggestedTarget.value = target
            showTargetSuggestion.value = true
            targetService.onSuggestionShown(target)
        }
    }

    val snapshotLoader = koinInject<SnapshotLoader>()
    // -1 stands before any real event id, so the first event always passes the id check.
    val lastSnapshotId = remember { mutableStateOf(-1L) }
    LaunchedEffect(snapshotEventOf(snapshotEventState)) {
        val event: SnapshotEvent? = snapshotEventOf(snapshotEventState)
        // Deduplicating by id keeps a recomposition or a re-emission of the same event from
        // replaying the animation.
        if (event != null && event.id != lastSnapshotId.value) {
            lastSnapshotId.value = event.id
            snapshotBitmap.value = snapshotLoader.load(event)
            // The animation starts only if the loader returned a bitmap. A null load leaves the
            // animation off.
            showSnapshotAnimation.value = snapshotBitmap.value != null
        }
    }

    // Joystick mode hides the toolbar and the title area below.
    val isJoystick = getJoystickMode(controlModeState) == ControlMode.Joystick

    animateFloatAsState(
        if (isMenuShown(menuShown) || isExpanded(panelExpandedState) || !controlsVisible.value) 0f else 1f,
        tween(300),
        label = "navBarOpacity",
    )
    // This fades in the slewing nav bar only while the slewing menu is shown and the controls are
    // visible. The fade takes 300 ms.
    val slewingNavBarOpacity = animateFloatAsState(
        if (isMenuShown(menuShown) && controlsVisible.value) 1f else 0f,
        tween(300),
        label = "slewingNavBarOpacity",
    )
    animateFloatAsState(
        if (controlsVisible.value && !isJoystick) 1f else 0f,
        if (isJoystick) tween(0) else tween(300),
        label = "headerOpacity",
    )
    // The bottom control panel fades out while slewing, while the panel is expanded, or while the
    // controls are hidden.
    val bottomBarOpacity = animateFloatAsState(
        if (isMenuShown(menuShown) || isExpanded(panelExpandedState) || !controlsVisible.value) 0f else 1f,
        tween(300),
        label = "bottomBarOpacity",
    )
    // This opacity drives the slewing headline, the tag and cancel column, and the "cancelling"
    // notice.
    val slewingContentOpacity = animateFloatAsState(
        if (isMenuShown(menuShown) && controlsVisible.value) 1f else 0f,
        tween(300),
        label = "slewingContentOpacity",
    )

    // Back presses are handled in order: first collapse the panel, then leave joystick mode, and
    // only then close the screen.
    BackHandler {
        when {
            isExpanded(panelExpandedState) -> viewModel.collapsePanel()
            getJoystickMode(controlModeState) == ControlMode.Joystick -> viewModel.exitJoystick()
            else -> onClose()
        }
    }

    TrackScreenView(ScreenName.Observation, null)

    // The no-op clickable has no indication, so taps on empty black areas are handled here instead
    // of passing through.
    Box(
        modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
    ) {
        // systemBarsPadding keeps the content inside the same height that availableHeight
        // measured.
        Column(Modifier.fillMaxSize().systemBarsPadding()) {
            // The toolbar row keeps its fixed height even when empty, so the rows below do not
            // shift in joystick mode or while slewing.
            Box(Modifier.height(NavBarHeight)) {
                if (!isJoystick) {
                    if (!isMenuShown(menuShown) && !isExpanded(panelExpandedState)) {
                        // The full toolbar is shown only when the screen is not slewing and the
                        // panel is collapsed.
                        ObservationToolbar(
                            onClose,
                            false,
                            imageCount,
                            { showDownloadsDialog.value = true },
                            currentTargetState.value != null,
                            {
                                // The target details dialog opens only when a current target
                                // exists. A tap with no target does nothing.
                                if (currentTargetState.value != null) {
                                    showTargetDialog.value = true
                                }
                            },
                            isSelected(selectedState),
                            isGalleryAvailable(galleryAvailableState) && !isAligning(aligningState) && !isSlewing(slewingState),
                            { onStartCapture() },
                            { showTelescopeInfoDialog.value = true },
                            { showHelpDialog.value = true },
                            { showPlanSheet.value = true },
                            { showHistorySheet.value = true },
                            overlayTypeOf(overlayType),
                            { type: OverlayType ->
                                overlayType.value = type
                                // The new overlay is saved by ordinal, matching how it is read
                                // back in the overlayType initializer.
                                preferences.edit().putInt("OVERLAY_TYPE", type.ordinal).apply()
                            },
                            cloudSyncEnabled,
                            isLiveViewAvailable(liveViewState),
                            { coroutineScope.launch { syncManager.setEnabled(!cloudSyncEnabled) } },
                            { context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) },
                            null,
                        )
                    }
                    // The slewing nav bar takes the toolbar's place and fades with
                    // slewingNavBarOpacity.
                    if (isMenuShown(menuShown)) {
                        SlewingNavBar(
                            onClose = onClose,
                            modifier = Modifier.alpha(slewingNavBarAlpha(slewingNavBarOpacity)),
                        )
                    }
                }
            }

            // The title area's height comes from the leftover-space calculation, and its content
            // sits at the bottom, next to the live view.
            Box(
                Modifier.height(titleAreaHeight).fillMaxWidth(),
                contentAlignment = Alignment.BottomStart,
            ) {
                // The title is hidden in joystick mode and while the panel is expanded.
                if (!isJoystick && !isExpanded(panelExpandedState)) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = ContentPadding)
                            .padding(bottom = 10.dp),
                        horizontalAlignment = if (isMenuShown(menuShown)) Alignment.CenterHorizontally else Alignment.Start,
                    ) {
                        // While slewing, a fading, glowing uppercase headline is shown above the
                        // title, and the title column is centered.
                        if (isMenuShown(menuShown)) {
                            Text(
                                stringResource(2131888111).uppercase(Locale.ROOT),
                                Modifier
                                    .alpha(slewingContentOpacity.value)
                                    .glow(isMenuShown(menuShown), GlowStyle.Default),
                                color = AppColors.textPrimary,
                                style = AppTypography.styleOf(TextStyleToken.TitleH1),
                            )
                            Spacer(Modifier.height(8.dp))
                        }
                        val title = if (isMenuShown(menuShown)) targetName else currentTargetState.value?.name ?: ""
                        // The fourth flag is true only when the screen is not slewing, alignment
                        // is done and joystick mode is off.
                        ObservationHeader(
                            title,
                            isMenuShown(menuShown),
                            isAlignmentDone(alignmentDoneState),
                            !isMenuShown(menuShown) && isAlignmentDone(alignmentDoneState) &&
                                getJoystickMode(controlModeState) != ControlMode.Joystick,
                            elapsedTimeOf(elapsedTimeState),
                            frameCountOf(frameCountState),
                        )
                    }
                }
            }

            // Zoom and pan are kept in this composable's own state. Zoom never drops below 1, and
            // a double tap resets all three values.
            val zoom = remember { mutableFloatStateOf(1f) }
            val offsetX = remember { mutableFloatStateOf(0f) }
            val offsetY = remember { mutableFloatStateOf(0f) }
            // The 1.01 margin keeps tiny floating-point leftovers above 1 from counting as zoomed.
            val isZoomed = zoomOf(zoom) > 1.01f
            // The aspect ratio starts at 0.75 until LiveView reports one. It is passed along with
            // zoom changes to the view model.
            val aspectRatio = remember { mutableFloatStateOf(0.75f) }
            val currentAspectRatio = aspectRatioOf(aspectRatio)
            // On tablets the live view gets a fixed, centered size. On phones it fills the width
            // inside the padding.
            Box(
                Modifier.then(
                    if (liveViewWidth != null) {
                        Modifier.size(liveViewWidth, liveViewHeight).align(Alignment.CenterHorizontally)
                    } else {
                        Modifier.fillMaxWidth().height(liveViewHeight).padding(horizontal = ContentPadding)
                    }
                ),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .then(
                            if (!isZoomed) {
                                Modifier
                                    .clip(RoundedCornerShape(16.dp))
                                    .border(1.dp, AppColors.accent.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                            } else {
                                Modifier
                            }
                        )
                        .onGloballyPositioned { liveViewBounds.value = it.boundsInRoot() }
                        .graphicsLayer {
                            scaleX = zoom.floatValue
                            scaleY = zoom.floatValue
                            translationX = offsetX.floatValue
                            translationY = offsetY.floatValue
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    LiveView(
                        modifier = Modifier.fillMaxSize(),
                        onFrameSizeChanged = { _, _ -> },
                        onAspectRatioChanged = { aspectRatio.floatValue = it },
                        overlay = null,
                        alpha = 1f,
                        showGrid = false,
                    )
                    // The placeholder text is drawn over the live view while no live view is
                    // available.
                    if (!isLiveViewAvailable(liveViewState)) {
                        PlaceholderMessage(
                            text = stringResource(2131888119),
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    Box(
                        Modifier
                            .fillMaxSize()
                            .pointerInput(isMenuShown(menuShown), currentAspectRatio) {
                                detectTransformGestures { _, pan, gestureZoom, _ ->
                                    if (!isMenuShown(menuShown)) {
                                        // Each pinch multiplies the zoom and then floors it at 1.
                                        // For example, 1.5 × 0.5 = 0.75 becomes 1.
                                        zoom.floatValue = (zoom.floatValue * gestureZoom).coerceAtLeast(1f)
                                        // Pan offsets simply accumulate and are not clamped to the
                                        // image.
                                        offsetX.floatValue += pan.x
                                        offsetY.floatValue += pan.y
                                        viewModel.onZoomChanged(zoom.floatValue, currentAspectRatio)
                                    }
                                }
                            }
                            .pointerInput(isMenuShown(menuShown), isZoomed) {
                                detectTapGestures(
                                    onDoubleTap = {
                                        if (isZoomed || offsetX.floatValue != 0f || offsetY.floatValue != 0f) {
                                            zoom.floatValue = 1f
                                            offsetX.floatValue = 0f
                                            offsetY.floatValue = 0f
                                        }
                                    },
                                    onTap = {
                                        if (!isMenuShown(menuShown)) {
                                            // Single taps reach the view model only outside the
                                            // slewing menu.
                                            viewModel.onLiveViewTapped()
                                        }
                                    },
                                )
                            }
                    )

                    val messageState = messageCenter.message.collectAsState()
                    val message = messageState.value
                    // The message center is told once per distinct message value that the message
                    // is now shown.
                    if (message != null) {
                        LaunchedEffect(message) {
                            messageCenter.onMessageShown()
                        }
                    }

                    // An explicit banner wins, then a pending message, then the current warning
                    var bannerData = bannerOf(banner) ?: messageState.value?.let {
                        // A pending message becomes a banner with neither an action nor a
                        // countdown. This happens only when no explicit banner is set.
                        BannerData(
                            message = it.text,
                            severity = it.severity,
                            iconRes = 2131231444,
                            durationSeconds = null,
                        )
                    }
                    if (bannerData == null) {
                        val warning = warningState.value
                        if (warning != null) {
                            // The warning is the last fallback. Its banner includes a settings
                            // action that opens system Wi-Fi settings and a 5-second countdown.
                            bannerData = BannerData(
                                message = warning,
                                severity = Severity.Warning,
                                iconRes = 2131231444,
                                action = BannerAction(context.getString(2131887366)) {
                                    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                                },
                                durationSeconds = 5.0,
                            )
                        }
                    }
                    // A val copy gives a stable, non-null value that can be smart-cast and
                    // captured by onDismiss.
                    val shownBanner = bannerData
                    if (shownBanner != null) {
                        Box(
                            Modifier
                                .align(Alignment.TopCenter)
                                .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                        ) {
                            Banner(
                                message = shownBanner.message,
                                severity = shownBanner.severity,
                                iconRes = shownBanner.iconRes,
                                action = shownBanner.action,
                                dismissible = true,
                                countdown = shownBanner.durationSeconds?.let { Countdown(it.toDouble()) },
                                onDismiss = {
                                    if (banner.value == shownBanner) {
                                        banner.value = null
                                    }
                                },
                            )
                        }
                    }

                    // Dismissing the toast resets the feedback to None. That state is also cleared
                    // when tracking yields no notice.
                    FeedbackToast(
                        feedbackStateOf(feedback),
                        null,
                        RoundedCornerShape(16.dp),
                        0f,
                        { feedback.value = FeedbackStates.None },
                    )
                }

                // The flash fades in over 300 ms and out over 500 ms. showFlash stays true for 300
                // ms, so the fade-out starts as soon as the fade-in ends.
                AnimatedVisibility(
                    isFlashVisible(showFlash),
                    enter = fadeIn(tween(300, easing = FastOutLinearInEasing)),
                    exit = fadeOut(tween(500, easing = LinearOutSlowInEasing)),
                ) {
                    Box(Modifier.fillMaxSize().background(Color.White.copy(alpha = 0.3f)))
                }
            }

            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
                    .padding(horizontal = ContentPadding),
                contentAlignment = Alignment.Center,
            ) {
                // While slewing, only "cancelling" can be shown. Outside slewing, with the panel
                // collapsed, keys are picked in priority order: current notice, then "observer",
                // then "preparing", then "orientate", then "aligning".
                val notificationKey: String? = if (isMenuShown(menuShown) && cancellingState.value) {
                    "cancelling"
                } else if (!isMenuShown(menuShown) && !isExpanded(panelExpandedState)) {
                    when {
                        // For example, a session notice present during capture preparation wins
                        // over "preparing".
                        currentNotification.value != null -> currentNotification.value!!.key
                        !isSelected(selectedState) && isLiveViewAvailable(liveViewState) && readyState.value -> "observer"
                        isPreparingCapture.value -> "preparing"
                        // "orientate" appears only for a selected, ready telescope with a live
                        // view that is not yet oriented, aligning, pointing or aligned.
                        isSelected(selectedState) && isLiveViewAvailable(liveViewState) && readyState.value &&
                            !orientedState.value && !isAligning(aligningState) && !pointingState.value &&
                            !isAlignmentDone(alignmentDoneState) -> "orientate"
                        isAligning(aligningState) -> "aligning"
                        else -> null
                    }
                } else {
                    null
                }
                // Only a change of key is reported. A change in observation state or calibration
                // alone does not reach the view model again.
                LaunchedEffect(notificationKey) {
                    viewModel.onNotificationChanged(
                        notificationKey,
                        observationState.value,
                        calibratedState.value,
                    )
                }
                // The crossfade runs between keys, and a null key fades the strip out.
                AnimatedContent(
                    targetState = notificationKey,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "notification_transition",
                ) { key ->
                    if (key != null) {
                        ObservationNotification(
                            key = key,
                            alpha = if (key == "cancelling") slewingContentOpacity.value else bottomBarAlpha(bottomBarOpacity),
                            onStartCapture = onStartCapture,
                            onOpenPlan = { showPlanSheet.value = true },
                            onDismiss = { currentNotification.value = null },
                        )
                    }
                }
            }

            // This box takes all remaining height, and two layers overlap in it: the slewing
            // column and the control panel.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // The column stays composed outside slewing as well, and the slewing opacity only
                // hides it.
                Column(
                    Modifier
                        .fillMaxSize()
                        .alpha(slewingContentOpacity.value)
                        .padding(horizontal = ContentPadding),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Tags are hidden while a cancel is running. An empty list, or a running
                    // cancel, leaves a flexible spacer instead.
                    if (tagsState.value.isNotEmpty() && !cancellingState.value) {
                        TagList(
                            tagsState.value,
                            Modifier.weight(1f, false).padding(top = 8.dp),
                            Color.Transparent,
                        )
                    } else {
                        Spacer(Modifier.weight(1f))
                    }
                    if (isMenuShown(menuShown)) {
                        // The cancel link works only when no cancel is already running and a
                        // telescope is selected.
                        val cancelEnabled = !cancellingState.value && isSelected(selectedState)
                        Text(
                            stringResource(2131888062),
                            Modifier
                                .padding(bottom = 20.dp)
                                .alpha(if (cancelEnabled) 1f else 0f)
                                .clickable(enabled = cancelEnabled, onClick = viewModel::cancelSlewing)
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            color = AppColors.accent,
                            style = AppTypography.styleOf(TextStyleToken.BodyPrimary)
                                .copy(textDecoration = TextDecoration.Underline),
                        )
                    }
                }

                // The control panel fades with bottomBarOpacity, so it disappears while slewing or
                // while the panel is expanded.
                Box(
                    Modifier.fillMaxSize().alpha(bottomBarAlpha(bottomBarOpacity)),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    val displayOptions = displayOptionsState.value
                    // ControlPanel takes its arguments by position. Each value is paired with the
                    // view-model method that changes it.
                    ControlPanel(
                        getJoystickMode(controlModeState),
                        viewModel::setControlMode,
                        isLiveViewAvailable(liveViewState) && !isAligning(aligningState) && !isBusy(busyState),
                        isSelected(selectedState),
                        panelState.value,
                        isCapturing(capturingState),
                        warningState.value != null,
                        isStacking(stackingState),
                        { showInfoDialog.value = true },
                        { bounds: Rect -> snapshotTargetBounds.value = bounds },
                        viewModel::startAlignment,
                        viewModel::stopAlignment,
                        isEnhancedView(enhancedViewState),
                        viewModel::setEnhancedView,
                        isTrackingEnabled(trackingEnabledState),
                        isAligning(aligningState),
                        viewModel::onJoystickMoved,
                        viewModel::autoFocus,
                        viewModel::onFocusChanged,
                        isFocusing(focusingState),
                        brightnessOf(brightnessState) * 50.0,
                        viewModel::setBrightness,
                        contrastOf(contrastState) * 100.0,
                        viewModel::setContrast,
                        saturationOf(saturationState) * 50.0,
                        viewModel::setSaturation,
                        gammaOf(gammaState) * 50.0,
                        viewModel::setGamma,
                        sharpnessOf(sharpnessState) * 50.0,
                        noiseReductionOf(noiseReductionState) * 100.0,
                        redBalanceOf(redBalanceState) * 50.0,
                        blueBalanceOf(blueBalanceState) * 50.0,
                        viewModel::updateImageProcessing,
                        displayOptions.flipVertical,
                        displayOptions.flipHorizontal,
                        displayOptions.invertColors,
                        viewModel::resetImageSettings,
                        isCompassVisible(compassVisibleState),
                        isGridVisible(gridVisibleState),
                        areLabelsVisible(labelsVisibleState),
                        viewModel::openSettings,
                    )
                }
            }
        }

        // Fly the captured snapshot from the live view to its target
        if (showSnapshotAnimation.value && snapshotBitmap.value != null && liveViewBounds.value != Rect.Zero) {
            // The animation starts from the live view's bounds in the root, which are in pixels.
            val from = liveViewBounds.value
            val to = if (snapshotTargetBounds.value != Rect.Zero) {
                snapshotTargetBounds.value
            } else {
                // The fallback target is a 40 px square near the left edge, 200 px below the live
                // view. For example, a bottom of 900 gives (40, 1100, 80, 1140).
                Rect(40f, from.bottom + 200f, 80f, from.bottom + 240f)
            }
            SnapshotFlyAnimation(
                snapshotBitmap.value!!.asImageBitmap(),
                from,
                to,
                {
                    // When the animation finishes, the view model is told and the bitmap is
                    // dropped, so the next event can start a fresh animation.
                    viewModel.onSnapshotShown()
                    showSnapshotAnimation.value = false
                    snapshotBitmap.value = null
                },
            )
        }
    }

    // The view model owns the visibility of the settings sheet, and a dismiss goes back through
    // closeSettingsSheet.
    if (isSettingsSheetVisible(viewModel.settingsSheetVisible().collectAsState())) {
        ModalBottomSheet(
            onDismissRequest = viewModel::closeSettingsSheet,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = AppColors.sheetBackground,
        ) {
            SettingsSheetContent(viewModel)
        }
    }

    // A local copy allows a smart cast to non-null. The dialog stays hidden while no telescope
    // info is available, even if its flag is set.
    val telescopeInfo = telescopeInfoState.value
    if (showTelescopeInfoDialog.value && telescopeInfo != null) {
        // The reminder scheduler is injected only while the dialog is being composed.
        val reminderScheduler = koinInject<ReminderScheduler>()
        AppDialog({ showTelescopeInfoDialog.value = false }) {
            TelescopeInfoContent(
                telescopeInfo,
                context,
                reminderScheduler,
                syncManager,
                coroutineScope,
                cloudSyncEnabled,
                telescopeRepository,
                onClose = { showTelescopeInfoDialog.value = false },
            )
        }
    }

    if (showInfoDialog.value) {
        AppDialog({ showInfoDialog.value = false }) {
            InfoDialogContent(onClose = { showInfoDialog.value = false })
        }
    }

    // The target dialog requires both its flag and a current target.
    if (showTargetDialog.value && currentTargetState.value != null) {
        AppDialog({ showTargetDialog.value = false }) {
            TargetDetailsContent(
                viewModel,
                currentTargetState.value,
                onClose = { showTargetDialog.value = false },
            )
        }
    }

    if (showHelpDialog.value) {
        // The help dialog is the large size.
        AppDialog({ showHelpDialog.value = false }, true, DialogSize.Large) {
            HelpDialogContent(onClose = { showHelpDialog.value = false })
        }
    }

    // Both the plan sheet and the history sheet use this scope. It is cancelled when the screen
    // leaves composition.
    val sheetScope = rememberCoroutineScope()
    // This state is remembered outside the if, so its value survives closing and reopening the
    // plan sheet.
    val planTransferState = remember { mutableStateOf(TransferState.Idle) }
    if (showPlanSheet.value) {
        ModalBottomSheet(
            onDismissRequest = { showPlanSheet.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = AppColors.surface,
            dragHandle = null,
        ) {
            PlanSheetContent(sheetScope, viewModel, planTransferState, onClose = { showPlanSheet.value = false })
        }
    }

    // The capture dialog shows the mode that onStartCapture stored.
    if (showCaptureDialog.value) {
        AppDialog({ showCaptureDialog.value = false }) {
            CaptureDialogContent(captureMode.value, onClose = { showCaptureDialog.value = false })
        }
    }

    if (showCancelDialog.value) {
        // One callback handles both closing paths, so the view model always hears about the
        // dismissal.
        val onDismissCancel: () -> Unit = {
            viewModel.dismissCancel()
            showCancelDialog.value = false
        }
        AppDialog(onDismissCancel) {
            // Confirming starts the capture flow again through onStartCapture.
            CancelDialogContent(onDismiss = onDismissCancel, onConfirm = onStartCapture)
        }
    }

    // Like the plan state, this state stays remembered while the history sheet is closed.
    val historyTransferState = remember { mutableStateOf(TransferState.Idle) }
    if (showHistorySheet.value) {
        ModalBottomSheet(
            onDismissRequest = { showHistorySheet.value = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = AppColors.surface,
            dragHandle = null,
        ) {
            HistorySheetContent(sheetScope, viewModel, historyTransferState, onClose = { showHistorySheet.value = false })
        }
    }

    // The downloads dialog opens either from the toolbar or automatically when downloading begins.
    if (showDownloadsDialog.value) {
        AppDialog(
            { showDownloadsDialog.value = false },
            true,
            DialogSize.Large,
            containerColor = AppColors.dialogBackground,
        ) {
            DownloadsDialogContent(viewModel, onClose = { showDownloadsDialog.value = false })
        }
    }

    if (isSuggestionShown(showTargetSuggestion)) {
        AppDialog(
            {
                // Dismissing the suggestion clears the target as well as the flag, so a stale
                // target is not kept.
                showTargetSuggestion.value = false
                suggestedTarget.value = null
            },
            true,
            DialogSize.Large,
        ) {
            // The suggestion content receives the banner state, so it can set or clear the
            // screen's banner.
            TargetSuggestionContent(viewModel, context, showTargetSuggestion, suggestedTarget, banner)
        }
    }
}

/**
 * This returns the current value. When called during composition, it subscribes the caller to the
 * state.
 */
fun serverStatusOf(state: State<ServerStatus>): ServerStatus = state.value

/**
 * This reads the feedback state so it can be passed to FeedbackToast.
 */
fun feedbackStateOf(state: MutableState<FeedbackState>): FeedbackState = state.value

/**
 * This returns the explicit banner, or null, which lets the message and warning fallbacks apply.
 */
fun bannerOf(state: MutableState<BannerData?>): BannerData? = state.value

/**
 * This returns the suggested target, or null when there is none. It is used both as the effect key
 * and inside the effect.
 */
fun targetOf(state: State<Target?>): Target? = state.value

// State accessors that the screen's effects and actions call through this file's class.
fun setBooleanState2(state: MutableState<Boolean>, value: Boolean) = setBooleanState(state, value)

/*
 * Shows an article in a full-size sheet and hosts the guided-tour launch flow that runs from it.
 * The composable passes callbacks to WhatsNewSheetContent and keeps local state for the selected
 * sky object, the selected step and several dialogs or sheets; each one is shown while its state
 * is true or non-null. A tour start goes through startTourForDevice. It checks the session,
 * firmware, busy devices and binocular calibration, then runs catalogStore.checkTourLaunch in the
 * composable's scope. A ready check starts the binocular or telescope tour at once; any other
 * check is stored and shown in a launch-check sheet, and blocked launches are reported through
 * reportTourLaunchBlocked.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.ui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.tour2.ArticleAudioPlayer
import app.audio.AudioEvents
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.catalog.rules.isSkyObjectUnavailable
import app.common.SkyObjectSheet
import app.common.logAnalyticsEvent
import app.designsystem.AppDialog
import app.designsystem.AppModalBottomSheet
import app.designsystem.DialogStyle
import app.devices.DevicesStateStore
import app.devices.model.DeviceId
import app.devices.model.DeviceState
import device.DeviceType
import app.devices.rules.areBinocularsBusy
import app.devices.rules.findBinocularTourDevice
import app.devices.rules.findDeviceNeedingFirmwareUpdate
import app.devices.rules.listBinocularDevices
import app.devices.state.isOrientationComplete
import app.envision.EnvisionControlStore
import device.protocol.CalibrationStep
import app.firmwareupdate.EnvisionUpdateController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.screen.KeepScreenOn
import app.theme.DialogContainerColor
import app.theme.SheetContainerColor
import app.toast.ToastHost
import app.toast.ToastStore
import app.tourlaunch.TourLaunchCheck
import app.tourlaunch.TourLaunchSource
import app.tourlaunch.TourTarget
import app.tour2.ConnectionState
import app.tour2.GuidedTourSession
import app.tour2.TourListViewModel
import app.tourplayer.TourSheetTracker
import app.tourplayer.ui.ExitTourDialog
import app.ui.compose2.ObserverDevice
import app.tourplayer.ui.TourPlayerBar
import app.tourplayer.ui.TourPlayerBarHeight
import app.serial.TourType
import app.tours.WhatsNewStep
import app.uni.models.Offer
import app.whatsnew.models.WhatsNewArticle
import app.whatsnew.steps.WhatsNewStepSheet
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionRegistry
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.FirestoreRoutes
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext

/**
 * Caps the width of both the article content and the tour player overlay, so the two stay aligned
 * on wide screens.
 */
val MaxSheetWidth = 760.dp
val SheetWidth = 400.dp

/**
 * When showTourControls is true, the object, tour-start, onboarding, device-hint and step
 * callbacks are all passed as null, header and footer content are dropped, and no tour preparation
 * or playlist loading is done. The article is then shown without the tour controls.
 */
@Composable
fun WhatsNewSheet(
    article: WhatsNewArticle,
    showTourControls: Boolean = false,
    onDismiss: () -> Unit,
    onAction: (() -> Unit)? = null,
    headerContent: ((SkyObject) -> Unit)? = null,
    footerContent: ((SkyObject) -> Unit)? = null,
    isWide: Boolean = false,
    showClose: Boolean = false,
    showNav: Boolean = false,
    tags: List<String> = emptyList(),
    onFinish: (() -> Unit)? = null,
    deviceType: TourType? = null,
    showSteps: Boolean = true,
    stepContent: ((WhatsNewStep) -> Unit)? = null,
    onRetry: (() -> Unit)? = null,
    dismissible: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    // Prefers onFinish over onDismiss; the nested step and object sheets call this when they close
    // the whole article.
    val closeSheet = { if (onFinish != null) onFinish() else onDismiss() }
    val tourSession = koinInject<GuidedTourSession>()
    koinInject<TourListViewModel>()
    val envisionStore = koinInject<EnvisionControlStore>()
    val devicesStore = koinInject<DevicesStateStore>()

    val tourPlaylist by tourSession.playlist.collectAsState()
    tourSession.status.collectAsState()

    val sheetTracker = koinInject<TourSheetTracker>()
    // Keyed on Unit, so onSheetOpened runs once on entering composition and is paired with exactly
    // one onSheetClosed when the sheet leaves.
    DisposableEffect(Unit) {
        sheetTracker.onSheetOpened()
        onDispose { sheetTracker.onSheetClosed() }
    }

    // These remember calls have no keys, so the values survive recomposition but reset whenever
    // the sheet leaves and re-enters composition.
    var selectedObject by remember { mutableStateOf<SkyObject?>(null) }
    // Holds the latest object lookup so that a newer click, or a pick from the tour bar, can
    // cancel it before a slow lookup overwrites the newer selection.
    var objectLookupJob by remember { mutableStateOf<Job?>(null) }
    var showOnboardingPrompt by remember { mutableStateOf(false) }
    var tourDeviceHint by remember { mutableStateOf<ObserverDevice?>(null) }
    var showCloseExplainer by remember { mutableStateOf(false) }
    var onboardingPlaylists by remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }
    var selectedStep by remember { mutableStateOf<WhatsNewStep?>(null) }
    val firestoreRoutes = koinInject<FirestoreRoutes>()
    val document = article.document

    // Keyed on both the document id and showSteps, so the tour is prepared again if either one
    // changes.
    LaunchedEffect(document.id, showSteps) {
        if (!showTourControls) {
            tourSession.prepareTour(article, showSteps)
        }
    }

    // Keyed only on the document id, so a change to tags or dismissible alone does not reload the
    // related playlists.
    LaunchedEffect(document.id) {
        if (!showTourControls) {
            onboardingPlaylists = firestoreRoutes.loadPlaylists(article, tags, dismissible)
        }
    }

    // Kept as plain MutableState objects rather than delegated vars because the top-level
    // functions below receive them and write to them from outside composition.
    val launchCheckState = remember { mutableStateOf<TourLaunchCheck?>(null) }
    val launchCheck by launchCheckState
    val pendingCalibrationOfferState = remember { mutableStateOf<Offer?>(null) }
    val pendingCalibrationOffer by pendingCalibrationOfferState
    var calibratingDeviceId by remember { mutableStateOf<UUID?>(null) }
    val catalogStore = koinInject<CatalogStore>()
    val audioPlayer = koinInject<ArticleAudioPlayer>()

    // The screen is kept on only while showClose is true and this sheet is composed.
    if (showClose) {
        KeepScreenOn()
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        val onObjectClick: ((String) -> Unit)? = if (showTourControls) null else {
            { objectId: String ->
                objectLookupJob?.cancel()
                // Runs in the composable's scope, so the lookup is cancelled when the sheet leaves
                // composition.
                objectLookupJob = scope.launch { selectedObject = article.findSkyObject(objectId) }
            }
        }
        // The first attempt passes offerCalibration as true, so uncalibrated binoculars get a
        // calibration prompt before the tour is launched.
        val onStartTour: ((ObserverDevice) -> Unit)? = if (showTourControls) null else {
            { device: ObserverDevice ->
                startTourForDevice(
                    tourSession, devicesStore, envisionStore, scope, pendingCalibrationOfferState,
                    article, catalogStore, launchCheckState, device, true
                )
            }
        }
        val onShowOnboarding: ((Boolean) -> Unit)? = if (showTourControls) null else {
            { show: Boolean -> showOnboardingPrompt = show }
        }
        val onDeviceHint: ((ObserverDevice) -> Unit)? = if (showTourControls) null else {
            { device: ObserverDevice -> tourDeviceHint = device }
        }
        // A supplied onRetry replaces the back behaviour entirely. Otherwise a running tour is
        // stopped only when showNav and showSteps are both true, and then onAction is called.
        val onBack: () -> Unit = onRetry ?: {
            if (showNav && showSteps && tourSession.isTourRunning()) {
                tourSession.stopTour()
            }
            onAction?.invoke()
        }
        val onClose: () -> Unit = {
            // A running tour asks for confirmation before the sheet is closed.
            if (onRetry == null && !showNav && showSteps && tourSession.isTourRunning()) {
                // Shows ExitTourDialog below; the dialog's confirm path calls onDismiss. In every
                // other case the sheet is dismissed directly.
                showCloseExplainer = true
            } else {
                onDismiss()
            }
        }
        // Reserves room for the tour player bar only when steps are shown and the playlist has
        // entries; an empty playlist gives 0.dp.
        val bottomPadding = if (showSteps && tourPlaylist.isNotEmpty()) TourPlayerBarHeight else 0.dp
        // A supplied stepContent takes precedence. Otherwise the step is stored, and
        // WhatsNewStepSheet opens for it below.
        val onStepClick: ((WhatsNewStep) -> Unit)? = if (showTourControls) null else {
            { step: WhatsNewStep ->
                if (stepContent != null) {
                    stepContent(step)
                } else {
                    selectedStep = step
                }
            }
        }
        // The badge appears only when tour controls are hidden and a device type is given.
        val badge: (@Composable () -> Unit)? = if (!showTourControls && deviceType != null) {
            { TourTypeBadge(article, deviceType) }
        } else {
            null
        }

        WhatsNewSheetContent(
            article,
            if (showTourControls) null else headerContent,
            if (showTourControls) null else footerContent,
            onObjectClick,
            onStartTour,
            onShowOnboarding,
            onDeviceHint,
            onBack,
            onClose,
            isWide,
            bottomPadding,
            maxContentWidth = MaxSheetWidth,
            relatedPlaylists = onboardingPlaylists,
            onStepClick = onStepClick,
            badge = badge,
            showSteps = showSteps,
        )

        // Drawn after the content with the same width cap, so the player bar sits on top of the
        // article.
        Box(Modifier.widthIn(max = MaxSheetWidth).fillMaxSize()) {
            if (showSteps) {
                // Inside this branch showSteps is already true, so collapsed is simply the
                // opposite of showNav.
                val collapsed = !showNav && showSteps
                if (!showTourControls && headerContent != null) {
                    AudioEvents
                }
                // A pick from the bar cancels any pending lookup, so an older click cannot replace
                // this selection.
                TourPlayerBar({ item: SkyObject ->
                    objectLookupJob?.cancel()
                    selectedObject = item
                }, collapsed)
            }
        }

        val toastStore = koinInject<ToastStore>()
        // Toasts sit under the top bar; the status-bar inset is added only in wide mode, and they
        // are inset 78dp on each side.
        ToastHost(
            toastStore.toasts,
            Modifier.align(Alignment.TopCenter)
                .then(if (isWide) Modifier.windowInsetsPadding(WindowInsets.statusBars) else Modifier)
                .padding(top = 8.dp + WhatsNewTopBarHeight)
                .padding(horizontal = 78.dp),
            true,
            dismissOnSwipe = true,
        )
    }

    // Copied into a local so the null check smart-casts.
    val step = selectedStep
    if (step != null) {
        // The first callback closes only the step sheet; the second also closes the article
        // through closeSheet. The step sheet gets the tags with the current document id appended.
        WhatsNewStepSheet(
            step,
            { selectedStep = null },
            {
                selectedStep = null
                closeSheet()
            },
            headerContent,
            footerContent,
            true,
            tags + document.id,
            headerContent != null,
            showSteps,
        )
    }

    if (showCloseExplainer) {
        // The first callback only hides the dialog; the second dismisses the whole sheet.
        ExitTourDialog({ showCloseExplainer = false }, { onDismiss() }, scope)
    }

    val check = launchCheck
    if (check != null) {
        // Dismissing this sheet goes through reportTourLaunchBlocked, which clears the check and
        // logs why the launch did not go ahead.
        AppModalBottomSheet(
            sheetState = rememberLaunchCheckSheetState(),
            onDismissRequest = { reportTourLaunchBlocked(article, launchCheckState) },
            containerColor = SheetContainerColor,
            dragHandle = { SheetDragHandle() },
        ) {
            // onStart clears the check first, so the sheet closes. If a dismiss request still
            // arrives afterwards, reportTourLaunchBlocked finds null and logs nothing. The tour
            // type then follows the device stored in the check.
            TourLaunchCheckContent(
                check = check,
                catalogStore = catalogStore,
                audioPlayer = audioPlayer,
                onStart = { targets: List<TourTarget>, source: TourLaunchSource ->
                    launchCheckState.value = null
                    if (check.device == ObserverDevice.Binocular) {
                        startBinocularTour(tourSession, devicesStore, envisionStore, article, targets, source)
                    } else {
                        startTelescopeTour(tourSession, devicesStore, article, targets, source)
                    }
                },
            )
        }
    }

    val offer = pendingCalibrationOffer
    if (offer != null) {
        // Dismissing the calibration offer only clears it; no tour is started.
        AppModalBottomSheet(
            sheetState = rememberLaunchCheckSheetState(),
            onDismissRequest = { pendingCalibrationOfferState.value = null },
            containerColor = SheetContainerColor,
            dragHandle = { SheetDragHandle() },
        ) {
            // onCalibrate passes the chosen device id to the calibration dialog. onSkip runs
            // startTourForDevice again with offerCalibration set to false, so the firmware and
            // busy checks still apply but the calibration prompt cannot reappear.
            CalibrationOfferContent(
                offer = offer,
                onCalibrate = { deviceId: UUID ->
                    pendingCalibrationOfferState.value = null
                    calibratingDeviceId = deviceId
                },
                onSkip = {
                    pendingCalibrationOfferState.value = null
                    startTourForDevice(
                        tourSession, devicesStore, envisionStore, scope, pendingCalibrationOfferState,
                        article, catalogStore, launchCheckState, ObserverDevice.Binocular, false
                    )
                },
            )
        }
    }

    val calibratingId = calibratingDeviceId
    if (calibratingId != null) {
        // Back closes the calibration screen, but taps outside do not. The dialog uses its full
        // width and handles system insets itself.
        Dialog(
            onDismissRequest = { calibratingDeviceId = null },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
        ) {
            EnvisionCalibrationScreen(calibratingId, onClose = { calibratingDeviceId = null })
        }
    }

    if (showOnboardingPrompt) {
        // Both the dialog's own dismiss request and the content's close action hide the onboarding
        // prompt.
        AppDialog(
            onDismissRequest = { showOnboardingPrompt = false },
            showCloseButton = true,
            style = DialogStyle.Default,
            containerColor = DialogContainerColor,
        ) {
            TourOnboardingContent(onClose = { showOnboardingPrompt = false })
        }
    }

    val hintDevice = tourDeviceHint
    if (hintDevice != null) {
        // The update controller is injected only while a hint is shown, because its firmware state
        // matters only then.
        val updateController = koinInject<EnvisionUpdateController>()
        val firmwareUpdateState by updateController.screenState.collectAsState()
        // The hint cannot be dismissed while a binocular firmware update runs.
        val canDismiss = !(hintDevice == ObserverDevice.Binocular && firmwareUpdateState.isInProgress)
        AppDialog(
            onDismissRequest = { if (canDismiss) tourDeviceHint = null },
            showCloseButton = true,
            style = DialogStyle.Default,
            dismissible = canDismiss,
        ) {
            TourDeviceHintContent(hintDevice, onClose = { tourDeviceHint = null })
        }
    }

    val skyObject = selectedObject
    if (skyObject != null) {
        // Observe is offered only when headerContent exists, the object is available and no tour
        // is running; the running check is made at composition time. Observing cancels the lookup,
        // closes the article and passes the object to headerContent.
        val onObserve: (() -> Unit)? = if (headerContent != null && !isSkyObjectUnavailable(skyObject)) {
            if (!tourSession.isTourRunning()) {
                {
                    objectLookupJob?.cancel()
                    objectLookupJob = null
                    selectedObject = null
                    closeSheet()
                    headerContent(skyObject)
                }
            } else {
                AudioEvents
                null
            }
        } else {
            null
        }
        // The first callback closes only the object sheet; the second also closes the article.
        SkyObjectSheet(
            skyObject,
            { selectedObject = null },
            {
                selectedObject = null
                closeSheet()
            },
            onObserve,
        )
    }
}

/**
 * A null id does nothing. The main device is switched, and the change logged, only when the tour
 * device differs from the current main device.
 */
fun selectTourDevice(devicesStore: DevicesStateStore, deviceId: DeviceId?) {
    if (deviceId != null) {
        val mainDevice = devicesStore.mainDevice.value
        if (mainDevice?.id != deviceId) {
            AppLogger.logInfo("[TourPlayer] Tour device $deviceId becomes the main device", LogCategory.AppWhatsNew)
            devicesStore.setMainDevice(deviceId)
        }
    }
}

/**
 * Does nothing unless there are targets and the session is Idle. If no binocular is found, the
 * tour starts with a null device id and the main device stays as it was.
 */
fun startBinocularTour(
    tourSession: GuidedTourSession,
    devicesStore: DevicesStateStore,
    envisionStore: EnvisionControlStore,
    article: WhatsNewArticle,
    targets: List<TourTarget>,
    source: TourLaunchSource,
) {
    if (targets.isNotEmpty() && tourSession.status.value == ConnectionState.Idle) {
        val device = findBinocularTourDevice(devicesStore.connectedDevices.value, envisionStore.commandScope.value)
        val deviceId = device?.id
        selectTourDevice(devicesStore, deviceId)
        tourSession.startTour(article, targets, deviceId, ObserverDevice.Binocular, source)
    }
}

/**
 * Uses the first connected telescope; with none connected, the tour starts with a null device id.
 */
fun startTelescopeTour(
    tourSession: GuidedTourSession,
    devicesStore: DevicesStateStore,
    article: WhatsNewArticle,
    targets: List<TourTarget>,
    source: TourLaunchSource,
) {
    if (targets.isNotEmpty() && tourSession.status.value == ConnectionState.Idle) {
        val telescope = devicesStore.connectedDevices.value.firstOrNull { it.type == DeviceType.TELESCOPE }
        selectTourDevice(devicesStore, telescope?.id)
        tourSession.startTour(article, targets, telescope?.id, ObserverDevice.Telescope, source)
    }
}

/**
 * Runs its gates in order: session Idle, firmware, binoculars busy, calibration offer (only when
 * offerCalibration is true), telescope busy, and finally the asynchronous catalog check. Each
 * blocking gate logs and returns without starting a tour.
 */
fun startTourForDevice(
    tourSession: GuidedTourSession,
    devicesStore: DevicesStateStore,
    envisionStore: EnvisionControlStore,
    scope: CoroutineScope,
    pendingCalibrationOffer: MutableState<Offer?>,
    article: WhatsNewArticle,
    catalogStore: CatalogStore,
    launchCheck: MutableState<TourLaunchCheck?>,
    device: ObserverDevice,
    offerCalibration: Boolean,
) {
    // Any status other than Idle ends the call silently, so repeated taps do nothing.
    if (tourSession.status.value != ConnectionState.Idle) return

    val connectedDevices = devicesStore.connectedDevices.value
    val commandScope = envisionStore.commandScope.value
    // Needing an update only logs and returns; this function shows nothing to the user for it.
    if (findDeviceNeedingFirmwareUpdate(device, connectedDevices, commandScope) != null) {
        val deviceLabel = if (device == ObserverDevice.Binocular) "Binoculars" else "Telescope"
        AppLogger.logInfo("[TourPlayer] $deviceLabel need a firmware update, tour not started", LogCategory.AppWhatsNew)
        return
    }

    if (device == ObserverDevice.Binocular &&
        areBinocularsBusy(devicesStore.connectedDevices.value, envisionStore.commandScope.value)
    ) {
        AppLogger.logInfo("[TourPlayer] Binoculars busy, tour not started", LogCategory.AppWhatsNew)
        return
    }

    if (device == ObserverDevice.Binocular && offerCalibration) {
        val binocularDevices = devicesStore.connectedDevices.value
        val binocularScope = envisionStore.commandScope.value
        // Resolved through Koin's global context. If Koin is not started or has no such binding,
        // getOrNull yields null, no offer is made, and the flow goes on to the later checks.
        val calibrationStore = GlobalContext.getOrNull()?.getOrNull<EnvisionControlStore>()
        val offer: Offer? = if (calibrationStore != null) {
            val binoculars = listBinocularDevices(binocularDevices, binocularScope)
            // Envision binoculars known to the store that are neither oriented nor in anchor calibration.
            val uncalibrated = binoculars.filter { binocular ->
                val uuid = binocular.envisionId?.let { UUID.fromString(it.toString()) } ?: return@filter false
                // A binocular without an envisionId has already been filtered out above. A missing
                // registry or session gives a null step here, which counts as not
                // anchor-calibrating.
                val calibrationStep = GlobalContext.getOrNull()?.getOrNull<EnvisionSessionRegistry>()
                    ?.sessions?.stateOf(uuid)?.value?.calibrationStep
                val anchorCalibrating = calibrationStep == CalibrationStep.AnchorCalibration
                val known = calibrationStore.registeredDeviceIds.value.contains(uuid)
                binocular.type == DeviceType.ENVISION && known &&
                    !isOrientationComplete(binocular.status.state) && !anchorCalibrating
            }
            val first = uncalibrated.firstOrNull()
            if (first != null) {
                // Group is used whenever more than one binocular is connected, even if only one is
                // uncalibrated. For example, two binoculars with one uncalibrated give a Group of
                // one; Single is used only when exactly one binocular is present.
                if (binoculars.size > 1) Offer.Group(uncalibrated) else Offer.Single(first)
            } else {
                null
            }
        } else {
            null
        }

        if (offer != null) {
            // Builds a short label for the log: the single device id, or a comma-joined list of
            // ids for a group.
            val offerLabel = when (offer) {
                is Offer.Single -> "offer-${offer.device.id}"
                is Offer.Group -> "warning-" + offer.devices.joinToString(",") { it.id.toString() }
            }
            AppLogger.logInfo(
                "[TourPlayer] Binoculars not calibrated, calibration prompt shown ($offerLabel)",
                LogCategory.AppWhatsNew
            )
            // Storing the offer shows the calibration sheet; the tour waits until the user skips
            // or calibrates.
            pendingCalibrationOffer.value = offer
            return
        }
    }

    // Only the first connected telescope is checked. With no telescope connected, this gate
    // passes.
    if (device == ObserverDevice.Telescope) {
        val telescope = devicesStore.connectedDevices.value.firstOrNull { it.type == DeviceType.TELESCOPE }
        if (telescope != null) {
            val state = telescope.status.state
            if (state == DeviceState.TRACKING_PROGRESS || state == DeviceState.ORIENTATION_PROGRESS) {
                AppLogger.logInfo("[TourPlayer] Telescope busy, tour not started", LogCategory.AppWhatsNew)
                return
            }
        }
    }

    // The catalog check runs in the composable's scope and is cancelled if the sheet leaves
    // composition. A ready check starts the tour with its observable targets; the start functions
    // check again for Idle status and non-empty targets. Any other result is stored and shows the
    // launch-check sheet.
    scope.launch {
        val check = catalogStore.checkTourLaunch(article, device)
        if (check.isReady) {
            if (device == ObserverDevice.Binocular) {
                startBinocularTour(tourSession, devicesStore, envisionStore, article, check.observableTargets, check.source)
            } else {
                startTelescopeTour(tourSession, devicesStore, article, check.observableTargets, check.source)
            }
        } else {
            launchCheck.value = check
        }
    }
}

/**
 * A null state returns at once. Clearing the state before logging means a second call logs
 * nothing. An empty target list is reported as nothing_observable, and anything else as cancelled.
 */
fun reportTourLaunchBlocked(article: WhatsNewArticle, state: MutableState<TourLaunchCheck?>) {
    val check = state.value ?: return
    state.value = null

    // Reports why the tour launch was blocked for Analytics.
    val document = article.document
    val reason = if (check.observableTargets.isEmpty()) "nothing_observable" else "cancelled"

    logAnalyticsEvent(
        "guided_tour_launch_blocked",
        mapOf(
            "tour_id" to document.id,
            "tour_slug" to document.slug,
            "reason" to reason
        )
    )
}

/**
 * Skips the partially expanded state, so the launch-check and calibration sheets open fully; each
 * call site remembers its own state.
 */
@Composable
fun rememberLaunchCheckSheetState(): SheetState =
    rememberModalBottomSheetState(skipPartiallyExpanded = true)

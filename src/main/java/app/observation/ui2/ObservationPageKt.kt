/*
 * Builds the Compose screen for an observation session. ObservationPage reads LiveData and Compose
 * state from ObservationViewModel, PhotoViewModel, ScopeViewModel and the session's observed
 * object, turns them into plain values, and passes them with callbacks into
 * ObservationPagePreviewable. That function adds its own saved UI state (zoom slider, zoom level,
 * facts toggle) and hands everything on to ObservationPageContent. User actions travel back up as
 * lambdas that call view-model methods or the navigation callbacks supplied by the caller.
 * ObservationInformationLayer and ObservationTopBar stand apart: one is a bordered message with an
 * animated action button, the other a back and settings bar.
 */
package app.observation.ui2

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import app.imaging.ImageMode
import app.imaging.ImageSettings
import app.observation.ActionKind
import app.observation.DradaBexState
import app.observation.ChangeModeButtonState
import app.observation.MagnifyModeButtonState
import app.observation.ObservationState
import app.observation.ObservationStatusBundle
import app.observation.ObservationViewModel
import app.observation.PhotoViewModel
import app.observation.SavedImage
import app.observation.ScopeViewModel
import app.ui.components.MdsButton
import app.ui.compose.ScreenContainer
import app.ui.compose.setTestTag
import app.ui.modifiers.withRoundedShape
import app.ui.system.FullScreenEffect
import app.ui.system.KeepScreenOn
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme
import app.utils.Event
import app.utils.ObservedObject
import app.onboarding2.UniWindowSize
import kotlinx.coroutines.launch
import mivelor.AppContext

/**
 * Stacks an optional message pill above an action button that fades and slides with visibleAction.
 * The message row is composed only when text is non-null. The button is always inside
 * AnimatedVisibility, so hiding it animates rather than removing it at once, and actionLoading is
 * passed straight through as its loading flag.
 */
@Composable
fun ObservationInformationLayer(
    modifier: Modifier = Modifier,
    text: String?,
    @DrawableRes iconRes: Int? = null,
    buttonText: String? = null,
    @DrawableRes actionIcon: Int? = null,
    actionLoading: Boolean = false,
    onClick: () -> Unit,
    visibleAction: Boolean = true,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Inside this let, `it` is the non-null text; the nested let below shadows it only within
        // its own block.
        text?.let {
            Row(
                modifier = Modifier
                    .withRoundedShape(shape = RoundedCornerShape(24.dp))
                    .border(
                        width = 1.dp,
                        brush = GradientBrushes.alphaGradient(
                            UniTheme.currentColorScheme,
                            alpha = 1f
                        ),
                        shape = RoundedCornerShape(24.dp)
                    )
                    .padding(horizontal = 32.dp)
                    .padding(top = 13.dp, bottom = 12.dp)
                    .setTestTag("observation_information_info_text"),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The icon and its 8dp gap are drawn only when iconRes is given; here `it` is the
                // drawable id, not the text.
                iconRes?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = "",
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The icon's let has closed, so `it` again refers to the message text from the
                // outer let.
                Text(
                    text = it,
                    color = UniTheme.LocalColors.current.textPrimary,
                    style = AppTypography.body
                )
            }
        }
        // The gap is added only when both a message and a button label exist. With text but no
        // buttonText, the button follows the message directly.
        if (text != null && buttonText != null) {
            Spacer(modifier = Modifier.height(8.dp))
        }

        // The offset lambdas receive the button's own height, so entry starts one full height
        // below its slot and exit moves down by the same amount, each while fading.
        AnimatedVisibility(
            visible = visibleAction,
            enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { it })
        ) {
            MdsButton(
                modifier = Modifier.setTestTag("observation_information_retry_button"),
                onClick = onClick,
                isLoading = actionLoading
            ) {
                // When buttonText is null, the button is composed with no label content.
                buttonText?.let { label -> Text(label) }
            }
        }
    }
}

/**
 * Stateful entry point for the screen. model and scopeModel default to viewModel() instances from
 * the current owner, while photoViewModel must be supplied. The function reads every source, keeps
 * the saved-image and flash state, and leaves all layout to ObservationPagePreviewable.
 */
@Composable
fun ObservationPage(
    windowSize: UniWindowSize,
    model: ObservationViewModel = viewModel(),
    photoViewModel: PhotoViewModel,
    scopeModel: ScopeViewModel = viewModel(),
    onBackClicked: () -> Unit,
    onClickSearch: () -> Unit,
    onClickOpenObjectPage: (ObservedObject) -> Unit,
    onClickSettings: () -> Unit,
    openTakeMaster: () -> Unit,
    onUpdateMessage: (String) -> Unit,
    onGotoManualFeedback: (ObservedObject) -> Unit,
    openGallery: (String) -> Unit
) {
    // The session value is read as a Compose State, so any change to the observed object
    // recomposes this page and every value derived from it below.
    @Suppress("UNCHECKED_CAST")
    val observedObject by AppContext.instance().session.observedObject as State<ObservedObject?>

    // Until each LiveData first emits, observeAsState yields the given default. For example,
    // canJoyStick starts false and imageState starts as a fresh ChangeModeButtonState. Sources
    // observed without a default (mode, capture state, toast, aligned object, errors) start as
    // null.
    val canJoyStick by model.operatorLiveData.observeAsState(false)
    val imageState by model.overlayStateLiveData.observeAsState(
        ChangeModeButtonState()
    )
    val viewState by model.frameStateLiveData.observeAsState(
        MagnifyModeButtonState()
    )
    val isBusy by model.busyLiveData.observeAsState(false)

    val isCapturingPhoto by photoViewModel.canCapture.observeAsState(false)
    val isWritingPhoto by photoViewModel.isSaving.observeAsState(false)
    val observationTargetAction by model.modeEventLiveData.observeAsState(ActionKind.Observation)
    val observationMode by model.statusLiveData.observeAsState()
    val dradaBexState by model.captureDradaBexLiveData.observeAsState()
    val updateAvailable by model.updateAvailableLiveData.observeAsState(false)
    val observationIdle by model.observationEnabledLiveData.observeAsState(false)
    val toastLiveData by model.toastLiveData.observeAsState()
    val tapInProgress by model.tapInProgressLiveData.observeAsState(false)
    // The result stream is treated as wrapped events, so each saved image can be taken out exactly
    // once by the effect below.
    @Suppress("UNCHECKED_CAST")
    val photoClick by (photoViewModel.resultEvent as LiveData<Event<SavedImage>>).observeAsState()
    val alignedState by model.goToCommandLiveData.observeAsState()
    val errorLiveData by model.errorLiveData.observeAsState()
    // lastSavedImage records the most recent distinct image so that showSavedImage is raised only
    // for a new one. savedImage is the image the gallery callback opens.
    var lastSavedImage by remember { mutableStateOf<SavedImage?>(null) }
    var savedImage by remember { mutableStateOf<SavedImage?>(null) }
    var showSavedImage by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // A colour animatable that starts transparent and is painted as the page background. The
    // take-picture callback animates it to produce a flash.
    val alphaTransition = remember { Animatable(UniTheme.transparent) }

    KeepScreenOn()

    // The key never changes, so refresh runs once when the page enters composition, and again only
    // if the page leaves and re-enters.
    LaunchedEffect(null) {
        scopeModel.refresh()
    }

    // Each saved picture event is consumed once and shown as the latest saved image
    LaunchedEffect(photoClick) {
        // The effect restarts whenever a new event object arrives. An image equal to
        // lastSavedImage still updates savedImage but does not raise showSavedImage again.
        photoClick?.getContentIfNotHandled()?.let { image ->
            scope.launch {
                savedImage = image
                if (image != lastSavedImage) {
                    lastSavedImage = image
                    showSavedImage = true
                }
            }
        }
    }
    // Two back handlers are registered. The later one (for the panel) takes precedence while
    // enabled. With the panel open during a non-observation action, the first back press closes
    // the panel and the second calls onBackFromAction.
    BackHandler(
        enabled = observationTargetAction != ActionKind.Observation
    ) {
        // The current action kind is passed so the model knows which action the user is leaving.
        model.onBackFromAction(observationTargetAction)
    }
    // panelVisible is a mutable Compose state held by the model. It is read through delegation
    // here and written directly by the panel's back handler.
    val panelVisible by model.panelVisible
    BackHandler(
        enabled = panelVisible,
    ) {
        model.panelVisible.value = false
    }

    // These flags are Compose states on the model rather than LiveData, so they need no initial
    // default.
    val alignBlocked by model.alignBlocked
    val showAlignHint by model.showAlignHint
    val compassVisible by model.compassVisible
    val isFullScreen by model.isFullScreen
    val statusPanelVisible by model.statusPanelVisible

    ScreenContainer {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(alphaTransition.value)
        ) {
            ObservationPagePreviewable(
                windowSize = windowSize,
                onZoomChanged = { zoom, rotation -> model.onZoomChanged(zoom, rotation) },
                onBackClicked = onBackClicked,
                isBusy = isBusy || tapInProgress,
                onClickObservation = { model.onClickObservation() },
                onClickTakePicture = {
                    openTakeMaster()
                    scope.launch {
                        alphaTransition.animateTo(Color.White)
                        alphaTransition.animateTo(UniTheme.transparent)
                    }
                },
                onClickEnhance = { model.onClickEnhance() },
                onClickMagnify = { model.onClickMagnify() },
                onClickSearch = onClickSearch,
                onClickMove = { model.onClickMove() },
                onClickTune = { model.onClickTune() },
                onClickOpenObjectPage = onClickOpenObjectPage,
                onClickSettings = onClickSettings,
                onClickManualGoto = { observedObject?.let(onGotoManualFeedback) },
                updateAvailable = updateAvailable,
                observationEnabled = observationIdle,
                canJoyStick = canJoyStick,
                canTakeMaster = isCapturingPhoto,
                observationState = observationMode,
                onFeedbackButtonPushed = { toastLiveData?.let(onUpdateMessage) },
                dradaBexState = dradaBexState,
                isCapturing = isWritingPhoto,
                observedObject = observedObject,
                isFullScreen = isFullScreen,
                toggleFullScreen = { model.isFullScreen.value = !isFullScreen },
                toastMessage = toastLiveData,
                panelVisible = panelVisible,
                alignBlocked = alignBlocked,
                showAlignHint = showAlignHint,
                actionKind = observationTargetAction,
                observationJoystickViewModel = scopeModel,
                compassVisible = compassVisible,
                askAlign = { scopeModel.askAlign() },
                statusPanelVisible = statusPanelVisible,
                pushCancelButton = { scopeModel.cancel() },
                gotoObject = alignedState,
                facts = observedObject?.facts.orEmpty(),
                statusBundle = errorLiveData,
                showSavedImage = showSavedImage,
                openGallery = { id -> openGallery(savedImage?.id ?: id) },
                imageMode = imageState.mode,
                imageSettings = imageState.settings,
                magnifyState = viewState
            )
        }
    }
}

/**
 * Takes only plain values and lambdas, apart from the ScopeViewModel it passes through, so it can
 * be driven without the other view models. It owns the zoom and facts UI state and forwards all
 * inputs to ObservationPageContent.
 */
@Composable
fun ObservationPagePreviewable(
    windowSize: UniWindowSize,
    onZoomChanged: (Float, Float) -> Unit,
    onBackClicked: () -> Unit,
    isBusy: Boolean,
    onClickObservation: () -> Unit,
    onClickTakePicture: () -> Unit,
    onClickEnhance: () -> Unit,
    onClickMagnify: () -> Unit,
    onClickSearch: () -> Unit,
    onClickMove: () -> Unit,
    onClickTune: () -> Unit,
    onClickOpenObjectPage: (ObservedObject) -> Unit,
    onClickSettings: () -> Unit,
    onClickManualGoto: () -> Unit,
    updateAvailable: Boolean,
    observationEnabled: Boolean,
    canJoyStick: Boolean,
    canTakeMaster: Boolean,
    observationState: ObservationState?,
    onFeedbackButtonPushed: () -> Unit,
    dradaBexState: DradaBexState?,
    isCapturing: Boolean,
    observedObject: ObservedObject?,
    isFullScreen: Boolean,
    toggleFullScreen: () -> Unit,
    toastMessage: String?,
    panelVisible: Boolean,
    alignBlocked: Boolean,
    showAlignHint: Boolean,
    actionKind: ActionKind,
    observationJoystickViewModel: ScopeViewModel,
    compassVisible: Boolean,
    askAlign: () -> Unit,
    statusPanelVisible: Boolean,
    pushCancelButton: () -> Unit,
    gotoObject: ObservedObject?,
    facts: List<String>,
    statusBundle: ObservationStatusBundle?,
    showSavedImage: Boolean,
    openGallery: (String) -> Unit,
    imageMode: ImageMode?,
    imageSettings: ImageSettings?,
    magnifyState: MagnifyModeButtonState?
) {
    // rememberSaveable keeps these toggles and the zoom level across configuration changes, unlike
    // the remember state in ObservationPage.
    var showZoomSlider by rememberSaveable { mutableStateOf(false) }
    // The zoom level starts at 1f, meaning no magnification offset until the first change arrives.
    var zoomLevel by rememberSaveable { mutableStateOf(1f) }
    var showFacts by rememberSaveable { mutableStateOf(false) }

    LaunchedEffect(null) {
    }

    // The full-screen flag is handed to FullScreenEffect on every composition, so toggling it in
    // the model takes effect here.
    FullScreenEffect(isFullScreen)

    ScreenContainer {
        // The zoom callback stores the new zoom locally before forwarding it with the rotation.
        // This lets the content show the new level immediately while the parent's onZoomChanged
        // still receives both values.
        ObservationPageContent(
            windowSize = windowSize,
            zoomLevel = zoomLevel,
            onZoomChanged = { zoom, rotation ->
                zoomLevel = zoom
                onZoomChanged(zoom, rotation)
            },
            showZoomSlider = showZoomSlider,
            onToggleZoomSlider = { showZoomSlider = !showZoomSlider },
            toggleFullScreen = toggleFullScreen,
            isFullScreen = isFullScreen,
            isBusy = isBusy,
            observationJoystickViewModel = observationJoystickViewModel,
            onBackClicked = onBackClicked,
            onClickSettings = onClickSettings,
            askAlign = askAlign,
            compassVisible = compassVisible,
            statusPanelVisible = statusPanelVisible,
            gotoObject = gotoObject,
            facts = facts,
            showFacts = showFacts,
            onToggleFacts = { showFacts = !showFacts },
            pushCancelButton = pushCancelButton,
            imageMode = imageMode,
            imageSettings = imageSettings,
            onClickTakePicture = onClickTakePicture,
            onClickEnhance = onClickEnhance,
            onClickMagnify = onClickMagnify,
            onClickSearch = onClickSearch,
            onClickObservation = onClickObservation,
            onClickMove = onClickMove,
            onClickTune = onClickTune,
            onClickManualGoto = onClickManualGoto,
            canJoyStick = canJoyStick,
            updateAvailable = updateAvailable,
            canTakeMaster = canTakeMaster,
            isCapturing = isCapturing,
            observationEnabled = observationEnabled,
            observationState = observationState,
            dradaBexState = dradaBexState,
            panelVisible = panelVisible,
            alignBlocked = alignBlocked,
            showAlignHint = showAlignHint,
            actionKind = actionKind,
            magnifyState = magnifyState,
            observedObject = observedObject,
            onFeedbackButtonPushed = onFeedbackButtonPushed,
            toastMessage = toastMessage,
            showSavedImage = showSavedImage,
            onClickOpenObjectPage = onClickOpenObjectPage,
            statusBundle = statusBundle,
            openGallery = openGallery
        )
    }
}

/**
 * Lays out a transparent, full-width bar with a back arrow at the start and a settings icon at the
 * end, pushed apart by SpaceBetween. Both icons have a null contentDescription, and taps go
 * straight to the two callbacks.
 */
@Composable
fun ObservationTopBar(
    modifier: Modifier = Modifier,
    onLeftClicked: () -> Unit,
    onSettingsClicked: () -> Unit
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = Color.Transparent
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onLeftClicked) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
            IconButton(onClick = onSettingsClicked) {
                Icon(imageVector = Icons.Filled.Settings, contentDescription = null)
            }
        }
    }
}

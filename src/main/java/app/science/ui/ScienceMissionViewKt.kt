/*
 * Compose screens for running a science observation mission, driven by a ScienceMissionViewModel.
 * ScienceMission is the entry point: it reads view-model and scope-service state, builds
 * remembered composable slots for the player, top bar and controls, and hands them to
 * ScienceMissionBody inside AppTheme. The form screens bind text fields to view-model state, send
 * every edit to a setter, and submit when the last field's Done action fires. Mission events show
 * as snackbars, and cancel requests open a modal bottom sheet. The completion and dark-frame
 * screens share ScienceTopBar and ActionFooter.
 */
package app.science.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.theme.AppTheme
import camera.Primary
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import di.appContainer
import kotlinx.coroutines.launch
import modifiers.footerStyle
import app.science.mission.MissionCategory
import app.science.mission.MissionState
import app.science.mission.ScienceMissionViewModel
import app.ui.theme.AppTypography
import theme.currentColorScheme
import app.widgets.BottomSheet
import app.widgets.UniButtons
import widgets.UniButtonsAlias
import widgets.textField

/**
 * Full-width footer that always shows a primary button and, when asked, a secondary button above
 * it. isSimulationMode and isEvaluationMode are passed to UniButtons.Primary by position, after
 * the click handler, so their order must match that function's parameter list.
 * navigationBarsPadding keeps the buttons above the system navigation bar, and a 24dp bottom
 * padding is added on top of that.
 */
@Composable
internal fun ActionFooter(
    modifier: Modifier,
    primaryLabel: String,
    secondaryLabel: String,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    showSecondary: Boolean,
    isEvaluationMode: Boolean,
    isSimulationMode: Boolean
) {
    Box(
        modifier = modifier.fillMaxWidth().footerStyle()
    ) {
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // When showSecondary is false, secondaryLabel and onSecondaryClick are never read.
            // That is why MissionIsFinishedView can pass an empty label and a no-op handler.
            if (showSecondary) {
                UniButtons.Facultative(
                    modifier = Modifier.fillMaxWidth(),
                    text = secondaryLabel,
                    onClick = onSecondaryClick,
                )
            }
            UniButtons.Primary(
                Modifier.fillMaxWidth(),
                primaryLabel,
                onPrimaryClick,
                isSimulationMode,
                isEvaluationMode,
            )
        }
    }
}

/**
 * Passes both callbacks unchanged to CancelMissionContent and places it inside the shared
 * BottomSheet container.
 */
@Composable
internal fun CancelMissionBottomSheet(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    BottomSheet {
        CancelMissionContent(onConfirm = onConfirm, onDismiss = onDismiss)
    }
}

/**
 * Confirmation screen shown after an upload: a top bar, scrollable explanatory text, and a footer
 * with a single Done button. The footer is the last child of the outer Column, after the weighted
 * box, so it stays at the bottom while only the text area scrolls.
 */
@Composable
internal fun MissionIsFinishedView(
    onBack: () -> Unit,
    title: String,
    onDone: () -> Unit
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ScienceTopBar(
            onClickBack = onBack,
            title = title
        )
        // weight(1f) gives this box all the height left after the top bar and the footer have been
        // measured. Without it, the scrolling column could push the footer off screen.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            val scrollState = rememberScrollState()
            Column(Modifier
                .fillMaxWidth()
                .verticalScroll(state = scrollState)
                .padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Spacer(Modifier.height(52.dp))
                Text(
                    text = stringResource(R.string.your_observation_is_uploaded),
                    color = currentColorScheme().onSurface,
                    textAlign = TextAlign.Start,
                    style = AppTypography.headline,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.you_will_receive_result_shortly),
                    color = currentColorScheme().onSurface,
                    textAlign = TextAlign.Start,
                    style = AppTypography.body,
                )
                Spacer(Modifier.height(88.dp))
            }
        }
        // Only the Done button is shown here. The secondary label and handler are unused
        // placeholders, and the two mode flags are fixed: simulation true, evaluation false.
        ActionFooter(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            primaryLabel = stringResource(R.string.done),
            showSecondary = false,
            secondaryLabel = "",
            isSimulationMode = true,
            onPrimaryClick = onDone,
            onSecondaryClick = {},
            isEvaluationMode = false
        )
    }
}

/**
 * Form for entering coordinates by hand. The right-ascension and declination texts and their
 * errors are read straight from view-model state, and each keystroke goes to setRightAscension or
 * setDeclination. Next on the RA field moves focus to the Dec field through decimalRequester. Done
 * on the Dec field hides the keyboard and then calls submitCoordinates.
 */
@Composable
internal fun ScienceManualGoto(
    viewModel: ScienceMissionViewModel,
) {
    val raText = viewModel.raText
    val decText = viewModel.decText
    val raError = viewModel.raError
    val decError = viewModel.decError
    // remember keeps the same FocusRequester across recompositions, so the instance attached to
    // the Dec field is the same one the RA field's Next action asks for focus.
    val decimalRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Both coordinate fields are enabled or disabled together by the view model's infoVisible
    // state. The target-selection button does not read it.
    val enabled by viewModel.infoVisible
    val missionCategory by viewModel.category
    val context = LocalContext.current
    Column(
        Modifier
            .wrapContentHeight(Alignment.Top, unbounded = true)
            .background(currentColorScheme().surface)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.launch_manual_goto),
            color = currentColorScheme().onSurface,
            style = AppTypography.headline,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.objects_should_be_close_to_zenith),
            color = currentColorScheme().onSurface,
            textAlign = TextAlign.Start,
            style = AppTypography.body,
        )
        Spacer(Modifier.height(16.dp))
        // Only the Transient category gets the science-target label. Every other category,
        // including a null-free default, falls back to the constellation label.
        val maiButtonLabel = stringResource(if (missionCategory == MissionCategory.Transient) R.string.select_able_science_target else R.string.select_constellation_specialties)

        // The click passes the current category to the context's openTargetSelection, so the
        // chooser opened matches the label just picked.
        UniButtonsAlias.Default(null, maiButtonLabel, false) {
            context.openTargetSelection(missionCategory)
        }
        Spacer(Modifier.height(32.dp))
        // Reading .value during composition subscribes this composable to the state, so a new text
        // or error redraws the field.
        val raValue = raText.value
        val raErrorValue = raError.value
        // The placeholder shows the error message when one exists and is empty otherwise. isError
        // is true exactly when the error value is non-null. Both come from the same snapshot read
        // above, so they cannot disagree.
        textField(
            modifier = Modifier.fillMaxWidth(),
            value = raValue,
            label = stringResource(R.string.right_ascension),
            onValueChange = { newValue ->
                viewModel.setRightAscension(newValue)
            },
            placeholder = raErrorValue ?: "",
            isError = raErrorValue != null,
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(onNext = { decimalRequester.requestFocus() }),
            singleLine = true,
            enabled = enabled,
            suffix = "00h 00m 00s",
        )
        val decValue = decText.value
        val decErrorValue = decError.value
        // This field carries decimalRequester, which must be attached here before the RA field's
        // Next action calls requestFocus on it.
        textField(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(decimalRequester),
            value = decValue,
            label = stringResource(R.string.declination),
            onValueChange = { newValue ->
                viewModel.setDeclination(newValue)
            },
            placeholder = decErrorValue ?: "",
            isError = decErrorValue != null,
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    viewModel.submitCoordinates()
                }
            ),
            singleLine = true,
            enabled = enabled,
            suffix = "00° 00' 00\"",
        )
        Spacer(Modifier.height(8.dp))
        Spacer(Modifier.height(144.dp))
    }
}

/**
 * Form for the remaining capture parameters: duration, exposure, an optional gain, and cadence.
 * The focus chain runs duration → exposure → gain (Transit or Transient only) → cadence. Done on
 * cadence hides the keyboard and calls submitParameters. Exposure, gain and cadence follow the
 * view model's infoVisible state, while the duration field is passed enabled = true.
 */
@Composable
internal fun ScienceManualParameters(
    viewModel: ScienceMissionViewModel
) {
    val durationText = viewModel.durationText
    val expoText = viewModel.expoText
    val cadenceText = viewModel.cadenceText
    val gainText = viewModel.gainText
    val durationError = viewModel.durationError
    val expoError = viewModel.expoError
    val cadenceError = viewModel.cadenceError
    val gainError = viewModel.gainError
    val missionCategory by viewModel.category
    val exposureRequester = remember { FocusRequester() }
    // gainRequester is attached to a field only when the gain field is composed, that is, for
    // Transit and Transient. Any other category must never call requestFocus on it.
    val gainRequester = remember { FocusRequester() }
    val cadenceRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    val enabled by viewModel.infoVisible
    Column(
        Modifier
            .wrapContentHeight(Alignment.Top, unbounded = true)
            .background(currentColorScheme().surface)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.launch_manual_parameters),
            color = currentColorScheme().onSurface,
            style = AppTypography.headline,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.fill_missing_parameters),
            color = currentColorScheme().onSurface,
            textAlign = TextAlign.Start,
            style = AppTypography.body
        )
        Spacer(Modifier.height(32.dp))
        val durationValue = durationText.value
        val dErrorValue = durationError.value
        // Duration uses an ASCII keyboard, because its suffix pattern mixes letters, digits and a
        // decimal point. Its Next action jumps to exposure.
        textField(
            modifier = Modifier.fillMaxWidth(),
            value = durationValue,
            label = stringResource(R.string.duration),
            onValueChange = { viewModel.setDuration(it) },
            placeholder = dErrorValue ?: "",
            isError = dErrorValue != null,
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(onNext = { exposureRequester.requestFocus() }),
            singleLine = true,
            enabled = true,
            suffix = "XXh XXm XX.Xs",
        )
        val expoValue = expoText.value
        val expoErrorValue = expoError.value
        // The exposure field decides the next focus target from the category. The numeric keyboard
        // limits input, and the view model's setter still receives the raw text.
        textField(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(exposureRequester),
            value = expoValue,
            label = stringResource(R.string.exposure),
            onValueChange = {
                newValue -> viewModel.setExposure(newValue)
            },
            placeholder = expoErrorValue ?: "",
            isError = expoErrorValue != null,
            trailingIcon = { FieldTrailingIcon(enabled = enabled) },
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(onNext = {
                if (missionCategory == MissionCategory.Transit || missionCategory == MissionCategory.Transient) {
                    // Transit and Transient skip ahead to gain. This test must stay identical to
                    // the one guarding the gain field below, or focus would be sent to a requester
                    // with no attached field.
                    gainRequester.requestFocus()
                } else {
                    // Any other category has no gain field, so focus goes directly to cadence.
                    cadenceRequester.requestFocus()
                }
            }),
            singleLine = true,
            enabled = enabled,
        )
        // Gain is only asked for transit and transient missions
        if (missionCategory == MissionCategory.Transit || missionCategory == MissionCategory.Transient) {
            // These reads happen inside the if, so a category without gain never subscribes to the
            // gain text or error state.
            val gainValue = gainText.value
            val gainErrorValue = gainError.value
            textField(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(gainRequester),
                value = gainValue,
                label = stringResource(R.string.gain),
                onValueChange = { newValue ->
                    viewModel.setGain(newValue)
                },
                placeholder = gainErrorValue ?: "",
                isError = gainErrorValue != null,
                trailingIcon = { FieldTrailingIcon(enabled = enabled) },
                keyboardOptions = KeyboardOptions(
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = { cadenceRequester.requestFocus() }),
                singleLine = true,
                enabled = enabled,
            )
        }
        // Cadence is always shown and is the final field. Its Done action is the only place this
        // form submits.
        val cadenceValue = cadenceText.value
        val cErrorValue = cadenceError.value
        textField(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(cadenceRequester),
            value = cadenceValue,
            label = stringResource(R.string.cadence),
            onValueChange = { newValue ->
                viewModel.setCadence(newValue)
            },
            placeholder = cErrorValue ?: "",
            isError = cErrorValue != null,
            trailingIcon = { FieldTrailingIcon(enabled = enabled) },
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    viewModel.submitParameters()
                }
            ),
            singleLine = true,
            enabled = enabled,
        )
        Spacer(Modifier.height(8.dp))
        Spacer(Modifier.height(88.dp))
    }
}

/**
 * Entry point of the mission screen. It takes the scope service from the application container,
 * collects its connection status as state, and reads the pending launch bundle. It starts the
 * mission, wires events to a snackbar and a cancel sheet, and routes back presses by mission
 * state. It then builds the slot lambdas passed to ScienceMissionBody.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ScienceMission(
    viewModel: ScienceMissionViewModel = viewModel(),
    missionCategory: MissionCategory,
    onBack: () -> Unit
) {
    val scopeService = ValreVikApplication.appContainer().scopeService
    val connectionStatus by scopeService.connectionStatus.collectAsState()
    val launchBundle by scopeService.launchBundle

    // The effect is keyed on both the category and the launch bundle. If either changes, the
    // running call is cancelled and startMission runs again with the new pair.
    LaunchedEffect(missionCategory, launchBundle) {
        viewModel.startMission(missionCategory, launchBundle)
    }

    // With the constant key null, this effect is set up once when the screen enters composition.
    // onDispose runs only when the screen leaves, and it clears the launch bundle at that point.
    DisposableEffect(null) {
        onDispose { scopeService.clearLaunchBundle() }
    }

    val playerData by viewModel.playerData
    val missionState by viewModel.missionState
    val recordState by viewModel.recordState
    val gotoEnabled by viewModel.gotoEnabled
    val gotoActive by viewModel.gotoActive
    // missionEvents and cancelRequests are LiveData observed as Compose state. Each new event
    // object re-keys the effects below.
    val missionEvent by viewModel.missionEvents.observeAsState()

    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val readyToStart by viewModel.readyToStart
    val coordsValid by viewModel.coordsValid
    val isLoaded by viewModel.isLoaded
    val busy by viewModel.busy
    val progress by viewModel.progress
    val elapsedText by viewModel.elapsedText
    val remainingText by viewModel.remainingText
    val cancelRequest by viewModel.cancelRequests.observeAsState()

    // A new event restarts this effect. getContentIfNotHandled returning null skips the snackbar.
    // showSnackbar suspends until the snackbar is dismissed, and a newer event cancels that wait.
    LaunchedEffect(missionEvent) {
        missionEvent?.getContentIfNotHandled()?.let { event ->
            snackbarHostState.showSnackbar(event.message)
        }
    }

    // A cancel request opens the cancel-mission bottom sheet
    LaunchedEffect(cancelRequest) {
        cancelRequest?.getContentIfNotHandled()?.let {
            // sheetState.show() runs in the remembered composition scope rather than the effect's
            // own scope, so the show animation is not cancelled if cancelRequest changes again
            // mid-animation.
            scope.launch { sheetState.show() }
        }
    }

    // The > test relies on MissionState being comparable, with GotoManual as the boundary. In
    // every later state, a back press goes to viewModel.goBack instead of leaving the screen.
    BackHandler(missionState > MissionState.GotoManual) {
        viewModel.goBack()
    }

    // At GotoManual while goto is active, this empty handler swallows back presses. The two
    // conditions never hold together, so at most one handler here is enabled. In every other case,
    // back falls through to outer handlers.
    BackHandler(
        enabled = missionState == MissionState.GotoManual && gotoActive
    ) {}

    // The player slot lambda is rebuilt only when playerData changes. ScienceMissionBody therefore
    // receives the same lambda instance across unrelated recompositions. Its cancel action opens
    // the same bottom sheet as a cancel request.
    val playerContent = remember(playerData) {
        @Composable { modifier: Modifier ->
            MissionPlayer(
                modifier = modifier,
                playerData = playerData,
                recordState = recordState,
                onCancel = { scope.launch { sheetState.show() } },
                viewModel = viewModel,
            )
        }
    }
    // Built once per time the screen enters composition, with no keys.
    val topBarContent = remember {
        @Composable { modifier: Modifier ->
            MissionTopBar(modifier = modifier, viewModel = viewModel, missionState = missionState)
        }
    }
    // Rebuilt whenever any of the five listed keys changes, which gives ScienceMissionBody a new
    // controls lambda in those cases.
    val controlsContent = remember(isLoaded, gotoActive, missionState, recordState, readyToStart) {
        @Composable { modifier: Modifier ->
            MissionControls(
                modifier = modifier,
                viewModel = viewModel,
                gotoActive = gotoActive,
                recordState = recordState,
                missionState = missionState,
                gotoEnabled = gotoEnabled,
                readyToStart = readyToStart,
                coordsValid = coordsValid,
                isLoaded = isLoaded,
                connectionStatus = connectionStatus,
            )
        }
    }
    // A remembered no-op slot, so its identity stays fixed across recompositions.
    val emptyContent = remember {
        @Composable { _: Modifier -> }
    }

    // All body content, including the sheet and snackbar host state created above, is drawn under
    // AppTheme.
    AppTheme {
        ScienceMissionBody(
            viewModel = viewModel,
            missionCategory = missionCategory,
            onBack = onBack,
            sheetState = sheetState,
            snackbarHostState = snackbarHostState,
            missionState = missionState,
            busy = busy,
            elapsedText = elapsedText,
            remainingText = remainingText,
            progress = progress,
            emptyContent = emptyContent,
            gotoActive = gotoActive,
            playerContent = playerContent,
            scope = scope,
            topBarContent = topBarContent,
            controlsContent = controlsContent,
        )
    }
}


/**
 * Summary shown before launch, listing the mission parameters from viewModel.missionParameters.
 * showMap is a local remembered flag passed into MissionParameters, and its onDismiss sets the
 * flag back to false.
 */
@Composable
internal fun ScienceStartMission(
    viewModel: ScienceMissionViewModel
) {
    val missionParameters by viewModel.missionParameters
    val showMap = remember { mutableStateOf(false) }

    Column(
        Modifier
            .wrapContentHeight(Alignment.Top, unbounded = true)
            .background(currentColorScheme().surface)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.launch_mission_view_title),
            color = currentColorScheme().onSurface,
            style = AppTypography.headline,
        )

        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.launch_mission_view_description),
            color = currentColorScheme().onSurface,
            textAlign = TextAlign.Start,
            style = AppTypography.body
        )
        Spacer(modifier = Modifier.height(32.dp))

        // Arguments are positional: a null modifier, the map flag, target name, right ascension,
        // declination, duration, exposure. They must follow MissionParameters' parameter order.
        MissionParameters(
            null,
            showMap.value,
            missionParameters.targetName,
            missionParameters.rightAscension,
            missionParameters.declination,
            missionParameters.duration,
            missionParameters.exposure,
            onDismiss = root@{ showMap.value = false }
        )
        Spacer(Modifier.height(8.dp))
        Spacer(Modifier.height(144.dp))
    }
}
/**
 * Row holding a back icon button and a title. enabled affects only the back button. Padding is 8dp
 * at the start and on both vertical sides and 16dp at the end, then displayCutoutPadding keeps the
 * row clear of a display cutout.
 */
@Composable
internal fun ScienceTopBar(
    modifier: Modifier = Modifier,
    onClickBack: () -> Unit,
    title: String,
    enabled: Boolean = true
) {
    val horizontalPadding = 8.dp
    val verticalPadding = 8.dp
    val startIconPadding = 16.dp

    Row(
        modifier = modifier
            .padding(
                start = horizontalPadding,
                top = verticalPadding,
                end = startIconPadding,
                bottom = verticalPadding
            )
            .displayCutoutPadding(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        UniButtons.IconFacultative(
            onClick = onClickBack,
            iconRId = R.drawable.ic_arrow_back,
            enabled = enabled,
        )
        // The same 8dp value used for start padding separates the icon from the title.
        Spacer(Modifier.width(horizontalPadding))
        Text(
            text = title,
            color = currentColorScheme().onSurface,
            style = AppTypography.body,
        )
    }
}
/**
 * Screen that asks for dark frames before the mission goes on. line1, line2, value and count are
 * shown in the camera-info card as duration, exposure, gain and cadence. In evaluation mode the
 * top-bar back button is disabled, system back is swallowed, and the cancel button is hidden.
 */
@Composable
internal fun TakeDarkFrameView(
    onBack: () -> Unit,
    title: String,
    isEvaluationMode: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    line1: String,
    line2: String,
    value: Float,
    count: Int
) {
    // The handler is empty, so in evaluation mode a system back press is consumed and does
    // nothing. Outside evaluation mode it is disabled, and back reaches outer handlers.
    BackHandler(enabled = isEvaluationMode) {}
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ScienceTopBar(
            onClickBack = onBack,
            title = title,
            enabled = !isEvaluationMode
        )
        // weight(1f) keeps the footer below this box visible. The text column inside scrolls when
        // it is taller than the space left.
        Box(
            Modifier.weight(1f).fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            val scrollState = rememberScrollState()
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(state = scrollState)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(52.dp))
                Text(
                    text = stringResource(R.string.take_dark_frames_title),
                    color = currentColorScheme().onSurface,
                    textAlign = TextAlign.Start,
                    style = AppTypography.headline,
                )

                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.take_dark_frames_description),
                    color = currentColorScheme().onSurface,
                    textAlign = TextAlign.Start,
                    style = AppTypography.body
                )

                Spacer(Modifier.height(32.dp))
                // The card composable here is the one imported from the camera package. modifier
                // is passed as null, and count fills the cadence label.
                Primary(
                    modifier = null,
                    title = stringResource(R.string.camera_info),
                    durationText = line1,
                    exposureText = line2,
                    gainLabelText = value,
                    cadenceLabelText = count
                )
                Spacer(modifier = Modifier.height(144.dp))
            }
        }
        // Next calls onConfirm. Cancel appears only outside evaluation mode, and isSimulationMode
        // is the inverse of isEvaluationMode, so exactly one mode flag is true.
        ActionFooter(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            primaryLabel = stringResource(R.string.next),
            secondaryLabel = stringResource(R.string.cancel_mission),
            onPrimaryClick = onConfirm,
            onSecondaryClick = onCancel,
            showSecondary = !isEvaluationMode,
            isEvaluationMode = isEvaluationMode,
            isSimulationMode = !isEvaluationMode,
        )
    }
}

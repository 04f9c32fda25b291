/*
 * Compose UI for the operator controls of an observation screen. operatorMode shows a horizontal
 * pager with one page per ActionKind entry. Three LaunchedEffect blocks keep that pager in step
 * with the incoming value and with page changes. Non-compact windows get a mode selector below the
 * pager; compact-height windows get a chip with a dropdown instead. observationPane lays out a
 * magnify button above a row of search, enhance and camera buttons, and enhancedLabelProgress
 * draws the enhance button with its animated label. Clicks leave only as callbacks; the only state
 * kept here is UI state that gates swiping and the dropdown.
 */
package app.observation.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.modifiers.withTestTag
import app.observation.ActionKind
import app.observation.AlignmentMode
import app.observation.MagnifyModeButtonState
import app.observation.ObservationStatusBundle
import app.observation.ScopeViewModel
import app.observation.VisionViewModel
import app.onboarding2.UniWindowSize
import app.widgets.ActionChips
import app.widgets.AppButtons
import app.widgets.ButtonSize
import kotlinx.coroutines.launch

/**
 * Draws the enhance icon button with a label that fades and scales in over its bottom edge. The
 * icon switches between the enhanced and non-enhanced drawables on enhanced, and the other flags
 * go to AppButtons.IconDefault in its positional order.
 */
@Composable
fun enhancedLabelProgress(
    onClickEnhance: () -> Unit,
    enhanceEnabled: Boolean,
    enhanced: Boolean,
    progressVisible: Boolean,
    enhanceLabelVisible: Boolean,
    enhanceLabel: String?,
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        AppButtons.IconDefault(
            Modifier.withTestTag("observation_ev_button"),
            if (enhanced) R.drawable.ic_enhanced_true else R.drawable.ic_enhanced_false,
            onClickEnhance,
            enhanceEnabled,
            progressVisible,
            ButtonSize.LARGE,
            enhanced,
        )
        // The label shows only when the visibility flag is set and a text exists, so a null label
        // keeps it hidden even when enhanceLabelVisible is true.
        val labelFade = enhanceLabelVisible && enhanceLabel != null
        AnimatedVisibility(
            labelFade,
            modifier = Modifier
                .offset(y = 12.dp)
                .align(Alignment.BottomCenter),
            enter = fadeIn() + scaleIn(),
            exit = scaleOut() + fadeOut(),
        ) {
            // Text needs a non-null string, and this content can still be drawn during the exit
            // animation after the label has become null; orEmpty then gives an empty string.
            Text(enhanceLabel.orEmpty())
        }
    }
}

/**
 * Lays out a column that starts 86dp from the top. Its upper Box takes all leftover height through
 * weight(1f), which pushes the button row to the bottom and centres the magnify button vertically
 * at the right edge of the space above.
 */
@Composable
fun observationPane(
    modifier: Modifier, windowSizeClass: UniWindowSize,
    onClickTakePicture: () -> Unit,
    onClickEnhance: () -> Unit,
    onClickMagnify: () -> Unit,
    onClickSearch: () -> Unit,
    enhanceEnabled: Boolean,
    takePictureEnabled: Boolean,
    enhanced: Boolean,
    progressVisible: Boolean,
    takePictureProgressVisible: Boolean,
    enhanceLabelVisible: Boolean,
    enhanceLabel: String,
    magnifyModeButtonState: MagnifyModeButtonState,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, top = 86.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Visibility follows magnifyModeButtonState.isDisplayed. Both slide lambdas return
                // 0, so the slide starts and ends at the resting position and the visible effect
                // comes from the fade.
                AnimatedVisibility(
                    magnifyModeButtonState.isDisplayed,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    enter = slideInHorizontally { 0 } + fadeIn(),
                    exit = fadeOut() + slideOutHorizontally { 0 }
                ) {
                    MagnifyControls.magnifyButton(onClickMagnify, magnifyModeButtonState)
                }
            }
        }
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A weighted spacer is placed before the buttons only on compact-height windows.
            if (windowSizeClass.windowHeightSizeClass == WindowHeightSizeClass.Compact) {
                Spacer(Modifier.weight(1f))
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Modifier.withTestTag("observation_catalog_button")
                AppButtons.IconDefault(
                    Modifier,
                    R.drawable.ic_target,
                    onClickSearch, true, false, ButtonSize.LARGE
                )

                // The enhance button sits between the search and camera buttons, spaced 12dp
                // apart. observationPane's non-null String label is passed on to the nullable
                // parameter.
                enhancedLabelProgress(
                    onClickEnhance,
                    enhanceEnabled,
                    enhanced,
                    progressVisible,
                    enhanceLabelVisible,
                    enhanceLabel
                )
                Modifier.withTestTag("observation_save_button")
                AppButtons.IconDefault(
                    Modifier,
                    R.drawable.ic_camera, onClickTakePicture,
                    takePictureEnabled, takePictureProgressVisible, ButtonSize.LARGE
                )
            }

        }
    }

}

/**
 * Hosts the mode pager, the mode selector or dropdown, and the effects that tie the pager to
 * value. Most parameters are handed straight through to OperatorModePagerContent.
 */
@Composable
fun operatorMode(
    joystickModifier: Modifier = Modifier,
    enhanceEnabled: Boolean,
    windowSizeClass: UniWindowSize,
    onClickTakePicture: () -> Unit,
    onClickEnhance: () -> Unit,
    onClickMagnify: () -> Unit,
    onClickSearch: () -> Unit,
    onClickObservation: () -> Unit,
    onClickMove: () -> Unit,
    onClickTune: () -> Unit,
    onClickManualGoto: () -> Unit,
    toggleFullScreen: () -> Unit,
    onDoubleTap: () -> Unit,
    onZoomChanged: (Float) -> Unit,
    takePictureEnabled: Boolean,
    enhanced: Boolean,
    progressVisible: Boolean,
    takePictureProgressVisible: Boolean,
    enhanceLabelVisible: Boolean,
    enhanceLabel: ObservationStatusBundle,
    goToAlignmentMode: AlignmentMode?,
    isEnabled: Boolean,
    target: Boolean,
    isEnabledFlag: Boolean,
    value: ActionKind,
    observationJoystickViewModel: ScopeViewModel,
    settings: VisionViewModel = viewModel(),
    magnifyModeButtonState: MagnifyModeButtonState,
) {

    // This scope is tied to this composition and is cancelled when operatorMode leaves it. It
    // launches pager animations from the click lambdas and is also passed to PagerModeSync and the
    // page content.
    val scope = rememberCoroutineScope()

    // Page index equals ActionKind ordinal: there is one page per entry, and the pager starts on
    // value's page, so a value with ordinal 1 opens on page 1. The initial page is used only on
    // first composition; later changes to value reach the pager through PagerModeSync.
    val pagerState: PagerState =
        rememberPagerState(value.ordinal) {
            ActionKind.entries.size
        }


    // Keyed on Unit, so this runs once when operatorMode enters the composition.
    LaunchedEffect(Unit) {
        ResetPanelCoroutine(settings)
    }
    // pagerState is remembered, so this key does not change and one collector runs for the life of
    // this composable, holding the three mode callbacks.
    LaunchedEffect(pagerState) {
        PageChangeCollector(pagerState, onClickMove, onClickObservation, onClickTune)
    }
    // Restarts each time value changes, cancelling the previous run before starting a new one.
    LaunchedEffect(value) {
        PagerModeSync(value, pagerState, scope)
    }
    // expanded goes to the page content as isJoystickActionMode, and pagerScrollEnabled goes as
    // scrollEnabled. While either one holds true, user swiping on the pager is off.
    val expanded = remember { mutableStateOf(false) }
    val pagerScrollEnabled = remember { mutableStateOf(false) }
    // Recomputed only when one of its two inputs changes. The select lambdas read it at click
    // time, so they see the current lock state.
    val isPagerScrollEnabled =
        remember { derivedStateOf { pagerScrollEnabled.value.not() && expanded.value.not() } }

    // The 12dp bottom padding applies only on compact-height windows.
    Box(
        modifier = joystickModifier
            .fillMaxSize()
            .padding(bottom = if (windowSizeClass.windowHeightSizeClass == WindowHeightSizeClass.Compact) 12.dp else 0.dp),
        contentAlignment = Alignment.Companion.TopStart
    ) {

        Column(
            modifier = Modifier.Companion.align(Alignment.Companion.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {

            // weight(1f) gives the pager the column height left after the selector. On compact
            // height it also adds navigation bar insets as padding.
            val pagerModifier = Modifier.Companion
                .fillMaxWidth()
                .weight(1f)
                .then(
                    if (windowSizeClass.windowHeightSizeClass == WindowHeightSizeClass.Compact)
                        Modifier.Companion.navigationBarsPadding()
                    else Modifier.Companion
                )
            // userScrollEnabled repeats the condition in isPagerScrollEnabled inline.
            HorizontalPager(
                pagerState,
                modifier = pagerModifier.withTestTag("observation_operator_modes_pager"),
                userScrollEnabled = expanded.value.not() && pagerScrollEnabled.value.not()
            ) { page ->
                OperatorModePagerContent(
                    page = page,
                    onDoubleTap = onDoubleTap,
                    toggleFullScreen = toggleFullScreen,
                    onZoomChanged = onZoomChanged,
                    scope = scope,
                    isJoystickActionMode = expanded,
                    observationJoystickViewModel = observationJoystickViewModel,
                    enhanceEnabled = enhanceEnabled,
                    windowSizeClass = windowSizeClass,
                    isEnabledFlag = isEnabledFlag,
                    isEnabled = isEnabled,
                    onClickManualGoto = onClickManualGoto,
                    settings = settings,
                    joystickModifier = joystickModifier,
                    onClickTakePicture = onClickTakePicture,
                    onClickEnhance = onClickEnhance,
                    onClickMagnify = onClickMagnify,
                    onClickSearch = onClickSearch,
                    takePictureEnabled = takePictureEnabled,
                    enhanced = enhanced,
                    progressVisible = progressVisible,
                    takePictureProgressVisible = takePictureProgressVisible,
                    enhanceLabelVisible = enhanceLabelVisible,
                    goToAlignmentMode = goToAlignmentMode,
                    enhanceLabel = enhanceLabel,
                    magnifyModeButtonState = magnifyModeButtonState,
                    scrollEnabled = pagerScrollEnabled
                )
            }


            // Non-compact windows show the selector under the pager; compact-height windows use
            // the chip and dropdown drawn further down instead.
            if (windowSizeClass.windowHeightSizeClass != WindowHeightSizeClass.Compact) {

                Spacer(Modifier.height(16.dp))
                // Each select lambda animates the pager to its kind's ordinal page only while
                // swiping is allowed. It then always calls the matching callback, so the callback
                // still fires when the pager is locked.
                val onSelectObservation = {
                    if (isPagerScrollEnabled.value) {
                        scope.launch { pagerState.animateScrollToPage(ActionKind.Observation.ordinal) }
                    }
                    onClickObservation()
                }
                val onSelectMove = {
                    if (isPagerScrollEnabled.value) {
                        scope.launch { pagerState.animateScrollToPage(ActionKind.Move.ordinal) }
                    }
                    onClickMove()
                }
                val onSelectTune = {
                    if (isPagerScrollEnabled.value) {
                        scope.launch { pagerState.animateScrollToPage(ActionKind.Tune.ordinal) }
                    }
                    onClickTune()
                }
                // The selector gets the wrapped lambdas, not the raw callbacks, so a selection can
                // also move the pager.
                OperatorModeSelector(
                    Modifier,
                    enhanceEnabled,
                    windowSizeClass,
                    onSelectObservation,
                    onSelectMove,
                    onSelectTune,
                    isEnabled,
                    target,
                    value
                )
            }
        }

        // Compact-height windows replace the selector with a chip at the bottom start that opens a
        // dropdown.
        if (windowSizeClass.windowHeightSizeClass == WindowHeightSizeClass.Compact) {
            // This state is remembered inside a conditional branch, so it is dropped when the
            // window leaves compact height and starts closed when the window returns to it.
            val dropdownExpanded = remember { mutableStateOf(false) }
            // The arrow turns from 0 to 180 degrees linearly over 300ms; for example, 150ms after
            // opening it stands at 90 degrees.
            val rotation by animateFloatAsState(
                if (dropdownExpanded.value) {
                    180f
                } else {
                    0f
                },
                animationSpec = tween(
                    durationMillis = 300,                // duration of animation
                    easing = LinearEasing               // easing function
                ),
                label = "dropdown observation icon"
            )
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(16.dp),
                contentAlignment = Alignment.Companion.TopStart,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(Alignment.BottomStart)
                        .padding(bottom = 16.dp),
                    contentAlignment = Alignment.Companion.TopStart,
                ) {
                    ActionChips.actionChip(
                        modifier = Modifier.Companion.withTestTag("observation_dropdown_button"),
                        text = when (value) {
                            ActionKind.Move -> {
                                stringResource(R.string.move)
                            }

                            ActionKind.Observation -> {
                                stringResource(R.string.observation)
                            }

                            else -> {
                                stringResource(R.string.tune)
                            }
                        },
                        icon = { DropdownArrow(rotation) },
                        isWide = false,
                        onClick = {
                            dropdownExpanded.value = !dropdownExpanded.value
                        }
                    )
                    // The override makes the surface colour transparent for the dropdown only;
                    // every other colour is copied from the current scheme.
                    MaterialTheme(
                        colorScheme = MaterialTheme.colorScheme.copy(surface = Color.Transparent)
                    ) {
                        // Receives the same state holder that the chip toggles, together with
                        // value and the raw mode callbacks.
                        ObservationActionsDropDown(
                            dropdownExpanded,
                            value,
                            onClickMove,
                            onClickObservation,
                            onClickTune
                        )
                    }
                }
            }
        }
    }
}

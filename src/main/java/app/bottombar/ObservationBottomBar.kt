/*
 * Switches the observation bottom bar between three layouts chosen by an EnhancedVisionState: the
 * main tab bar, the joystick bar and the sliders bar. The caller owns the state. This composable
 * never changes it directly but asks for a change through onStateChange, then animates to whatever
 * state it is given next. Most parameters are passed straight through to the layout for the
 * current state, so adding or renaming one means updating both this signature and the matching
 * call below.
 */
package app.bottombar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bottombar.EnhancedVisionState

/**
 * Renders only from its parameters and reports intents through callbacks; moving between layouts
 * here happens only by calling onStateChange.
 */
@Composable
fun ObservationBottomBar(
    state: EnhancedVisionState,
    onStateChange: (EnhancedVisionState) -> Unit,
    showFadeAnimation: Boolean,
    controlsEnabled: Boolean,
    batteryEnergyState: BatteryEnergyState?,
    hasJoystickPluggedIn: Boolean,
    batteryReplaceMode: Boolean,
    isChannelSelectionOpen: Boolean,
    onTorchToggle: () -> Unit,
    onChannelSelected: (Int) -> Unit,
    onTabActivated: () -> Unit,
    onTabDeactivated: () -> Unit,
    showJoystickBarTopDivider: Boolean,
    onJoystickBarHeightChanged: (Dp) -> Unit,
    showJoystickScales: Boolean,
    showJoystickMarker: Boolean,
    joystickLeftSideContent: @Composable RowScope.() -> Unit,
    onJoystickProportionsReady: () -> Unit,
    slidersLeadingContent: @Composable () -> Unit,
    showSlidersDivider: Boolean,
    firstSliderValue: Double,
    onFirstSliderChange: (Double) -> Unit,
    secondSliderValue: Double,
    onSecondSliderChange: (Double) -> Unit,
    thirdSliderValue: Double,
    onThirdSliderChange: (Double) -> Unit,
    fourthSliderValue: Double,
    onFourthSliderChange: (Double) -> Unit,
    firstSliderDefault: Double?,
    secondSliderDefault: Double?,
    thirdSliderDefault: Double?,
    fourthSliderDefault: Double?,
    onSliderReset: (Int) -> Unit,
    minusButtonVisible: Boolean,
    minusButtonEnabled: Boolean,
    minusButtonSelected: Boolean,
    onMinusClick: () -> Unit,
    plusButtonVisible: Boolean,
    plusButtonEnabled: Boolean,
    plusButtonSelected: Boolean,
    onPlusClick: () -> Unit
) {

    // AnimatedContent keys on state, so only a change of the enum value starts a transition. Every
    // tween is 300 ms, so the slide and the fade end together. Both sides slide left, so returning
    // to MAIN_TABS moves in the same direction as leaving it.
    AnimatedContent(state,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(durationMillis = 300)
            ) + fadeIn(animationSpec = tween(durationMillis = 300)) togetherWith slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(durationMillis = 300)
            ) + fadeOut(animationSpec = tween(durationMillis = 300))
        },
        label = "ObservationBottomBarTransition")

    {  rootState ->

        when (rootState)
        {

            // rootState is used instead of state because during a transition AnimatedContent
            // composes the outgoing and incoming content, each with its own value. The two tab
            // callbacks request JOYSTICK_1 and SLIDERS only while controlsEnabled is true, so with
            // controls disabled the bar stays on the tabs.
            EnhancedVisionState.MAIN_TABS -> observationMainTabBar(
                null,
                showFadeAnimation,
                controlsEnabled,
                batteryEnergyState,
                hasJoystickPluggedIn,
                batteryReplaceMode,
                isChannelSelectionOpen,
                null,
                null,
                null,
                null,
                onTorchToggle,
                onChannelSelected,
                { if (controlsEnabled) onStateChange(EnhancedVisionState.JOYSTICK_1) },
                onTabActivated,
                { if (controlsEnabled) onStateChange(EnhancedVisionState.SLIDERS) },
                onTabDeactivated
            )

            // Leaving the joystick for MAIN_TABS is not gated by controlsEnabled; only entering it
            // from the tabs is.
            EnhancedVisionState.JOYSTICK_1 -> {

                 // The Box aligns the joystick bar to its top start, 15 dp below the top of the
                 // animated area.
                 Box(contentAlignment = Alignment.TopStart, modifier = Modifier
                    .padding(top = 15.dp)
                    .graphicsLayer {
                        transformOrigin = TransformOrigin.Companion.Center
                    }

                ) {

                    // Arguments are positional, so their order must match ObservationJoystickBar's
                    // parameter list; the lambda in seventh place asks for MAIN_TABS.
                    ObservationJoystickBar(
                        showJoystickBarTopDivider,
                        showJoystickScales,
                        showJoystickMarker,
                        0,
                        0,
                        onJoystickBarHeightChanged,
                        { onStateChange(EnhancedVisionState.MAIN_TABS) },
                        joystickLeftSideContent,
                        onJoystickProportionsReady
                    )
                }

            }

            EnhancedVisionState.SLIDERS -> {

                // The first argument is the sliders bar's way back to MAIN_TABS. The four slider
                // values, their callbacks and their nullable defaults follow in first-to-fourth
                // order and are forwarded unchanged, as is onSliderReset.
                observationSlidersBar(
                    { onStateChange(EnhancedVisionState.MAIN_TABS) },
                    showSlidersDivider,
                    slidersLeadingContent,
                    minusButtonVisible,
                    minusButtonEnabled,
                    minusButtonSelected,
                    onMinusClick,
                    plusButtonVisible,
                    plusButtonEnabled,
                    plusButtonSelected,
                    onPlusClick,
                    firstSliderValue,
                    onFirstSliderChange,
                    secondSliderValue,
                    onSecondSliderChange,
                    thirdSliderValue,
                    onThirdSliderChange,
                    fourthSliderValue,
                    onFourthSliderChange,
                    firstSliderDefault,
                    secondSliderDefault,
                    thirdSliderDefault,
                    fourthSliderDefault,
                    onSliderReset,
                    null
                )

            }

        }

    }

}

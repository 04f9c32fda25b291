/*
 * Builds the observation tuning pane: two mirrored vertical steppers at the left and right edges,
 * with a large auto mode button below them. ObservationTunePane reads every value from LiveData on
 * the VisionViewModel through observeAsState, so each new emission recomposes the pane. It turns
 * the view model's fractions into step indices for TuneStepper and hands stepper clicks back to
 * the view model through remembered SliderCallbacks instances. The enhanced and stabilized flags
 * together decide whether the steppers are enabled and which icons show. A reset flag for each
 * side fades in that side's title and mode name next to its stepper.
 */
package app.observation.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.widgets.ButtonSize
import app.widgets.TuneStepper
import app.widgets.UniButtons
import app.ui.theme.UniTheme
import app.ui.theme.GradientBrushes
import app.observation.LabelText
import app.observation.SubtitleLabel
import app.observation.TitleLabel
import app.observation.VisionViewModel
import app.onboarding2.UniWindowSize
import app.catalog.ui2.ActionTask
import app.home.SwitchLambda
import kotlin.math.roundToInt

/**
 * Lays out the two tuning columns and the auto mode row. windowSize only changes the stepper
 * height limit and whether a spacer comes before the auto mode button.
 */
@Composable
public fun ObservationTunePane(
    viewModel: VisionViewModel,
    showPanel: Boolean,
    windowSize: UniWindowSize
) {
    // Until the LiveData emits, each primary value uses its initial argument, so the first frame
    // shows SUBTITLE mode, zero progress, empty labels and no reset text.
    val primaryMode by viewModel.primaryModeLive.observeAsState(SubtitleLabel.SUBTITLE)
    val primaryProgress by viewModel.primaryProgressLive.observeAsState(0f)
    val primaryTitle by viewModel.primaryTitleLive.observeAsState("")
    val primaryModeName by viewModel.primaryModeNameLive.observeAsState("")
    val enablePrimaryReset by viewModel.primaryResetLive.observeAsState(false)
    
    // Mirrors the primary side, except that the secondary mode starts at TITLE, which gives 101
    // steps instead of 501 before the first emission.
    val secondaryMode by viewModel.secondaryModeLive.observeAsState(TitleLabel.TITLE)
    val secondaryProgress by viewModel.secondaryProgressLive.observeAsState(0f)
    val secondaryTitle by viewModel.secondaryTitleLive.observeAsState("")
    val secondaryModeName by viewModel.secondaryModeNameLive.observeAsState("")
    val enableSecondaryReset by viewModel.secondaryResetLive.observeAsState(false)
    
    // Defaults to false; with stabilized also false at first, both steppers start enabled.
    val isEnhanced by viewModel.enhancedVisionLive.observeAsState(false)
    // The state itself is handed to the auto mode click handler.
    val stabilizedState = viewModel.stabilizedLive.observeAsState(false)
    // Delegated read of the same State that goes to the button handler, so the enabled checks and
    // the handler never disagree about the value.
    val isStabilized by stabilizedState
    
    // Number of stepper positions depends on the current mode.
    val primarySteps = remember(primaryMode) {
        mutableStateOf(
            when (primaryMode) {
                // remember keyed on the mode recomputes the count only when the mode changes. Each
                // count is odd, so it spans an even number of intervals; for example, 101 steps
                // run from index 0 to 100.
                LabelText.emptyLabel, LabelText.blankLabel -> 51
                TitleLabel.TITLE -> 101
                SubtitleLabel.SUBTITLE -> 501
            }
        )
    }
    
    val secondaryStepsState = remember(secondaryMode) {
        mutableStateOf(
            when (secondaryMode) {
                // Same mapping for the secondary side, held in its own state so the two sides can
                // be in different modes at the same time.
                LabelText.emptyLabel, LabelText.blankLabel -> 51
                TitleLabel.TITLE -> 101
                SubtitleLabel.SUBTITLE -> 501
            }
        )
    }

    // 设置 top = 86.dp
    val panelModifier = Modifier
        .fillMaxSize()
        .padding(
            start = 16.dp,
            top = 86.dp,
            end = 16.dp
        )

    // Gap between a stepper card and its label column on each side.
    val spacing = 6.dp
    // Windows of compact height cap each stepper at 150dp so the pane still fits above the button
    // row; all other heights allow 250dp.
    val stepperHeight = if (windowSize.windowHeightSizeClass == WindowHeightSizeClass.Compact) 150.dp else 250.dp

    // The weighted Box takes all the height the bottom button row does not need.
    Column(
        modifier = panelModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f), 
            contentAlignment = Alignment.TopStart,
        ) {
            // displayCutoutPadding keeps both cards clear of any display cutout, and the bottom
            // padding separates them from the button row.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 22.dp)
                    .displayCutoutPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Row(
                    modifier = Modifier.align(
                        alignment = Alignment.CenterVertically
                    ),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Primary card: a rounded background with a gradient border, holding the
                    // stepper above its status icon.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .background(
                                color = UniTheme.currentColorScheme.panelBackground(),
                                shape = RoundedCornerShape(24.dp)
                            )
                            .border(
                                width = 1.dp,
                                brush = GradientBrushes.alphaGradient(
                                    UniTheme.currentColorScheme,
                                    1.0f
                                ),
                                shape = RoundedCornerShape(24.dp)
                            )
                            .padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // requiredHeightIn enforces the stepperHeight maximum even if the parent's
                        // constraints would allow a taller stepper.
                        val startStepperModifier = Modifier
                            .requiredHeightIn(max = stepperHeight)
                            .background(
                                color = UniTheme.currentColorScheme.stepperBackground(),
                                shape = RoundedCornerShape(32.dp)
                            )
                            .padding(
                                start = 8.dp
                            )
                        val taggedStartStepperModifier = startStepperModifier.setTestTag(
                            tag = "observation_edit_slider_button_start"
                        )
                        // Fractions become indices by multiplying by steps minus one and rounding.
                        // With primaryProgress 0.25 and 501 steps, the progress index is 125; with
                        // 51 steps, 0.25 gives 12.5, which roundToInt turns into 13. The enabled
                        // rule reduces to isEnhanced or not stabilized, so the stepper is off only
                        // when stabilized without enhanced vision. The callbacks are remembered
                        // per viewModel, so recompositions keep the same instances; the indices 0
                        // to 3 across both sides differ for each side and direction.
                        TuneStepper(
                            modifier = taggedStartStepperModifier,
                            initialValue = (viewModel.primaryValueState.value * (primarySteps.value - 1)).roundToInt(),
                            steps = primarySteps.value,
                            progress = (primaryProgress * (primarySteps.value - 1)).roundToInt(),
                            defaultValue = ((primarySteps.value - 1) * viewModel.primaryProgressState.value).roundToInt(),
                            onUpClick = remember(viewModel) { SliderCallbacks(viewModel, 0) },
                            onDownClick = remember(viewModel) { SliderCallbacks(viewModel, 1) },
                            enabled = !(!isEnhanced && isStabilized),
                            trackOrientation = Orientation.Vertical
                        )

                        // The drawable switches on isEnhanced alone; the stabilized flag has no
                        // effect on it.
                        Icon(
                            painter = painterResource(
                                id = if (isEnhanced) R.drawable.uni_visionx else R.drawable.uni_visionx_disable,
                            ),
                            contentDescription = "icon",
                            modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                                .size(24.dp),
                            tint = UniTheme.currentColorScheme.iconTint(),
                        )
                    }

                    // Label column for the primary side. Its 12dp bottom padding matches the
                    // card's bottom padding.
                    Column(
                        modifier = Modifier.padding(bottom = 12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Shown only while the primary reset flag is true. Enter and exit each
                        // combine a fade with a horizontal slide whose offset comes from a
                        // remembered LeftStartLambda.
                        AnimatedVisibility(
                            visible = enablePrimaryReset,
                            enter = fadeIn().plus(
                                slideInHorizontally(remember { LeftStartLambda(13) })
                            ),
                            exit = fadeOut().plus(
                                slideOutHorizontally(remember { LeftStartLambda(14) })
                            )
                        ) {
                            TunePaneContent(
                                titleText = primaryTitle,
                                modeText = primaryModeName
                            )
                        }
                    }
                }

                // Weighted spacer that takes the free width, pushing the secondary group against
                // the end edge.
                Spacer(Modifier.weight(1f))
                
    
                // The secondary group is mirrored, with the label column first and then the card,
                // so both label columns face the middle.
                Row(
                    modifier = Modifier.align(alignment = Alignment.CenterVertically),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.Bottom
                ) {
                    Column(
                        modifier = Modifier
                           .padding(bottom = 12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Uses the secondary reset flag. The same SwitchLambda argument drives
                        // both the slide in and the slide out.
                        AnimatedVisibility(
                            visible = enableSecondaryReset,
                            enter = fadeIn().plus(
                                slideInHorizontally(
                                    remember { SwitchLambda(14) }
                                )
                            ),
                            exit = fadeOut().plus(
                                slideOutHorizontally(
                                    remember { SwitchLambda(14) }
                                )
                            )
                        ) {
                            TunePaneContent(
                                titleText = secondaryTitle,
                                modeText = secondaryModeName
                            )
                        }
                    }
    
    
                    // The secondary card has the same style and padding as the primary one.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .background(
                                color = UniTheme.currentColorScheme.panelBackground(),
                                shape = RoundedCornerShape(24.dp)
                            )
                            .border(
                                width = 1.dp,
                                brush = GradientBrushes.alphaGradient(
                                    UniTheme.currentColorScheme,
                                    1.0f
                                ),
                                shape = RoundedCornerShape(24.dp)
                            )
                            .padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Same height cap and styling as the primary stepper, so both tracks stay
                        // the same size.
                        val endStepperModifier = Modifier
                            .requiredHeightIn(max = stepperHeight)
                            .background(
                                color = UniTheme.currentColorScheme.stepperBackground(),
                                shape = RoundedCornerShape(32.dp)
                            )
                            .padding(
                                start = 8.dp
                            )
                        val taggedEndStepperModifier = endStepperModifier.setTestTag(
                            tag = "observation_edit_slider_button_end"
                        )
                        // Same scaling as the primary stepper, using the secondary step count:
                        // secondaryProgress 0.5 in TITLE mode gives 0.5 × 100 = 50. Its enabled
                        // expression is the primary rule written directly, so the two steppers
                        // always enable and disable together.
                        TuneStepper(
                            modifier = taggedEndStepperModifier,
                            initialValue = (viewModel.secondaryValueState.value * (secondaryStepsState.value - 1)).roundToInt(),
                            steps = secondaryStepsState.value,
                            progress = (secondaryProgress * (secondaryStepsState.value - 1)).roundToInt(),
                            defaultValue = (viewModel.secondaryProgressState.value * (secondaryStepsState.value - 1)).roundToInt(),
                            onUpClick = remember(viewModel) { SliderCallbacks(viewModel, 2) },
                            onDownClick = remember(viewModel) { SliderCallbacks(viewModel, 3) },
                            enabled = isEnhanced || !isStabilized,
                            trackOrientation = Orientation.Vertical
                        )
                        
                        // Uses its own pair of drawables, chosen by the same isEnhanced flag.
                        Icon(
                            painter = painterResource(
                                id = if (isEnhanced) R.drawable.uni_visionx_secondary else R.drawable.uni_visionx_disabled
                            ),
                            contentDescription = "icon",
                            modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                                .size(24.dp),
                            tint = UniTheme.currentColorScheme.iconTint(),
                        )
                    }
                }
            }
        }

        // Button row below the weighted Box; it takes only the height it needs.
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only in compact height does a weighted spacer come before the button, taking the
            // free width ahead of it.
            if (windowSize.windowHeightSizeClass == WindowHeightSizeClass.Compact) Spacer(
                Modifier.weight(1f)
            )

            val autoModeModifier = Modifier.setTestTag(tag = "observation_edit_automode_button")
            // stabilizedState is passed as the State object rather than the Boolean, so a read
            // through it when clicked sees the current value. The remember keys rebuild the
            // handler if either key changes. The three trailing positional values fill the
            // parameters after onClick in order, and the last one follows isStabilized.
            UniButtons.Default.Default(
                modifier = autoModeModifier,
                size = ButtonSize.LARGE,
                text = stringResource(R.string.uni_automode),
                onClick = remember(viewModel, stabilizedState) { ActionTask(18, viewModel, stabilizedState) },
                true,
                false,
                isStabilized
            )
        }
    }
}

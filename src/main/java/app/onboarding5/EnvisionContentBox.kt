/*
 * Shows one onboarding step inside a fixed design stage that is scaled to fit the available area.
 * The stage is drawn at design size and then scaled by a graphics layer from its top-left corner.
 * A persistent image layer sits behind a column holding a top bar, the animated step content, a
 * next button and a bottom bar. The current `stepIndex` sets the top bar inset, the slide
 * direction, which step is shown and the active bottom bar position. Callbacks are passed through
 * to these pieces without change.
 */
package app.onboarding5

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SmartDisplay
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import compose.DeviceConfig

/**
 * `steps` must contain index `stepIndex`, because the animated content reads `steps[idx]`. `step`
 * supplies the kind that picks the top bar icon and the button gating, and `spacing` is passed on
 * as `screenWidth`.
 */
@Composable
fun EnvisionContentBox(
    device: DeviceConfig,
    step: envision.calibration.content.RalbeNiaOnboardingStep,
    stepIndex: Int,
    showFooter: Boolean,
    spacing: Float,
    onSkip: () -> Unit,
    enableAction: Boolean,
    onAction: () -> Unit,
    overlayVisible: Boolean,
    onFinish: () -> Unit,
    steps: List<envision.calibration.content.RalbeNiaOnboardingStep>,
    animate: Boolean,
    onStepChange: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    BoxWithConstraints() {
        // Clamping both sizes to at least 1 keeps `referenceSize` positive, so the stage sizes
        // below never become 0/0.
        val areaWidth = this@BoxWithConstraints.maxWidth.value.coerceAtLeast(1f)
        val areaHeight = this@BoxWithConstraints.maxHeight.value.coerceAtLeast(1f)

        // Scale factor relative to a 390 x 731 design stage
        val referenceSize = if (device.isTablet()) {
            // Tablets fit both axes. For example, a 780 x 1000 area gives min(2, 1.368) = 1.368,
            // which makes a stage of about 570 x 731.
            minOf(areaWidth / 390f, areaHeight / 731f)
        } else {
            // Phones scale by width only, so the stage is always 390 wide and its height varies.
            // For example, 780 x 1200 gives scale 2 and a stage of 390 x 600.
            areaWidth / 390f
        }

        // The stage is sized in design units so that, after scaling by `referenceSize`, it covers
        // the area exactly.
        val stageWidth = areaWidth / referenceSize
        val stageHeight = areaHeight / referenceSize

        // An unbounded wrap lets `requiredSize` exceed the incoming constraints. A (0, 0)
        // transform origin keeps the scaled stage anchored at the top-left; a centered origin
        // would shift it off the area.
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.TopStart, unbounded = true)
                .requiredSize(stageWidth.dp, stageHeight.dp)
                .graphicsLayer {
                    scaleX = referenceSize
                    scaleY = referenceSize
                    transformOrigin = TransformOrigin(0f, 0f)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Emitted before the column, so it draws underneath all of the step UI.
            persistentImageLayer(
                step = step,
                stepIndex = stepIndex,
                contentWidth = stageWidth,
                contentHeight = stageHeight,
                isInsetActive = showFooter,
                screenWidth = spacing
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The inset is active only after the first step, and the exit callback is given
                // only when `enableAction` is true.
                topBar(
                    isInsetActive = stepIndex > 0,
                    sideImage = when (step.kind) {
                        is envision.calibration.content.Welcome -> null
                        is envision.calibration.content.Tips -> Icons.Default.VerifiedUser
                        is envision.calibration.content.ButtonHighlight -> null
                        is envision.calibration.content.Videos -> Icons.Default.SmartDisplay
                    },
                    onSkip = onSkip,
                    onExit = if (enableAction) onAction else null
                )

                // A higher target index slides the new step in from the right while the old one
                // leaves to the left. Going back reverses both directions.
                AnimatedContent(
                    targetState = stepIndex,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    transitionSpec = {
                        if (this.targetState > this.initialState) {
                            (slideInHorizontally { it } + fadeIn()).togetherWith(
                                slideOutHorizontally { -it } + fadeOut()
                            )
                        } else {
                            (slideInHorizontally { -it } + fadeIn()).togetherWith(
                                slideOutHorizontally { it } + fadeOut()
                            )
                        }
                    },
                    label = "envisionStepOverlay"
                ) { idx ->
                    val s = steps[idx]
                    // Only the last step, and only while the action is disabled, receives
                    // `animate`. Every other step gets null.
                    val shouldAnimate = idx == steps.size - 1 && !enableAction

                    OnboardingStepView(
                        step = s,
                        isFinal = idx == steps.size - 1,
                        onFinish = onFinish,
                        onAction = onAction,
                        backgroundUri = null,
                        shouldAnimate = if (shouldAnimate) animate else null,
                        onStepChange = onStepChange,
                        onDismiss = onDismiss
                    )
                }

                // The button is gated when the current step kind is `ButtonHighlight`, and a click
                // calls `onFinish`.
                persistentNextButton(
                    isGated = step.kind is envision.calibration.content.ButtonHighlight,
                    overlayVisible = overlayVisible,
                    onClick = onFinish
                )

                bottomBar(
                    total = steps.size,
                    active = stepIndex
                )
            }
        }
    }
}

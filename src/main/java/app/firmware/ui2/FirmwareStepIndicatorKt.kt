/*
 * Draws a row of thin bars showing progress through up to five steps, with finished steps white,
 * later ones in the pending color and the current one flashing. StepIndicator picks each bar's
 * state from the one-based currentStep and hands the active bar to ActiveStepBar, which layers an
 * animated yellow border over a white one. When completed is true every bar is drawn as done.
 */
package app.firmware.ui2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import ui.components.AlertSeverity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import logging.logDebug
import modifiers.withBorder

@Composable
fun ActiveStepBar() {
    val infiniteTransition = rememberInfiniteTransition(label = "activeStepFlash")
    // Alpha runs from 1 to 0 over 1600 ms and back again, so one full flash cycle takes 3200 ms
    // and the bar fades between yellow and the white layer beneath.
    val yellowAmount by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1600, easing = LinearEasing
            ), repeatMode = RepeatMode.Reverse
        ),
        label = "yellowAmount"
    )
    val updateYellow = AlertSeverity.Update.color
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(4.dp)) {
        // White base layer
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .withBorder(2f, Color.White)
        )
        // Yellow overlay flashing in and out
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .withBorder(2f, updateYellow.copy(alpha = yellowAmount))
        )
    }
}

@Composable
fun StepIndicator(
    totalSteps: Int,
    currentStep: Int,
    modifier: Modifier,
    completed: Boolean,
) {
    val lg = AppLogger.instance
    logDebug("UniFirmwareStepIndicator: body evaluated", LogCategory.AppComposeRender)
    // Clamps the bar count to 1..5, so a total of 0 or less still draws one bar and 7 draws five;
    // currentStep is not clamped.
    val safeTotal = totalSteps.coerceIn(1, 5)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        repeat(safeTotal) { index ->
            val stepState = if (completed) StepState.Done else index.let { i ->
                when {
                    // currentStep is one-based: with currentStep 2, index 0 is done, index 1 is
                    // active and indices 2 onward are pending, while a currentStep of 0 leaves
                    // every bar pending.
                    currentStep > i + 1 -> StepState.Done
                    currentStep == i + 1 -> StepState.Active
                    else -> StepState.Pending
                }
            }
            // Equal weights split the row width evenly among the bars after the 8 dp gaps.
            Box(
                modifier = Modifier.weight(1f)
            ) {
                if (stepState == StepState.Active && !completed) {
                    ActiveStepBar()
                } else {
                    val activeColor: Color =
                        if (stepState == StepState.Pending) run { AppColors.pendingStepColor } else run { Color.White }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .withBorder(2f, activeColor)
                    )
                }
            }
        }
    }
}

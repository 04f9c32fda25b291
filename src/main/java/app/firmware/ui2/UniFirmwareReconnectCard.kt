/*
 * Shows a card while the firmware flow waits for the device to reconnect: a caller-supplied status
 * line followed by cycling dots, an indeterminate shimmer track, and a footer caption looked up by
 * resource key. The card holds no state of its own and only passes statusText through. Each
 * private piece owns its animation: AnimatedDots advances a counter from a coroutine loop, while
 * ShimmerBar measures its track and moves a highlight with an infinite transition's phase. Both
 * animations keep running until their composable leaves composition.
 */
package app.firmware.ui2

import ui.components.AlertSeverity
import app.filelog.AppLogger
import app.filelog.LogCategory
import modifiers.clipRounded
import app.widgets.roundedBackground
import app.resources2.ResourceLookup
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlinx.coroutines.delay

/** Animated middle dots shown while reconnecting. */
@Composable
private fun AnimatedDots() {
    // Remembered so the count survives recomposition, and reading intValue below makes each change
    // recompose the dots.
    val step = remember { mutableIntStateOf(0) }
    // Keyed on Unit, the loop starts once when the composable enters composition and is cancelled
    // when it leaves, so the endless loop does not outlive the card.
    LaunchedEffect(Unit) {
        while (true) {
            delay(400)
            // Modulo 3 keeps step in 0..2, cycling 0→1→2→0 every 400 ms for a 1.2 s round.
            step.intValue = (step.intValue + 1) % 3
        }
    }
    // step + 1 maps the counter to one, two or three middle dots.
    val dots = "\u00b7".repeat(step.intValue + 1)
    Text(dots, style = UniTypography.textStyle(TextRole.BodySecondary), color = Color.White)
}

/**
 * Subtle traveling highlight on a track — signals that work is in progress without implying a
 * numeric percentage.
 */
@Composable
private fun ShimmerBar() {
    val update = AlertSeverity.Update.color()
    // Track width in pixels, reported by onSizeChanged after layout; it stays 0 until the first
    // measurement.
    val widthPxState = remember { mutableIntStateOf(0) }
    val transition = rememberInfiniteTransition(label = "reconnectShimmer")
    val phase =
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(durationMillis = 1_600, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
            label = "shimmerPhase",
        )
    // Measured track width in dp; the highlight band is 45% of it and sweeps from fully left to fully right.
    val trackW = with(LocalDensity.current) { widthPxState.intValue.toDp() }
    val band = 0.45f * trackW
    // Example: a 200 dp track gives a 90 dp band, so phase 0 puts startX at -90 dp and phase 1 at
    // 200 dp. The band moves 290 dp in each 1.6 s cycle and then restarts from the left.
    val startX = phase.value * (trackW + band) - band
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clipRounded(4f)
                .background(AppColors.s75)
                .onSizeChanged { widthPxState.intValue = it.width },
        contentAlignment = Alignment.TopStart,
    ) {
        // Before the first measurement the width is 0 and the band would be 0 dp wide, so the
        // highlight is not drawn yet.
        if (widthPxState.intValue > 0) {
            // The gradient goes from alpha 0 at both edges to 0.85 in the centre, so the band
            // fades in and out instead of showing hard edges.
            Box(
                modifier =
                    Modifier
                        .offset(x = startX, y = 0.dp)
                        .width(band)
                        .height(8.dp)
                        .clipRounded(4f)
                        .background(
                            Brush.horizontalGradient(
                                colors =
                                    listOf(
                                        update.copy(alpha = 0f),
                                        update.copy(alpha = 0.85f),
                                        update.copy(alpha = 0f),
                                    ),
                            ),
                        ),
            )
        }
    }
}

@Composable
internal fun UniFirmwareReconnectCard(
    statusText: String,
    modifier: Modifier = Modifier,
) {
    // Logs each evaluation of the card body, which happens on the first composition and on every
    // recomposition.
    AppLogger.logDebug("UniFirmwareReconnectCard: body evaluated", LogCategory.AppComposeRender)
    val context = LocalContext.current

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .roundedBackground(8f, AppColors.cardBackground)
                .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the status text the width that is left after the dots are measured,
            // so the dots sit at the row's end.
            Text(
                statusText,
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = Color.White,
                modifier = Modifier.weight(1f),
            )
            AnimatedDots()
        }

        ShimmerBar()

        // The footer string comes from the resource key through ResourceLookup and uses the
        // current context.
        Text(
            ResourceLookup.getFormattedString(context, "firmware_update_reconnect_footer"),
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = AppColors.captionText,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

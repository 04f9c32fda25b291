/*
 * Shows two pill-shaped counters side by side: a frame count whose number animates on change, and
 * an elapsed-time clock worked out from a start timestamp. UniObservationCounters keeps the
 * current time in state, refreshes it once a second, and formats the gap since startTime as hours,
 * minutes and seconds. It then passes the count and the formatted text down to FrameCountCapsule
 * and TimeCapsule. The row's vertical offset and alpha come from animated states.
 */
package observation.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlinx.coroutines.delay

/**
 * The argument is a percentage of the shape's size, so 50 gives fully rounded ends whatever height
 * the capsule has.
 */
val CapsuleShape = RoundedCornerShape(50)

@Composable
fun FrameCountCapsule(frameCount: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .border(ObservationDockTokens.CapsuleBorderWidth, ObservationColors.frameBorder, CapsuleShape)
            .height(ObservationDockTokens.CapsuleHeight)
            .padding(horizontal = ObservationDockTokens.CapsuleHorizontalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_frames_sync),
            contentDescription = null,
            modifier = Modifier.size(ObservationDockTokens.IconSize),
            tint = ObservationColors.white
        )
        Spacer(Modifier.width(ObservationDockTokens.IconSpacing))
        // Each change of frameCount starts the transition, and the lambda is called with both the
        // outgoing and incoming counts while it runs, so each value is laid out with its own
        // width.
        AnimatedContent(
            targetState = frameCount,
            label = "frameCount_animation",
            transitionSpec = { ObservationAnimDurations.AnimContentStandard }
        ) { targetCount ->
            val numWidthPx = getMappedFrameCountWidth(targetCount)
            // The width comes from the pixel value getMappedFrameCountWidth returns for this
            // count, converted to dp with the current density. Tabular numerals give every digit
            // the same advance, so the text does not shift inside that box.
            Text(
                text = "sF:$targetCount",
                color = ObservationColors.white,
                fontSize = ObservationCounterTokens.TextSizeFrameCount,
                fontWeight = ObservationCounterTokens.FontWeightFrameCountVal,
                style = TextStyle(fontFeatureSettings = ObservationCounterTokens.FontFeatureTabularNums),
                modifier = Modifier.width(with(androidx.compose.ui.platform.LocalDensity.current) { numWidthPx.toDp() }),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
        }
    }
}

@Composable
fun TimeCapsule(text: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(ObservationColors.capsuleBackground, CapsuleShape)
            .border(ObservationDockTokens.CapsuleBorderWidth, ObservationColors.surface, CapsuleShape)
            .height(ObservationDockTokens.CapsuleHeight)
            .padding(horizontal = ObservationDockTokens.CapsuleHorizontalPadding),
        contentAlignment = Alignment.Center
    ) {
        // The "tnum" feature makes all digits the same width, so the clock text keeps a steady
        // width as the seconds tick.
        Text(
            text = text,
            color = ObservationColors.surface,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default,
                fontFeatureSettings = "tnum"
            )
        )
    }
}

@Composable
fun UniObservationCounters(
    startTime: Long,
    frameCount: Int,
    modifier: Modifier = Modifier
) {
    // Seeding the state with the current time means the first frame already shows the correct
    // elapsed value, before the timer's first tick.
    var currentTime by remember { mutableLongStateOf(System.currentTimeMillis()) }

    // Timer to update clock every second
    LaunchedEffect(Unit) {
        // Keyed on Unit, the loop starts once and runs while this composable stays in the
        // composition, and leaving it cancels the suspended delay. Each tick lands 1000 ms after
        // the previous update rather than on wall-clock second boundaries.
        while (true) {
            delay(1000L)
            currentTime = System.currentTimeMillis()
        }
    }

    // Determine time to display
    val timeDisplay = remember(startTime, currentTime) {
        // A startTime of zero or below is treated as not started and shows a zeroed clock.
        if (startTime <= 0L) {
            "00:00:00"
        } else {
            // Clamping to zero stops a startTime later than the current time from producing
            // negative fields.
            val elapsedMillis = max(0L, currentTime - startTime)
            val elapsedSeconds = elapsedMillis / 1000
            // For example, 3,725,000 ms gives 3725 s, so 1 hour, 125 s % 3600 / 60 = 2 minutes and
            // 5 seconds, shown as "01:02:05". Hours do not wrap at 24, and past 99 they print with
            // more than two digits.
            val hours = elapsedSeconds / 3600
            val minutes = (elapsedSeconds % 3600) / 60
            val seconds = elapsedSeconds % 60
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    // Offset and alpha animations for the counters row
    val bottomOffset by animateDpAsState(
        targetValue = 0.dp,
        animationSpec = tween(durationMillis = 300),
        label = "counters_offsetY"
    )
    val contentAlpha by animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 300),
        label = "counters_alpha"
    )

    Row(
        // The offset is read inside a lambda, in the layout phase
        modifier = modifier
            .offset { IntOffset(0, bottomOffset.roundToPx()) }
            .alpha(contentAlpha),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ObservationDockTokens.CounterGap)
    ) {
        // Left Capsule: Frame Count
        FrameCountCapsule(
            frameCount = frameCount
        )

        // Right Capsule: Elapsed Time
        TimeCapsule(
            text = timeDisplay
        )
    }
}

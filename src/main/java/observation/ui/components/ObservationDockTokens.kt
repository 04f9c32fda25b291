package observation.ui.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Sizes of the observation dock's counter capsules (frame count and elapsed time). */
object ObservationDockTokens {
    val CapsuleBorderWidth = 1.dp
    val CapsuleHeight = 28.dp
    val CapsuleHorizontalPadding = 10.dp
    val IconSize = 16.dp
    val IconSpacing = 4.dp
    val CounterGap = 8.dp
}

object ObservationCounterTokens {
    val TextSizeFrameCount = 14.sp
    val FontWeightFrameCountVal = FontWeight.Medium
    /** Tabular digits keep every digit the same width. */
    const val FontFeatureTabularNums = "tnum"
}

object ObservationAnimDurations {
    /** The old count fades out while the new one fades in. */
    val AnimContentStandard: ContentTransform
        get() = fadeIn(tween(200)) togetherWith fadeOut(tween(200))
}

/** Width in pixels that the frame count text takes: the "sF:" prefix and one slot per digit. */
@Composable
fun getMappedFrameCountWidth(count: Int): Float =
    with(LocalDensity.current) { ((3 + count.toString().length) * 9).dp.toPx() }

/*
 * Builds Compose pieces for an observation capture screen: a top bar with a close button, a header
 * that lays out a target title next to counters, and the title text itself.
 * ObservationTargetAndCounters picks a layout based on whether the target string is empty and
 * whether counters are shown. It passes title drawing to ObservationTargetTitle, which uppercases
 * the text and can shrink it to fit. Two small helpers scale sizes against a reference height and
 * write a boolean state.
 */
package app.observation.ui

import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import observation.ui.components.UniObservationCounters
import ui.buttons.CloseButtons

/**
 * Divisor in scaleByHeight, so a size is unchanged at this height; for example, scaleByHeight(16f,
 * 1624f) gives 16 * 1624 / 812 = 32 dp.
 */
private const val BOOTING_REFERENCE_HEIGHT_DP = 812f

// Scales a size proportionally against the reference height.
fun scaleByHeight(size: Float, height: Float): Dp = Dp(size * height / BOOTING_REFERENCE_HEIGHT_DP)

/**
 * Writing to MutableState schedules any composable that reads this state to recompose.
 */
fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
internal fun ObservationSlewingNavBar(
    onClose: () -> Unit,
    modifier: Modifier
) {
    Row(
        modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CloseButtons.ButtonClose(onClose)
        // The weighted spacer takes all remaining width, which keeps the close button alone at the
        // start edge.
        Spacer(Modifier.weight(1f))
    }
}

@Composable
internal fun ObservationTargetAndCounters(
    target: String,
    centerText: Boolean,
    autoSizeTitle: Boolean,
    displayCounters: Boolean,
    counters: Long,
    remoteButtonPressCounter: Int,
) {
    val hasName = target.isNotEmpty()
    // Centered titles get at most 2 lines, and start-aligned titles get 3 before the ellipsis cuts
    // them off.
    val maxLines = if (centerText) 2 else 3
    val align = if (centerText) TextAlign.Center else TextAlign.Start
    // Order matters: the combined name-and-counters case must come before the name-only case. An
    // empty target with counters hidden draws nothing.
    when {
        !hasName && displayCounters -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                UniObservationCounters(counters, remoteButtonPressCounter, Modifier)
            }
        }

        hasName && displayCounters -> {
            // Name left, counters aligned right across the full width
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // The weight gives the title only the width left after the spacer and counters, so
                // a long title ellipsizes instead of pushing the counters off the right edge.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    ObservationTargetTitle(
                        title = target,
                        maxLines = maxLines,
                        textAlign = align,
                        autoSize = autoSizeTitle
                    )
                }
                Spacer(Modifier.width(10.dp))
                UniObservationCounters(counters, remoteButtonPressCounter, Modifier)
            }
        }

        // Reached only when counters are hidden, so the title gets the full width.
        hasName -> {
            ObservationTargetTitle(
                title = target,
                maxLines = maxLines,
                textAlign = align,
                autoSize = autoSizeTitle,
                modifier = Modifier.fillMaxWidth()
            )
        }

        else -> {}
    }
}

@Composable
internal fun ObservationTargetTitle(
    title: String,
    maxLines: Int,
    textAlign: TextAlign,
    autoSize: Boolean,
    modifier: Modifier = Modifier,
) {
    val style = UniTypography.textStyle(TextRole.TitleH1)
    val maxSize1 = style.fontSize
    val titleForced = title.uppercase()
    val style1 = style.copy(
        color = AppColors.titleText,
        textAlign = textAlign
    )
    // The H1 size is the upper bound and 70% of it is the lower bound; for example, 30 sp can step
    // down to 21 sp before the ellipsis applies.
    val autoSize1 = if (autoSize) {
        TextAutoSize.StepBased(
            minFontSize = maxSize1 * 0.7f,
            maxFontSize = maxSize1
        )
    } else {
        // Passing null keeps the fixed H1 font size.
        null
    }
    BasicText(
        text = titleForced,
        modifier = modifier,
        style = style1,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        autoSize = autoSize1
    )
}

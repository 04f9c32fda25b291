/*
 * Renders a firmware transfer progress card with a label, a whole-number percentage, a rounded
 * track whose fill animates toward the clamped progress, and a caption row for elapsed and
 * estimated remaining time. UniFirmwareTransferCard clamps the fraction once and passes it to
 * TimeLabels. TimeLabels keeps its own clock, ticking once per second, and extrapolates the
 * remaining time from the average rate so far. formatDuration turns that estimate into a localized
 * phrase, and every caption string is looked up by key through ResourceLookup.
 */
package app.firmware.ui2

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.resources2.ResourceLookup
import ui.components.AlertSeverity as StatusTone
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.modifiers.ModifierExtensions
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.ceil
import kotlin.math.roundToInt

@Composable
fun UniFirmwareTransferCard(label: String, progressFraction: Double, startTimeMillis: Long?, modifier: Modifier, showTimeEstimate: Boolean = true) {
    AppLogger.log("UniFirmwareTransferCard: body evaluated", LogCategory.AppComposeRender)
    // Clamping keeps the percentage text within 0–100 and the fill width fraction valid, so an
    // input of 1.2 becomes 1.0.
    val raw = progressFraction.coerceIn(0.0, 1.0)
    // Remembered so the animation state survives recomposition; it starts at the first value, so
    // the bar does not grow from zero on first display.
    val animatedProgress = remember { Animatable(raw.toFloat()) }
    // Keyed on raw, so each new progress value relaunches the effect and the animation retargets
    // toward it.
    LaunchedEffect(raw) {
        animatedProgress.animateTo(raw.toFloat())
    }
    val cornerRadius = 8.dp
    val innerCornerRadius = 4.dp
    val cardBg = AppColors.cardBackground
    Column(
        modifier = ModifierExtensions.roundedBackground(cornerRadius, cardBg, modifier.fillMaxWidth()).padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(cornerRadius),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1.0f), color = Color.White, style = UniTypography.textStyle(TextRole.BodySecondary))
            // toInt truncates, so 0.999 still shows 99% until the fraction reaches exactly 1.0.
            Text("${(raw * 100).toInt()}%", color = Color.White, style = UniTypography.textStyle(TextRole.BodySecondary))
        }
        // Progress track with the animated fill on top
        Box(ModifierExtensions.roundedBackground(innerCornerRadius, AppColors.trackBackground, Modifier.fillMaxWidth().height(8.dp))) {
            // The fill width follows the animated value rather than raw, so the bar can briefly
            // trail the percentage text.
            Box(ModifierExtensions.roundedBackground(innerCornerRadius, StatusTone.Update.color(), Modifier.fillMaxWidth(animatedProgress.value).height(8.dp)))
        }
        TimeLabels(startTimeMillis, raw, showTimeEstimate)
    }
}

@Composable
fun TimeLabels(
	startTimeMillis: Long?,
	raw: Double,
	showTimeEstimate: Boolean,
) {
    val context = LocalContext.current
    // The clock lives in state, so each write triggers recomposition and recomputes the elapsed
    // time and estimate.
    val clockMillis = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The loop restarts whenever startTimeMillis changes and stops only when this composable
    // leaves composition.
    LaunchedEffect(startTimeMillis) {
        // Refresh the clock so the elapsed time and ETA keep updating
        while (true) {
            delay(1000L)
            clockMillis.longValue = System.currentTimeMillis()
        }
    }
    // With no start time, start equals the clock, so elapsed is zero and neither label is shown.
    val start = startTimeMillis ?: clockMillis.longValue
    val elapsedMs = clockMillis.longValue - start
    // A start time later than the clock is floored to zero elapsed.
    val elapsedSec: Double = (if (elapsedMs < 0L) 0L else elapsedMs) / 1000.0
    // Extrapolate the remaining time from the average rate so far
    val remainingSec: Double?
    if (elapsedSec < 1.0 || raw < 0.05) {
        remainingSec = null
    } else {
        val rate = raw / elapsedSec
        if (rate <= 0.0) {
            remainingSec = null
        } else {
            val remaining = (1.0 - raw) / rate
            remainingSec = if (remaining < 0.0) 0.0 else remaining
        }
    }
    val shouldShowElapsed = elapsedSec >= 1.0
    val shouldShowEta = showTimeEstimate && remainingSec != null
    if (shouldShowElapsed || shouldShowEta) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (shouldShowElapsed) {
                // Formats as minutes and seconds. For example, 125.7 s truncates to 125, which
                // shows as 02:05.
                val elapsedSecInt = elapsedSec.toInt()
                Text(
                    ResourceLookup.getFormattedString(context, "firmware_update_elapsed", String.format("%02d:%02d", elapsedSecInt / 60, elapsedSecInt % 60)),
                    color = AppColors.secondaryText,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                )
            }
            // The weighted spacer pins the estimate to the right edge even when the elapsed label
            // is absent.
            Spacer(Modifier.weight(1.0f))
            if (shouldShowEta && remainingSec != null) {
                Text(
                    ResourceLookup.getFormattedString(context, "firmware_update_eta", formatDuration(context, remainingSec)),
                    color = AppColors.secondaryText,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                )
            }
        }
    }
}

private fun formatDuration(
	context: Context,
	seconds: Double,
): String {
    // NaN, infinite and non-positive estimates fall back to the under-one-minute phrase.
    if (!seconds.isFinite() || seconds <= 0.0) {
        return ResourceLookup.getFormattedString(context, "duration_less_than_one_minute")
    }
    if (seconds < 60.0) {
        return ResourceLookup.getFormattedString(context, "duration_less_than_one_minute")
    }
    // Truncated seconds decide exactness. 180.4 s gives exactly 3 min, 150 s gives ceil(2.5), so
    // less than 3 min, and 725 s rounds 12.08 to about 12 min.
    val wholeSeconds = seconds.toInt()
    return if (seconds < 600.0) {
        if (wholeSeconds % 60 == 0) {
            ResourceLookup.getFormattedString(context, "duration_x_min", wholeSeconds / 60)
        } else {
            ResourceLookup.getFormattedString(context, "duration_less_than_x_min", ceil(seconds / 60.0).toInt())
        }
    } else {
        ResourceLookup.getFormattedString(context, "duration_around_x_min", (seconds / 60.0).roundToInt())
    }
}

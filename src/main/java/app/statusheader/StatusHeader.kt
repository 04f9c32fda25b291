/*
 * Builds a card-style header showing a device's name and battery, a mode rail, a status line with
 * an optional last-transfer line, and, depending on the status, an animated value slider or a
 * transfer progress row. statusHeader is the only non-private function here; it stacks the private
 * row composables top to bottom inside a padded, rounded Column and passes each row only the
 * parameters it reads. Which optional sections appear depends only on status and on whether
 * lastTransfer is null, so callers change the card by recomposing it with new arguments. The
 * opt-in is needed because lastTransferRow uses kotlin.time Clock and Instant.
 */
@file:OptIn(ExperimentalTime::class)

package app.statusheader

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.device.BatteryIcon
import app.ui.border.subtleBorder
import app.statusheader.ValueSliderContent
import app.statusheader.ModeRail
import app.statusheader.TransferProgressBars
import app.stackinfo.ModeValue
import app.stackinfo.ProgressContent
import java.util.UUID
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * lastTransferRow uses this for its indicator dot; statusRow declares its own local dotColor,
 * which shadows this one inside that row.
 */
private val dotColor = Color(0xFF4CD964)
/**
 * These are the sizes the BatteryIcon is forced to in deviceStatusRow before it is scaled down.
 */
private val iconWidth = 52.dp
private val iconHeight = 24.dp

/**
 * The name takes all leftover width through weight(1f). The battery slot exists only when
 * batteryLevel is non-null, so a null level removes the slot rather than leaving a 30dp gap.
 */
@Composable
private fun deviceStatusRow(
    deviceName: String,
    batteryLevel: Int?,
    charging: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.src_resources_drawables_phone_overlay),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(AppColors.textPrimary)
        )
        Text(
            text = deviceName,
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleH3)
        )
        if (batteryLevel != null) {
            // The 30x16dp Box fixes the slot's layout size. requiredSize makes the icon measure
            // 52x24dp regardless of those bounds, centred in the Box. scale(0.6f) shrinks only the
            // drawing, to about 31.2x14.4dp, so the icon fits the slot visually without changing
            // layout.
            Box(
                modifier = Modifier
                    .width(30.dp)
                    .height(16.dp),
                contentAlignment = Alignment.Center
            ) {
                BatteryIcon(
                    percentage = batteryLevel,
                    modifier = Modifier
                        .requiredSize(iconWidth, iconHeight)
                        .scale(0.6f),
                    isCharging = charging
                )
            }
        }
    }
}

/**
 * Shows a dot, the relative age of the last transfer and, when distance is known, a proximity
 * suffix. The age is read from Clock.System.now() during composition, so the text only advances
 * when this row recomposes.
 */
@Composable
private fun lastTransferRow(instant: Instant, distance: Int?) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(dotColor)
        )

        val now = Clock.System.now()
        val duration = now - instant
        // A future instant gives a negative duration, which clamps to 0 and lands in the first
        // branch.
        val seconds = duration.inWholeSeconds.coerceAtLeast(0L)
        val timeText =
            when {
                seconds < 60L -> stringResource(R.string.recent_transfer_more_1pm)
                seconds < 300L -> stringResource(R.string.recent_transfer_more_5pm)
                seconds < 3600L ->
                    stringResource(R.string.recent_transfer_minutes, (seconds / 60).toInt())

                seconds < 86400L ->
                    stringResource(R.string.recent_transfer_hours, (seconds / 3600).toInt())

                else ->
                    stringResource(R.string.recent_transfer_more_days, (seconds / 86400).toInt())
            }

        // A null distance adds nothing, and any value under 10, negatives included, picks the
        // nearby string. Otherwise the value is formatted with a metre suffix, e.g. 25 becomes "25
        // m". The result is appended directly to timeText.
        val distanceText =
            if (distance == null) ""
            else if (distance < 10) stringResource(R.string.device_nearby)
            else stringResource(R.string.device_distance, "$distance m")
        Text(
            text = timeText + distanceText,
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodyCaption)
        )
    }
}

/**
 * Neither when below has an else branch, so every ProgressContent value must appear in both, and a
 * new value needs a colour and a label added here.
 */
@Composable
private fun statusRow(status: ProgressContent) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tool, HandingOff, TransferingData and TransferComplete share the same colour value as
        // the file-level dotColor. Reading, Writing, Receiving and Saving share another value.
        val dotColor =
            when (status) {
                ProgressContent.Tool -> Color(0xFF4CD964)
                ProgressContent.Reading -> Color(0xFF2B82F6)
                ProgressContent.Writing -> Color(0xFF2B82F6)
                ProgressContent.Receiving -> Color(0xFF2B82F6)
                ProgressContent.Saving -> Color(0xFF2B82F6)
                ProgressContent.HandingOff -> Color(0xFF4CD964)
                ProgressContent.TargetLock -> Color(0xFFFF453A)
                ProgressContent.TransferingData -> Color(0xFF4CD964)
                ProgressContent.TransferComplete -> Color(0xFF4CD964)
                ProgressContent.TransferFailed -> Color(0xFFFF9500)
            }
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(dotColor)
        )

        // Each status maps to an integer that stringResource uses as a string resource id.
        val labelRes =
            when (status) {
                ProgressContent.Tool -> 2131886864
                ProgressContent.Reading -> 2131886869
                ProgressContent.Writing -> 2131886874
                ProgressContent.Receiving -> 2131886870
                ProgressContent.Saving -> 2131886861
                ProgressContent.HandingOff -> 2131886863
                ProgressContent.TargetLock -> 2131886873
                ProgressContent.TransferingData -> 2131886865
                ProgressContent.TransferComplete -> 2131886866
                ProgressContent.TransferFailed -> 2131886868
            }
        Text(
            text = stringResource(labelRes),
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodyCaption)
        )
    }
}

/**
 * Fixed 24dp-tall column holding a 4dp bar drawn by TransferProgressBars, then a row with the
 * percentage on the left. When secondsLeft is given, a remaining-time estimate is pushed to the
 * right by the weighted Spacer.
 */
@Composable
private fun transferProgressRow(
    fraction: Float,
    secondsLeft: Int?,
    highlighted: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
        ) {
            TransferProgressBars(
                fraction = fraction,
                highlighted = highlighted,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // toInt truncates toward zero, so 0.456 shows 45% and 0.999 shows 99%. Values outside
            // 0..1 are shown as they are.
            val percentage = (fraction * 100).toInt()
            Text(
                text = "$percentage%",
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodyCaption)
            )
            Spacer(modifier = Modifier.weight(1f))
            if (secondsLeft != null) {
                // Anything under 60, negatives included, reads "< 1 min".
                val timeText =
                    if (secondsLeft < 60) {
                        "< 1 min"
                    } else {
                        // round up to whole minutes
                        val totalMins = (secondsLeft + 59) / 60
                        // Worked values: 61 gives 2, shown as "< 2 min"; 3600 gives 60, shown as
                        // "< 1h"; 3700 gives 62, shown as "< 1h 2min".
                        if (totalMins < 60) {
                            "< $totalMins min"
                        } else {
                            val h = totalMins / 60
                            val m = totalMins % 60
                            if (m == 0) "< ${h}h" else "< ${h}h ${m}min"
                        }
                    }
                Text(
                    text = timeText,
                    color = AppColors.textSecondary,
                    style = UniTypography.textStyle(TextRole.BodyCaption)
                )
            }
        }
    }
}

/**
 * The caller's modifier is applied first, then full width, then the clip to the 8dp rounded shape,
 * then background, border and 16dp inner padding. Clipping comes before background so the fill
 * follows the rounded corners; swapping the two would draw square corners.
 */
@Composable
fun statusHeader(
    deviceName: String,
    status: ProgressContent,
    mode: ModeValue,
    modifier: Modifier = Modifier,
    batteryLevel: Int? = null,
    charging: Boolean = false,
    fraction: Float = 0.0f,
    secondsLeft: Int? = null,
    lastTransfer: Instant? = null,
    distance: Int? = null,
    highlighted: Boolean = false,
    uuid: UUID
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground)
            .subtleBorder(8.dp)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        deviceStatusRow(
            deviceName = deviceName,
            batteryLevel = batteryLevel,
            charging = charging
        )

        // uuid is used only here, passed through to ModeRail.
        ModeRail(uuid = uuid)

        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            statusRow(status = status)
            // When lastTransfer is null this line is omitted without animation, and distance is
            // then never shown.
            if (lastTransfer != null) {
                lastTransferRow(instant = lastTransfer, distance = distance)
            }
        }

        // Shown only while status is TargetLock. On entry the content fades in while sliding down
        // from half its own height above; on exit it fades out while sliding back up.
        AnimatedVisibility(
            visible = status == ProgressContent.TargetLock,
            enter = fadeIn() + slideInVertically(initialOffsetY = { -it / 2 }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { -it / 2 })
        ) {
            ValueSliderContent()
        }

        // Visible for TransferingData and TransferFailed, so the bar stays on screen after a
        // failure with highlighted set to true, while TransferComplete hides it. This condition
        // never overlaps the TargetLock one above, so at most one animated section shows at a
        // time.
        AnimatedVisibility(
            visible = status == ProgressContent.TransferingData ||
                status == ProgressContent.TransferFailed,
            enter = fadeIn() + slideInVertically(initialOffsetY = { -it / 2 }),
            exit = fadeOut() + slideOutVertically(targetOffsetY = { -it / 2 })
        ) {
            transferProgressRow(
                fraction = fraction,
                secondsLeft = secondsLeft,
                highlighted = status == ProgressContent.TransferFailed,
            )
        }
    }
}

/*
 * Shows three wheels for hours, minutes and seconds and passes the chosen duration to onConfirm as
 * a total number of seconds. The starting text is parsed into wheel positions held in three
 * remembered state values. Choosing 8 hours shrinks the minute and second wheels to a single "00"
 * entry and forces their effective values to 0. Those effective values feed both the displayed
 * total and the value sent on confirm. The confirm pill is tappable only when the total is above
 * zero.
 */
package app.duration

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.ui3.WheelPicker

/**
 * Bottom sheet with hour / minute / second drum pickers. Durations are limited to 8h; at 8h the
 * minute and second drums collapse to 00. The confirm button is disabled while the total is 0s.
 */
@Composable
fun DurationPickerSheet(
    initialDuration: String?,
    onConfirm: (Long) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Parse initial duration to set initial drum positions
    val initialTotal = if (initialDuration.isNullOrBlank()) {
        // Null or blank input starts at 0h 1m 0s, so confirm is enabled as soon as the sheet
        // appears.
        Triple(0, 1, 0)
    } else {
        // Matches text such as "1h 30m 0s" anywhere in the string, with optional spaces between
        // parts; input like "90m" has no match and falls back to 0h 1m 0s.
        val regex = Regex("(\\d+)h\\s*(\\d+)m\\s*(\\d+)s")
        val cleaned = initialDuration.trim()
        regex.find(cleaned)?.let {
            // Each part is clamped to its wheel's range; for example, "12h 75m 5s" becomes 8, 59,
            // 5, and then shows as 8h 00m 00s because hours are at 8.
            val h = it.groupValues[1].toIntOrNull()?.coerceIn(0, 8) ?: 0
            val m2 = it.groupValues[2].toIntOrNull()?.coerceIn(0, 59) ?: 1
            val s = it.groupValues[3].toIntOrNull()?.coerceIn(0, 59) ?: 0
            Triple(h, m2, s)
        } ?: Triple(0, 1, 0)
    }

    // remember has no keys, so if initialDuration changes after the first composition the wheels
    // are not reset.
    var hSelected by remember { mutableIntStateOf(initialTotal.first) }
    var mSelected by remember { mutableIntStateOf(initialTotal.second) }
    var sSelected by remember { mutableIntStateOf(initialTotal.third) }

    // mSelected and sSelected may keep old values while hours are at 8; these derived values are
    // used for the wheels, the total and the confirmed result. For example, h=8 and m=30 gives 0.
    val actualMSelected = if (hSelected >= 8) 0 else mSelected
    val actualSSelected = if (hSelected >= 8) 0 else sSelected

    val hValues = (0..8).map { "%d".format(it) }
    // At 8 hours the list holds only "00", so the only valid index is 0.
    val mValues = (0..(if (hSelected >= 8) 0 else 59)).map { "%02d".format(it) }
    val sValues = (0..(if (hSelected >= 8) 0 else 59)).map { "%02d".format(it) }

    // For example, 1h 2m 3s gives 3600 + 120 + 3 = 3723.
    val totalSelectedSeconds = hSelected * 3600 + actualMSelected * 60 + actualSSelected
    val canConfirm = totalSelectedSeconds > 0

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
            .background(AppColors.sheetBackground)
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ── Title ──
        Text(
            text = stringResource(R.string.duration_picker_title),
            style = AppTypography.styleFor(TextRole.TitleH2),
            color = AppColors.textPrimary
        )

        Spacer(modifier = Modifier.height(24.dp))

        // ── Drum Rollers ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // heures
            WheelPicker(items = hValues, initialIndex = hSelected, onSelectedChange = {
                hSelected = it
                if (it >= 8) {
                    // Zeroing the stored values as well means that moving hours back below 8
                    // starts the other wheels at 00 rather than at their old positions.
                    mSelected = 0
                    sSelected = 0
                }
            })
            Text("h", color = AppColors.textSecondary, fontSize = 16.sp, modifier = Modifier.padding(horizontal = 4.dp))

            // minutes
            WheelPicker(items = mValues, initialIndex = actualMSelected.coerceAtMost(mValues.size - 1), onSelectedChange = { mSelected = it })
            Text("m", color = AppColors.textSecondary, fontSize = 16.sp, modifier = Modifier.padding(horizontal = 4.dp))

            // secondes
            WheelPicker(items = sValues, initialIndex = actualSSelected.coerceAtMost(sValues.size - 1), onSelectedChange = { sSelected = it })
            Text("s", color = AppColors.textSecondary, fontSize = 16.sp, modifier = Modifier.padding(horizontal = 4.dp))
        }

        Spacer(modifier = Modifier.height(24.dp))

        // ── Confirmation ──
        // Always-visible Confirm pill; disabled when 0s selected.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12))
                .background(if (canConfirm) AppColors.accent else AppColors.accent.copy(alpha = 0.4f))
                .then(
                    if (canConfirm) Modifier.clickable {
                        // Reads the state when the pill is tapped and adds it up as Long; for
                        // example, 8h gives 28800.
                        val h = hSelected
                        val m = actualMSelected
                        val s = actualSSelected
                        onConfirm(h * 3600L + m * 60L + s)
                    } else Modifier
                ),
            contentAlignment = Alignment.Center
        ) {
            // When confirm is disabled the label fades to 40% alpha along with the background, and
            // without the clickable modifier taps do nothing.
            Text(
                text = stringResource(R.string.confirm_action),
                style = AppTypography.styleFor(TextRole.BodyPrimary),
                color = if (canConfirm) AppColors.textPrimary else AppColors.textPrimary.copy(alpha = 0.4f)
            )
        }
    }
}

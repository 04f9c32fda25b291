/*
 * Renders a selectable card for one calibration mode, with a localized title and description on
 * the left and an animated radio indicator on the right. ModeCard picks resource keys from the
 * mode, builds the clickable row, and passes only the selected flag to the private RadioDot.
 * RadioDot animates a progress value between 0 and 1 and scales its inner dot by that value. The
 * caller owns the selection: a click only calls onSelect, and the card shows whatever selected it
 * is given next.
 */
package app.ui.calibration

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.resources2.resourceString
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import envision.calibration.steps.CalibrationMode
import ui.components.AlertSeverity

/**
 * Card and radio dimensions are shared by every ModeCard, so all mode options line up with one
 * another.
 */
private val CardPadding = 16.dp
private val CardCornerRadius = 12.dp
private val CardTextSpacing = 6.dp

private val RadioRowSpacing = 16.dp
private val RadioSize = 22.dp
private val RadioDotSize = 10.dp
private val RadioBorderWidth = 1.5.dp

@Composable
internal fun ModeCard(
    mode: CalibrationMode,
    selected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val context = LocalContext.current

    // When enabled is false, the row is drawn at 0.38 alpha and clickable is turned off, so
    // onSelect is never called. Role.RadioButton lets accessibility services announce the card as
    // a radio option. Clip comes before background so that the surface fill follows the rounded
    // corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0.38f)
            .clip(RoundedCornerShape(CardCornerRadius))
            .background(AppColors.surface)
            .clickable(
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onSelect
            )
            .padding(CardPadding),
        horizontalArrangement = Arrangement.spacedBy(RadioRowSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left after the fixed 22.dp radio, so a
        // long description wraps instead of pushing the dot off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CardTextSpacing)
        ) {
            Text(
                text = context.resourceString(
                    when (mode) {
                        CalibrationMode.LANDSCAPE -> "envision_calib360_mode_terrestrial_title"
                        CalibrationMode.SKYMAP -> "envision_calib360_mode_celestial_title"
                    }
                ),
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.textPrimary
            )
            Text(
                text = context.resourceString(
                    when (mode) {
                        CalibrationMode.LANDSCAPE -> "envision_calib360_mode_terrestrial_description"
                        CalibrationMode.SKYMAP -> "envision_calib360_mode_celestial_description"
                    }
                ),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary
            )
        }

        RadioDot(selected = selected)
    }
}

@Composable
private fun RadioDot(selected: Boolean) {
    // The dot size is driven by an animation, not the flag: when selected changes, progress moves
    // between 0 and 1 over 150 ms.
    val progress by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = tween(150),
        label = "calibrationRadioDot"
    )

    Box(
        modifier = Modifier
            .size(RadioSize)
            .border(
                width = RadioBorderWidth,
                color = if (selected) AlertSeverity.Normal.color() else AppColors.outline,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // At progress 0 the inner box is not composed at all. At 0.5 the dot is 5.dp wide (10.dp ×
        // 0.5), and it grows to 10.dp inside the 22.dp ring.
        if (progress > 0f) {
            Box(
                modifier = Modifier
                    .size(RadioDotSize * progress)
                    .background(AlertSeverity.Normal.color(), CircleShape)
            )
        }
    }
}

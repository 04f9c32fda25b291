/*
 * Draws a titled slider card and turns touch positions into slider values. sliderCell stacks a
 * title and caption above a 24dp-high gradientSlider. gradientSlider converts a fixed 6dp track
 * thickness and 10dp thumb radius to pixels. It passes them, with the density, fraction, range and
 * callback, to AccountOkRecomposeScope, whose result is applied to the BoxWithConstraints scope.
 * dispatchPosition maps a pixel position on the track to a value in the range.
 */
@file:JvmName("SliderComponents")

package app.statusheader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.helpers.roundedClip
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.ui.border.subtleBorder

@Composable
fun gradientSlider(
    fraction: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    modifier: Modifier,
) {
    val density = LocalDensity.current
    val thickness = with(density) { 6.dp.toPx() }
    val thumbRadius = with(density) { 10.dp.toPx() }
    BoxWithConstraints(
        modifier = modifier,
        content = { AccountOkRecomposeScope(
            density,
            fraction,
            valueRange,
            onValueChange,
            thickness,
            thumbRadius
        )(this) }
    )
}

@Composable
fun sliderCell(
    title: String,
    subtitle: String,
    fraction: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
) {
    // Padding comes last in the chain, so it insets the title and slider within the card's
    // background and border rather than adding space outside them.
    Column(
        modifier =
                modifier
                    .fillMaxWidth()
                    .roundedClip(8f)
                    .background(AppColors.cardBackground)
                    .subtleBorder(8.dp)
                    .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = AppTypography.textStyle(TextRole.BodyPrimary), color = AppColors.primaryText)
            Text(subtitle, style = AppTypography.textStyle(TextRole.BodyCaption), color = AppColors.secondaryText)
        }
        gradientSlider(
            fraction = fraction,
            onValueChange = onValueChange,
            valueRange = valueRange,
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
        )
    }
}

// Maps a horizontal position on the track to a value within valueRange
fun dispatchPosition(
    totalWidthPx: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    positionPx: Float,
) {
    // The position is divided by the width and clamped, so touches left of the track report the
    // range start and touches past its end report the range end; e.g. width 200, position 50 and
    // range 0..10 give 0.25 and report 2.5.
    val normalized = (positionPx / totalWidthPx).coerceIn(0f, 1f)
    onValueChange.invoke(valueRange.start + normalized * (valueRange.endInclusive - valueRange.start))
}

/*
 * Builds a rounded card that collapses to a clickable header and, when expanded, shows a
 * two-by-two grid of mission values plus an optional survey row. ScienceMissionParameters renders
 * each cell through ScienceMissionParameter, which stacks two texts. Expansion state is owned by
 * the caller: the header click only calls onExpend. The expanded flag drives three things
 * together: the arrow's animated rotation, the card's animated height and whether the details are
 * composed at all.
 */
package app.science.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme

/**
 * The caller's modifier comes before the 4dp padding, so a weight or fillMaxWidth passed in sizes
 * the outer cell and the padding sits inside it. The first argument is drawn on top in primaryText
 * style, the second below it in secondaryText style.
 */
@Composable
fun ScienceMissionParameter(modifier: Modifier, label: String, value: String) {

    Column(
        modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            color = UniTheme.currentColorScheme.textColor,
            style = AppTypography.primaryText
        )
        Text(
            text = value,
            color = UniTheme.currentColorScheme.secondaryTextColor,
            style = AppTypography.secondaryText
        )
    }
}

/**
 * Nothing here stores expansion. If the caller does not flip expanded inside onExpend, clicks have
 * no visible effect.
 */
@Composable
fun ScienceMissionParameters(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    ra: String,
    dec: String,
    expo: String,
    gain: String,
    survey: String?,
    onExpend: () -> Unit
) {
    // Animates between 0 and 180 degrees, so the arrow points down when collapsed and flips to
    // point up when expanded; intermediate frames rotate it smoothly through sideways.
    val angle: Float by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f
    )

    // clip must come before background, or the card color would paint square corners past the 8dp
    // rounding. animateContentSize smooths the height jump when the details column enters or
    // leaves.
    Column(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(UniTheme.currentColorScheme.cardColor)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable is applied before padding, so the 16dp vertical padding is part of the touch
        // area rather than dead space around it.
        Row( // expander
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onExpend)
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text( // title of section
                text = stringResource(R.string.mission_overview),
                color = UniTheme.currentColorScheme.textColor,
                style = AppTypography.primaryText
            )
            Spacer(Modifier.width(8.dp))
            Icon(
                painter = painterResource(id = R.drawable.arrow_down),
                contentDescription = "",
                modifier = Modifier
                    .graphicsLayer { rotationZ = angle },
                tint = UniTheme.currentColorScheme.textColor
            )
        }

        // When collapsed, the details are not composed at all, so the card is only the header row.
        if (expanded) {
            Column(
                Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each cell takes weight 1f beside an 8dp spacer, so the two cells split what
                    // remains equally: a 300dp row gives 146dp each. The passed value fills the
                    // top line and the resource string the line under it.
                    ScienceMissionParameter(Modifier.weight(1f), ra, stringResource(R.string.mission_object))
                    Spacer(Modifier.width(8.dp))
                    ScienceMissionParameter(Modifier.weight(1f), dec, stringResource(R.string.mission_object_position))
                }
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    ScienceMissionParameter(Modifier.weight(1f), expo, stringResource(R.string.mission_exposure_time))
                    Spacer(Modifier.width(8.dp))
                    ScienceMissionParameter(Modifier.weight(1f), gain, stringResource(R.string.mission_gain))
                }
                // With survey null, the 16dp bottom spacer follows the gain row directly.
                if (survey != null) {
                    ScienceMissionParameter(Modifier.fillMaxWidth(), survey, stringResource(R.string.mission_survey))
                }

                // Bottom padding for the details, since this column sets only horizontal padding.
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/*
 * Draws a mission player card on a rounded, theme-colored surface. A header row puts a one-line
 * title and subtitle beside a 40dp start/stop button, and below it sit a thin progress bar and a
 * row with the acquired and total durations. The incoming progress is animated before it sets the
 * width of the bar's fill, so changes glide instead of jumping. The button passes clicks on only
 * while controls are enabled, and its icon shows the playing state from updating. Durations arrive
 * as ready-made strings, and the card only displays them.
 */
@file:JvmName("SciencePlayerKt")

package app.science.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme as UiTheme

/**
 * Player card: mission title over a subtitle next to a start/stop button,
 * then a progress bar and a row with the acquired and total durations.
 */
@Composable
fun SciencePlayer(
    rootModifier: Modifier,
    missionModeName: String,
    missionSubtitle: String,
    formattedDurationAcquired: String,
    durationTotal: String,
    playProgress: Float,
    updating: Boolean,
    controlsEnabled: Boolean,
    onStartStopClicked: () -> Unit,
) {
    // This yields a value that moves toward playProgress over several frames. For example, a jump
    // from 0.2 to 0.6 sweeps the fill through the fractions in between.
    val animatedProgress by animateFloatAsState(playProgress)
    // The surface color is read once from the theme's local color scheme and used as the card
    // background.
    val backgroundColor = UiTheme.localColorScheme.current.surface()

    // The background is applied before the padding, so the rounded 8dp surface also lies under the
    // 16dp horizontal and 8dp vertical inner padding.
    Column(
        modifier =
            rootModifier
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column all the width left after the 40dp button and the 8dp
            // gap. Its fixed 40dp height matches the button, so the two text lines center against
            // it.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .height(40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // With one line and an ellipsis, a long mission name is cut off instead of
                // wrapping and making the header taller.
                Text(
                    text = missionModeName,
                    color = UiTheme.getCurrentColorScheme().primaryText(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.title,
                )
                Text(
                    text = missionSubtitle,
                    color = UiTheme.getCurrentColorScheme().primaryText(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.subtitle,
                )
            }
            
            // When controlsEnabled is false, the clickable is disabled and taps do nothing. The
            // icon also receives that flag as its tint switch.
            Card(
                backgroundColor = UiTheme.getCurrentColorScheme().cardBackground(),
                modifier =
                    Modifier
                        .clickable(enabled = controlsEnabled) { onStartStopClicked() }
                        .size(40.dp),
                content = {
                    PlayStopButtonIcon(
                        playing = updating,
                        tinted = controlsEnabled,
                    )
                },
            )
        }
        Spacer(
            modifier =
                Modifier.height(8.dp),
        )
        // Progress bar: a track with a fill whose width follows the
        // animated progress.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The full-size track is drawn first, so the fill card, declared after it, sits on top
            // and covers it from the left edge.
            Card(
                modifier = Modifier.matchParentSize(),
                backgroundColor = UiTheme.getCurrentColorScheme().trackBackground,
                content = { },
            )
            // The fill width is the animated fraction of the track width. For example, 0.25 fills
            // a quarter of the 8dp-high bar.
            Card(
                modifier =
                    Modifier.fillMaxHeight()
                        .fillMaxWidth(animatedProgress),
                backgroundColor =
                    if (playProgress < 1f) {
                        UiTheme.getCurrentColorScheme().activeColor
                    } else {
                        UiTheme.getCurrentColorScheme().inactiveColor
                    },
                content = { },
            )
        }
        Spacer(
            modifier =
                Modifier.height(8.dp),
        )
        // SpaceBetween pins the acquired duration to the left edge and the total duration to the
        // right edge.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = formattedDurationAcquired,
                color = UiTheme.getCurrentColorScheme().primaryText(),
                style = AppTypography.label,
            )
            Text(
                text = durationTotal,
                color = UiTheme.getCurrentColorScheme().primaryText(),
                style = AppTypography.label,
            )
        }
    }
}

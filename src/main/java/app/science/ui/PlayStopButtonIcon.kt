/*
 * Draws a 24dp icon, centered in a Box, that shows the stop drawable when playing is true and the
 * play arrow when it is false. The tinted flag picks its color: the value of
 * EnumLabels.currentColorLong() when true, the theme's iconColor when false.
 */
package app.science.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.observation.EnumLabels
import app.ui.theme.UniTheme

@Composable
fun PlayStopButtonIcon(playing: Boolean, tinted: Boolean) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painterResource(
                id = if (playing) R.drawable.baseline_stop_24 else R.drawable.baseline_play_arrow_24
            ),
            contentDescription = "play/stop button icon",
            modifier = Modifier
                .size(24.dp),
            tint = if (tinted) EnumLabels.currentColorLong() else UniTheme.currentColorScheme.iconColor
        )
    }
}

/*
 * Draws a horizontal progress bar: an 8dp-tall, full-width track with an inner fill whose width
 * fraction is the progress value. Both the fraction and the fill color are animated over 300ms, so
 * changes slide rather than jump. Track and default fill colors come from the current theme
 * scheme.
 */
package app.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * progress is used as a width fraction of the track, e.g. 0.25 fills a quarter of its width.
 */
@Composable
fun ProgressBar(modifier: Modifier = Modifier, progress: Float, color: Color = app.ui.theme.AppTheme.currentColorScheme().progressColor) {
    val trackColor = app.ui.theme.AppTheme.currentColorScheme().trackColor
    Box(
        modifier = modifier
            .roundedBackground(4f, trackColor)
            .fillMaxWidth()
            .height(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // When progress changes, the fill width animates from its current value toward the new one
        // instead of snapping.
        val animatedProgress by animateFloatAsState(progress, tween(300))
        val animatedColor by animateColorAsState(color, tween(300))
        // fillMaxHeight makes the fill match the track's 8dp height.
        Box(
            modifier = Modifier
                .roundedBackground(4f, animatedColor)
                .fillMaxWidth(animatedProgress)
                .fillMaxHeight()
        )
    }
}

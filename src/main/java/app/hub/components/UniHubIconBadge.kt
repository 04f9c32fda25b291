/*
 * Draws a circular badge with a coloured soft shadow and a faint black shadow under a filled
 * circle. The circle has a gradient ring and a white-tinted icon centred inside it.
 */
package app.hub.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Both the coloured shadow and the ring's gradient come from colors, so this one argument styles
 * the whole glow around the badge.
 */
@Composable
fun UniHubIconBadge(
    drawableId: Int,
    size: Dp = 54.dp,
    colors: AccountOkRecomposeScope,
    modifier: Modifier = Modifier,
) {
    // Used as the image's size rather than as padding: about 59 percent of the badge width, so the
    // default 54 dp gives a 32 dp icon.
    val iconPadding = size * 0.5925926f
    // Modifiers draw in chain order, so the two shadows sit behind the fill and the 1.5 dp border
    // is painted over the fill's edge.
    Box(
        modifier = modifier
            .shadow(
                elevation = 10.dp,
                shape = CircleShape,
                ambientColor = colors.shadowColor,
                spotColor = colors.shadowColor,
            )
            .shadow(
                elevation = 2.dp,
                shape = CircleShape,
                ambientColor = Color.Black.copy(alpha = 0.25f),
                spotColor = Color.Black.copy(alpha = 0.25f),
            )
            .size(size)
            .background(
                color = AppColors.badgeBackground,
                shape = CircleShape,
            )
            .border(
                width = 1.5.dp,
                brush = Brush.horizontalGradient(colors.gradientColors),
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(drawableId),
            contentDescription = null,
            modifier = Modifier.size(iconPadding),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }
}

/*
 * Draws a circular icon button. A square box of the given width is clipped to a circle, filled
 * with the background color and outlined with a thin gradient stroke. A white-tinted icon is
 * centered inside it.
 */
package ui.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.applyPressEffect

@Composable
fun RoundButton(
    iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = 46.dp,
    height: Dp = 28.dp, // Не используется
    backgroundColor: Color = AppColors.roundButtonBackground
) {
    // Fades from 20% white at the top to fully transparent at the bottom, so the 0.8dp border
    // reads as a highlight along the upper edge only.
    val strokeBrush = Brush.verticalGradient(
        listOf(
            Color.White.copy(alpha = 0.2f),
            Color.White.copy(alpha = 0f)
        ))

    // size(width) sets both sides to the width, so the default is a 46dp circle. Clipping happens
    // before the background so the fill stays round.
    Box(
        modifier = modifier
            .applyPressEffect(onClick = onClick)
            .size(width)
            .clip(CircleShape) // Обрезка формы
            .background(backgroundColor)
            .border(
                width = 0.8.dp,
                brush = strokeBrush,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The tint paints every visible pixel white whatever the drawable's own colors. Fit scales
        // it into 28dp while keeping its aspect ratio.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(Color.White )
        )
    }
}

/*
 * Builds a frosted-panel look on any modifier. It clips to the shape, layers a translucent tint
 * and a faint white wash, then draws a thin gradient border along the same shape.
 */
package app.ui.border

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

fun Modifier.glassSurface(shape: RoundedCornerShape): Modifier {
    // Clipping first keeps both backgrounds inside the rounded corners.
    val mod: Modifier = this.clip(shape)
    val color = AppColors.glassTint.copy(alpha = 0.88f)
    val mod2: Modifier = mod.background(color)
    val mod3: Modifier = mod2.background(Color.White.copy(alpha = 0.13f))
    val dp = 0.8f.dp
    val colorArray = arrayOf(
        Color.White.copy(alpha = 0.35f),
        Color.White.copy(alpha = 0.07f)
    )
    // With no start or end given, the gradient runs diagonally from the top-left corner, so the
    // border fades from brighter to dimmer.
    val brush = Brush.linearGradient(listOf(*colorArray))
    return mod3.border(dp, brush, shape)
}

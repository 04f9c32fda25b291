/*
 * Overloads of the glow border and shadow modifiers taking the stroke width as a Dp instead of a
 * config.
 */
package app.glow

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

fun Modifier.drawGlowBorder(
    shape: RoundedCornerShape,
    brush: Brush,
    strokeWidth: Dp
): Modifier = drawWithContent {
    drawContent()
    
    // Drawn after the content so the stroke sits on top; a Stroke straddles the outline, half
    // inside and half outside.
    drawOutline(
        outline = shape.createOutline(size, layoutDirection, this),
        brush = brush,
        style = Stroke(width = strokeWidth.toPx())
    )
}

fun Modifier.drawGlowShadow(
    shape: RoundedCornerShape,
    brush: Brush,
    strokeWidth: Dp
): Modifier = drawWithContent {
    drawContent()
    
    // Twice the given width, e.g. 4.dp becomes 8.dp.
    drawOutline(
        outline = shape.createOutline(size, layoutDirection, this),
        brush = brush,
        style = Stroke(width = strokeWidth.toPx() * 2)
    )
}

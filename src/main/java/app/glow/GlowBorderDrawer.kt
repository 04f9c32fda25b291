/*
 * Modifiers that paint a gradient stroke along a rounded shape on top of the content, with widths
 * taken from UniGlowConfig; the shadow variant draws twice as wide.
 */
package app.glow

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke

internal fun Modifier.drawGlowBorder(
    shape: RoundedCornerShape,
    brush: Brush,
    config: UniGlowConfig
): Modifier = drawWithContent {
    drawContent()
    // The outline is rebuilt each draw from the current size and layout direction.
    val outline = shape.createOutline(size, layoutDirection, this)
    val strokeWidth = config.lineWidth.toPx()
    drawOutline(
        outline = outline,
        brush = brush,
        style = Stroke(width = strokeWidth)
    )
}

internal fun Modifier.drawGlowShadow(
    shape: RoundedCornerShape,
    brush: Brush,
    config: UniGlowConfig
): Modifier = drawWithContent {
    drawContent()
    val outline = shape.createOutline(size, layoutDirection, this)
    // With the default 3.dp lineWidth this gives 6.dp.
    val strokeWidth = config.lineWidth.toPx() * 2
    drawOutline(
        outline = outline,
        brush = brush,
        style = Stroke(width = strokeWidth)
    )
}

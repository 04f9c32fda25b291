/*
 * Draws a row of equal dots after a fixed left offset. The dot at highlightedIndex gets
 * highlightColor and all others get fadedColor. An index outside 0 until count highlights no dot.
 */
package app.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

@Composable
fun LineScopeUpdate(
    count: Float,
    modifier: Modifier,
    highlightColor: Color,
    fadedColor: Color,
    highlightedIndex: Int
) {
    val scale = 1.2f
    val positionScale = 1.3f

    // --- DOT SIZES ---
    val dotSize = 8.dp * scale
    val dotSpacing = 6.dp * scale

    // Horizontal offset before the first dot
    val startX = 12.dp * positionScale

    // Width uses count as a Float, but the loop draws count.toInt() dots; for example, count 3
    // gives 15.6 + 28.8 + 14.4 = 58.8 dp.
    Canvas(
        modifier = modifier
            .height(8.dp * scale)
            .width(
                (startX + count * dotSize + (count - 1) * dotSpacing)
            )
    ) {
        // Radius is half of 9.6 dp, so neighbouring dots leave a 7.2 dp gap and the row height
        // equals one diameter.
        val radius = dotSize.toPx() / 2f
        val centerY = size.height / 2f

        for (i in 0 until count.toInt()) {
            val dotColor = if (highlightedIndex == i) highlightColor else fadedColor

            drawCircle(
                color = dotColor,
                radius = radius,
                center = Offset(
                    x = (startX.toPx()) + i * (dotSize.toPx() + dotSpacing.toPx()),
                    y = centerY
                )
            )
        }
    }
}

/*
 * Draws a row of dots whose highlight slides left to right in an endless loop. A coroutine
 * advances a fractional position, and the Canvas draw block reads it, so each change redraws the
 * row. Dots within one unit of that position blend toward failaColor and grow a bar and a trailing
 * second circle. They also push every later dot to the right.
 */
package app.widgets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.abs

//todo: refactor
@Composable
private fun DotSpinnerCanvas(textLength: Int, activeColor: Color, failaColor: Color, scale: Float) {
    // Fractional index of the highlight, from 0 up to textLength; remember keeps it across
    // recompositions.
    val activeDotPosition = remember { mutableStateOf(0f) }
    // Keyed on Unit, the loop starts once, keeps the textLength it first captured, and is
    // cancelled when the composable leaves composition.
    LaunchedEffect(Unit) {
        while (true) {
            activeDotPosition.value = 0f
            while (activeDotPosition.value < textLength) {
                // Each step moves 0.04 of a dot after at least 8 ms, so crossing one dot takes 25
                // steps, about 200 ms or more.
                activeDotPosition.value += 0.04f
                delay(8L)
                // Wrapping to 0 here keeps the condition true, so for a positive textLength the
                // inner loop never exits.
                if (activeDotPosition.value >= textLength) {
                    activeDotPosition.value = 0f
                }
            }
            // Reached only when textLength is zero or less; the delay keeps that outer loop
            // suspending between passes.
            delay(8L)
        }
    }

    // --- DOT SIZES ---
    val dotSize = 4f * scale
    val dotSpacing = 6f * scale
    val arcLength = 8f * scale
    val arcGap = 6f * scale

    // Width is scale × (14 × textLength + 14) dp; for example, three dots at scale 1 give 56 dp.
    Canvas(
        modifier = Modifier
            .fillMaxHeight()
            .width((textLength * (dotSize * 2 + dotSpacing) + arcGap + arcLength).dp)
    ) {
        // Dots are drawn along the top edge, centred one radius down
        val centerY = dotSize

        // Horizontal position in unscaled units
        var xCursor = 0f
        for (i in 0 until textLength) {
            val dist = abs(i - activeDotPosition.value)
            var color = activeColor
            if (dist < 1f) {
                // At dist 0 the dot is fully failaColor, and near dist 1 it is almost activeColor;
                // dist 0.25 mixes 75% failaColor with 25% activeColor.
                color = Color(
                    red = failaColor.red * (1 - dist) + activeColor.red * dist,
                    green = failaColor.green * (1 - dist) + activeColor.green * dist,
                    blue = failaColor.blue * (1 - dist) + activeColor.blue * dist,
                    alpha = failaColor.alpha * (1 - dist) + activeColor.alpha * dist
                )
            }

            // Ranges from 0 to 4; at position 2.5, dots 2 and 3 each have dist 0.5 and arcProgress
            // 2.
            val arcProgress = if (dist < 1f) (1 - dist) * 4 else 0f
            val dotRadius = dotSize
            val dotX = 4 + xCursor
            // Draw dot
            drawCircle(
                color = color,
                radius = dotRadius,
                center = Offset(dotX * scale, centerY)
            )

            // If arcing between dots
            if (dist < 1f) {

                // Arc draw (fake path)
                drawRect(
                    color = color,
                    topLeft = Offset(dotX * scale, 0f),
                    size = Size(arcProgress * scale * 2, arcLength),
                )
                // Draw second dot temporarily
                drawCircle(
                    color = color,
                    radius = dotRadius,
                    center = Offset((arcProgress * 2 + dotX) * scale, centerY)
                )
            }

            // Each dot advances 14 units plus 2 × arcProgress, so at position 2.5 dot 3 shifts by
            // 4 units and dot 4 by 8; drawing multiplies these units by scale.
            xCursor = arcProgress * 2 + 8 + 6 + xCursor
        }
    }
}

/*
 * Serves as the Canvas draw lambda: each frame it draws rippleCount pairs of stroked circles. Each
 * ring's progress is derived from the shared phase and drives both its radius and its fade.
 */
package app.envision.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class RippleCircleDrawer(
    private val outerColor: Color,
    private val innerColor: Color,
    private val phase: State<Float>,
    private val rippleCount: Int
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The base is half the shorter side. A ring starts at 0.55 of this and reaches 1.65 of it
        // as progress nears 1.
        val maxRadius = drawScope.size.minDimension / 2f
        val strokeWidth = with(drawScope) { 6.dp.toPx() }
        // Each ring is shifted by an equal share of the phase; it grows and fades out as its progress rises.
        for (ripple in 0 until rippleCount) {
            // The subtraction spreads the rings evenly, and the wrap keeps progress in 0 to 1. For
            // example, with phase 0.2 and rippleCount 3, ring 2 gives 0.2 - 0.667 = -0.467, which
            // wraps to 0.533. With rippleCount 0 the loop never runs, so no division happens.
            val progress = (phase.value - ripple / rippleCount.toFloat())
                .let { if (it < 0f) it + 1f else it }
            val fadeOut = 1f - progress
            val alpha = fadeOut * 0.85f
            val radius = maxRadius * (0.55f + progress * 1.1f)
            // The outer alpha is fadeOut squared times 0.51, so it fades faster than the inner
            // stroke. At progress 0.533, fadeOut is 0.467, giving an outer alpha of about 0.11 and
            // an inner alpha of about 0.40.
            val color = outerColor.copy(alpha = fadeOut * 0.6f * alpha)
            drawScope.drawCircle(
                color = color,
                radius = radius,
                style = Stroke(width = strokeWidth)
            )
            // This thin stroke is drawn after the 6 dp stroke at the same radius, so it sits on
            // top as a brighter core line.
            drawScope.drawCircle(
                color = innerColor.copy(alpha = alpha),
                radius = radius,
                style = Stroke(width = with(drawScope) { 2.dp.toPx() })
            )
        }
    }
}

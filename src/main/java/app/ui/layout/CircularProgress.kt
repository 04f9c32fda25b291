/*
 * Draws an endlessly spinning arc on a Canvas. One infinite transition drives two angles from 0 to
 * 360 over the same duration: the head moves linearly and the tail follows a smoothstep curve, so
 * the arc between them grows and shrinks each cycle.
 */
package app.ui.layout

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun UniCircularProgress(
    modifier: Modifier,
    strokeWidth: Dp = 3.dp,
    color: Long = AppColors.ProgressIndicator.toArgb().toLong(),
    durationMillis: Int = 2800,
) {
    // Both angles come from this one transition so they restart together at the end of every
    // cycle.
    val transition = rememberInfiniteTransition(label = "UniCircularProgress")
    val headAngle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "head",
    )
    // At fraction 0.25 the smoothstep gives 0.15625, so the tail is at 56.25° while the head is at
    // 90°; at 0.5 both are at 180°.
    val tailAngle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            // Non-linear easing so the tail drifts relative to the head
            animation = tween(
                durationMillis = durationMillis,
                easing = remember { Easing { fraction -> fraction * fraction * (3f - 2f * fraction) } },
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "tail",
    )
    Canvas(modifier = modifier) {
        // Insetting by half the stroke width keeps the stroke inside the canvas bounds.
        val inset = strokeWidth.toPx() / 2f
        // Subtracting 90 starts the arc at 12 o'clock. The sweep is taken modulo 360, so at
        // fraction 0.75 (head 270°, tail 303.75°) it is 326.25°, and at 0.5 it is 0°.
        drawArc(
            color = Color(color),
            startAngle = tailAngle - 90f,
            sweepAngle = (headAngle - tailAngle + 360f) % 360f,
            useCenter = false,
            topLeft = Offset(inset, inset),
            size = Size(size.width - 2 * inset, size.height - 2 * inset),
            style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
        )
    }
}

/*
 * Turns each drag step into a joystick reading. The offset is accumulated and kept inside a circle
 * of the given radius, then mapped to a swipe direction with a haptic tick on change and reported
 * as scaled deltas. Each call builds on the values the caller's Animatables currently hold.
 */
package observation.ui.components

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

class DragChangeHandler(
    private val radius: Float,
    private val view: View,
    private val offsetX: Animatable<Float, *>,
    private val offsetY: Animatable<Float, *>,
    private val directionState: MutableState<SwipeDirection>,
    private val scope: CoroutineScope,
    private val onDelta: ((Int, Int, Boolean) -> Unit)?,
    private val useDp: Boolean
) : Function2<PointerInputChange, Offset, Unit> {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        val newX = offsetX.value + dragAmount.x
        val newY = offsetY.value + dragAmount.y
        // Keep the offset inside the circle of the given radius
        val distance = sqrt(newY * newY + newX * newX)
        val (clampedX, clampedY) = if (distance < radius) {
            newX to newY
        } else {
            // Scales the point back onto the rim along the same ray, e.g. radius 100 and (120,
            // 160) at distance 200 become (60, 80).
            newX * radius / distance to newY * radius / distance
        }
        scope.launch { animateOffsets(offsetX, clampedX, offsetY, clampedY) }
        val angle = atan2(clampedY, clampedX) * 180f / PI.toFloat()
        // Since radius + y < radius exactly when y < 0, this tests whether the offset points
        // upward on screen, where y grows downward.
        val labelRadius = radius + clampedY
        // && binds tighter than ||, so each Right and Left case is split by whether the offset
        // lies above or below the centre.
        val newDirection = when {
            angle > -135f && angle <= -45f && labelRadius < radius -> SwipeDirection.Top
            angle > -45f && labelRadius < radius || angle <= 45f && labelRadius >= radius -> SwipeDirection.Right
            angle > 45f && angle <= 135f && labelRadius >= radius -> SwipeDirection.Bottom
            angle > 135f && labelRadius >= radius || angle <= -135f && labelRadius < radius -> SwipeDirection.Left
            else -> SwipeDirection.None
        }
        if (newDirection != directionState.value) {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            directionState.value = newDirection
        }
        // Because the clamped offset never exceeds the radius, each axis falls within -1000..1000,
        // with y negated so up is positive; (60, 80) at radius 100 gives (600, -800), or (12, -16)
        // after the /50 scaling.
        val rawDx = (clampedX * 1000 / radius).toInt()
        val rawDy = (-clampedY * 1000 / radius).toInt()
        val dx = if (useDp) rawDx / 50 else rawDx
        val dy = if (useDp) rawDy / 50 else rawDy
        onDelta?.invoke(dx, dy, false)
    }
}

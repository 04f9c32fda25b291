/*
 * Turns drag gestures into a joystick thumb position held inside a circle of radius
 * maxDragRadiusPx and reports it through onSelect as u and v values in -1..1. dragOffset stores
 * the position from the top-left of a square with side twice the radius, or null when idle, while
 * the two animatables hold the same position from the center. Each drag event reads the previous
 * dragOffset, adds the delta, clamps the result and then writes both forms. Drag end or cancel
 * springs the animatables back to zero and clears dragOffset.
 */
package observation.ui.components

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.sqrt

/**
 * Handles drag gestures for the UniJoystick
 */
@Suppress("NewApi")
class DragGestureHandler(
    private val maxDragRadiusPx: Float,
    private val view: View,
    private val dragAnimatableX: Animatable<Float, AnimationVector1D>,
    private val dragAnimatableY: Animatable<Float, AnimationVector1D>,
    private val dragOffset: MutableState<Offset?>,
    private val scope: CoroutineScope,
    private val onSelect: (Float, Float, Boolean) -> Unit,
    private val panReverse: Boolean
) : PointerInputEventHandler {
    
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = {
                // Reset on drag end
                resetJoystick(false)
            },
            onDragCancel = {
                // Reset on drag cancel
                resetJoystick(true)
            },
            onDrag = { change, dragAmount ->
                change.consume()
                
                // Calculate new drag position centered at (0,0)
                val currentOffset = dragOffset.value
                val currentX = currentOffset?.let { it.x - maxDragRadiusPx } ?: 0f
                val currentY = currentOffset?.let { it.y - maxDragRadiusPx } ?: 0f
                
                val newX = currentX + dragAmount.x
                val newY = currentY + dragAmount.y
                
                // Calculate magnitude and clamp to max radius
                val magnitude = sqrt(newX * newX + newY * newY)
                
                val finalX: Float
                val finalY: Float
                
                if (magnitude > maxDragRadiusPx) {
                    // Clamp to the max radius circle
                    val ratio = maxDragRadiusPx / magnitude
                    // Scales the vector back onto the circle and keeps its direction: with radius
                    // 100, the point (120, 160) has magnitude 200 and ratio 0.5, which gives (60,
                    // 80).
                    finalX = newX * ratio
                    finalY = newY * ratio
                } else {
                    finalX = newX
                    finalY = newY
                }
                
                // Set drag offset and animatables (all centered at 0,0)
                dragOffset.value = Offset(finalX + maxDragRadiusPx, finalY + maxDragRadiusPx)
                scope.launch {
                    // onDrag is not a suspending callback, so the snaps run in a launched
                    // coroutine while the offset state above is set at once.
                    dragAnimatableX.snapTo(finalX)
                    dragAnimatableY.snapTo(finalY)
                }
                
                // Report the normalized position
                val uValue = finalX / maxDragRadiusPx
                val vValue = finalY / maxDragRadiusPx
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                onSelect(uValue, vValue, true)
            }
        )
    }
    
    /**
     * Resets the joystick to the center position
     */
    private fun resetJoystick(sendNoIntent: Boolean) {
        // The two spring animations run as parallel child coroutines, so dragOffset is cleared and
        // onSelect fires right away rather than after the thumb reaches the center.
        scope.launch {
            // Animate to center position
            launch {
                dragAnimatableX.animateTo(0f, spring())
            }
            launch {
                dragAnimatableY.animateTo(0f, spring())
            }
            // Clearing dragOffset makes the next drag start from the center, because onDrag treats
            // null as (0, 0).
            dragOffset.value = null
            
            if (sendNoIntent) {
                onSelect(0f, 0f, true)
            } else {
                onSelect(0f, 0f, true)
            }
        }
    }
}

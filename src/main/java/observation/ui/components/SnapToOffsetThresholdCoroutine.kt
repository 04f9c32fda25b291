/*
 * Re-aligns the pager only while isRunning is true. It recomputes the same target offset as
 * SnapToOffsetCoroutine and jumps there when the current Animatable value is more than half a page
 * away, keeping offsetState in step.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.math.abs

class SnapToOffsetThresholdCoroutine(
    private val pageCount: Double,
    private val pageStep: Double,
    private val pageWidth: Float,
    private val offsetAnim: Animatable<Float, AnimationVector1D>,
    private val offsetState: MutableFloatState,
    private val isRunning: MutableState<Boolean>
) {
    suspend fun snap() {
        if (isRunning.value) {
            val targetOffset = -(pageCount - 0.0).div(pageStep).toFloat() * pageWidth
            // Drift of half a page or less is left alone, e.g. width 100 with a diff of exactly 50
            // does not snap.
            val diff = abs(offsetAnim.value - targetOffset)
            // 반 페이지보다 많이 어긋난 경우에만 위치를 맞춘다.
            if (diff > pageWidth / 2f) {
                offsetAnim.snapTo(targetOffset)
                offsetState.floatValue = targetOffset
            }
        }
    }
}

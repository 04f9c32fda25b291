/*
 * Jumps the pager once to the page derived from pageCount, storing the offset in both the
 * Animatable and offsetState. It then sets isRunning, so later calls do nothing.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class SnapToOffsetCoroutine(
    private val pageCount: Double,
    private val pageStep: Double,
    private val pageWidth: Float,
    private val offsetAnim: Animatable<Float, AnimationVector1D>,
    private val offsetState: MutableFloatState,
    private val isRunning: MutableState<Boolean>
) {
    suspend fun snap() {
        // 플래그가 아직 false일 때만 한 번 위치를 맞춘다.
        if (!isRunning.value) {
            // pageCount 3.0, pageStep 0.5 and width 100 give page 6 and offset -600.
            val lastOffset = -(pageCount - 0.0).div(pageStep).toFloat() * pageWidth
            offsetAnim.snapTo(lastOffset)
            offsetState.floatValue = lastOffset
            isRunning.value = true
        }
    }
}

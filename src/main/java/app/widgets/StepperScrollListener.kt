/*
 * Turns a pixel scroll delta into a clamped dp offset and a step index. The offset moves against
 * the delta, stays within 0 to maxOffset dp, and is then divided by 7dp and rounded.
 */
package app.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

private class StepperScrollListener(
    private val density: Density,
    private val maxOffset: Float,
    private val offsetState: MutableState<Dp>,
    private val indexState: MutableState<Int>
) : Function1<Float, Float> {
    override fun invoke(delta: Float): Float {
        val possibleNewOffset: Dp = this.offsetState.value - density.run {
            delta.toDp()
        }
        this.offsetState.value = possibleNewOffset.coerceIn(0.dp, Dp(maxOffset))
        // For example, an offset of 20dp gives 20 / 7 ≈ 2.86, which rounds to index 3.
        this.indexState.value = (this.offsetState.value / 7.dp).roundToInt()
        // Returns the whole delta, so every pixel counts as consumed even when the clamp stopped
        // the movement.
        return delta
    }
}

/*
 * Runs a PiP shape change in three steps: shrink the scale to 0.85, switch the shape through
 * onShapeChanged, then spring the scale back to 1 before moving the window. The request comes from
 * pendingShape, which run reads first and clears once the work is done. After the spring, Y is
 * recomputed with lerpWithState, and X is pinned to the left or right margin using the width of
 * the new shape.
 */
package app.pip

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlin.math.roundToInt

/**
 * Animates the PiP shape transition: shrinks, switches to the new shape, springs back,
 * and adjusts the position. Triggered via [pendingShape].
 */
internal class PipShapeAnimation(
    private val targetShape: PipShape,
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    private val onShapeChanged: (PipShape) -> Unit,
    private val density: Density,
    private val containerWidth: Float,
    private val edgeMargin: Float,
    private val pendingShape: MutableState<PipShape?>,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val baseOffsetY: Float,
    private val rightSideFlag: State<Boolean>,
    private val sizeResolver: ButtonState,
    private val baseSizeDp: Float,
    private val rightSideState: MutableState<Boolean>,
) {
    suspend fun run() {
        val newShape = pendingShape.value ?: return
        // A request for the shape already shown is cleared with no animation, so it is not seen
        // again on the next run.
        if (newShape == targetShape) {
            pendingShape.value = null
            return
        }

        scaleAnimatable.animateTo(0.85f, animationSpec = tween(150, easing = FastOutLinearInEasing))
        // Since animateTo suspends until it finishes, the shape switches only once the shrink is
        // complete.
        onShapeChanged(newShape)
        scaleAnimatable.animateTo(
            1f,
            animationSpec = spring(dampingRatio = 0.6f, stiffness = Spring.StiffnessLow, visibilityThreshold = 0.001f),
        )

        val oldX = offsetX.floatValue
        val oldY = offsetY.floatValue
        offsetY.floatValue = lerpWithState(baseOffsetY, rightSideFlag, oldY)
        val newWidth = with(density) { sizeResolver.sizeFor(baseSizeDp, newShape).toPx() }
        val wasOnRightSide = rightSideState.value
        // Example: with containerWidth 1080, newWidth 300 and edgeMargin 24 on the right side, X =
        // 1080 − 300 − 24 = 756; on the left side, X is just 24.
        offsetX.floatValue = if (wasOnRightSide) containerWidth - newWidth - edgeMargin else edgeMargin

        AppLogger.instance.debugStrict(LogCategory.AppUi) {
            "[PiP][SHAPE] $targetShape→$newShape isOnRightSide=$wasOnRightSide " +
                    "offset=(${oldX.roundToInt()}, ${oldY.roundToInt()})→(${offsetX.floatValue.roundToInt()}, ${offsetY.floatValue.roundToInt()}) " +
                    "newPipW=${newWidth.roundToInt()}px"
        }

        pendingShape.value = null
    }
}

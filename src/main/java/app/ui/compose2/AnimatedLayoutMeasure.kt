/*
 * Measures one child and lays it out with a width, a height and an x position, each interpolated
 * linearly by a progress value read from a state. It is invoked as a three-argument function and
 * casts its scope, measurable and constraints, so arguments of other types throw
 * ClassCastException. The layout takes the incoming maximum size and hands placement to
 * RingDrawLambda.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import kotlin.math.roundToInt
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.lerp
import app.media.util.AppUtils

internal class AnimatedLayoutMeasure(
    private val progressState: State<*>,
    private val startX: Float,
    private val endX: Float,
    private val startY: Float,
    private val endY: Float,
    private val startOffset: Float,
    private val totalWidth: Float,
    private val spacing: Int,
    private val iconOffset: Float,
    private val alphaAnimatable: Animatable<*, *>,
    private val widthState: MutableIntState,
    private val heightState: MutableIntState
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        measureScope: Any?,
        measurable: Any?,
        constraints: Any?
    ): Any? {
        val scope = measureScope as MeasureScope
        val child = measurable as Measurable
        val incomingConstraints = constraints as Constraints

        // The state must hold a Number. Progress 0 yields each start value and progress 1 yields
        // each end value.
        val progress = (progressState.value as Number).toFloat()
        val rightGap = (0).let { _ ->
            val iconAlpha = (alphaAnimatable as Animatable<Float, AnimationVector1D>)
            TourPlayerOverlay.lerpByState(iconOffset, iconAlpha, widthState, heightState)
        }
        val width = lerp(startX, endX, progress)
        val collapsedWidth = lerp(startX, rightGap, progress)
        val height = lerp(startY, endY, progress)
        // With totalWidth 400, endY 40, spacing 8 and rightGap 20, targetX is 332, so at progress
        // 0.5 from startOffset 0 the x is 166.
        val targetX = totalWidth - endY - spacing - rightGap
        val x = lerp(startOffset, targetX, progress)

        // The child gets fixed constraints: its width runs from startX to endX and its height from
        // startX to rightGap.
        val placeable = child.measure(
            Constraints.fixed(
                width.roundToInt(),
                collapsedWidth.roundToInt()
            )
        )
        return scope.layout(
            incomingConstraints.maxWidth,
            incomingConstraints.maxHeight,
            placementBlock = RingDrawLambda(placeable, height, x)
        )
    }
}

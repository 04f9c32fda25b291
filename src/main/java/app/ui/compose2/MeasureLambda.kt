/*
 * Measures a child in a narrow column and lays it out over the full incoming size, placing it at a
 * vertical position that slides from startY toward a resting position as the fraction state goes
 * from 0 to 1.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import kotlin.math.roundToInt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import app.media.util.AppUtils

class MeasureLambda(
    val padding: Float,
    val fraction: State<*>,
    val startY: Float,
    val bottomY: Float,
    val headerHeight: Float,
    val topInset: Int,
    val offset: Float,
    val offsetAnimatable: Animatable<*, *>,
    val maxOffset: Float,
    val heightState: MutableIntState,
    val widthState: MutableIntState,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as MeasureScope
        val measurable = p2 as Measurable
        val constraints = p3 as Constraints
        // Width may range from 0 up to the padding rounded to pixels, for example 48.6 gives 49;
        // height may use the whole incoming max.
        val viewportPlaceable = measurable.measure(
            Constraints(
                0,
                padding.roundToInt(),
                0,
                constraints.maxHeight
            )
        )
        val expansionFraction = (fraction.value as Number).toFloat()
        val restingY =
            bottomY - headerHeight - topInset - UniTourPlayerOverlay.lerpByState(
                offset,
                offsetAnimatable,
                heightState,
                widthState
            )
        // Fraction 0 gives startY and 1 gives restingY; with 100, 500 and 0.5 the child sits at
        // 300.
        val currentY = androidx.compose.ui.util.lerp(startY, restingY, expansionFraction)
        // Full max constraints are claimed regardless of the child's size.
        return scope.layout(
            constraints.maxWidth,
            constraints.maxHeight
        ) {
            CenteredPlacement(
                viewportPlaceable,
                headerHeight,
                padding,
                currentY,
                maxOffset
            ).invoke(this)
        }
    }
}

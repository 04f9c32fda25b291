/*
 * A single Function3 object that either shows the tour sheet inside an animated-visibility scope
 * (kind 0) or runs one of two horizontal-centering measure functions (kind 1 and every other
 * kind). Both constructors store two offsets plus either a sheet state or a shape. The state
 * constructor always sets kind 0, while the shape constructor takes kind from its caller.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.HorizontalCenterOpticallyKt
import androidx.compose.material3.ShapeWithHorizontalCenterOptically
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

class SheetContentLambda : Function3<Any?, Any?, Any?, Any> {
    val kind: Int
    val offsetX: Float
    val offsetY: Float

    // The SheetState for kind 0, otherwise the shape to measure.
    val stateOrShape: Any

    /**
     * Passing kind 0 here makes invoke cast the shape to SheetState, and that cast throws.
     */
    constructor(x: Float, y: Float, shape: Shape, kind: Int) {
        this.kind = kind
        offsetX = x
        offsetY = y
        stateOrShape = shape
    }

    constructor(state: SheetState, x: Float, y: Float) {
        kind = 0
        stateOrShape = state
        offsetX = x
        offsetY = y
    }

    @Composable
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = when (kind) {
        0 -> {
            val scope: AnimatedVisibilityScope = p1 as AnimatedVisibilityScope
            // offsetX feeds the left offset and offsetY the right one.
            tourSheet(
                sheetState = stateOrShape as SheetState,
                offsetLeftPx = offsetX,
                offsetRightPx = offsetY
            )
            Unit
        }

        1 -> {
            val scope: MeasureScope = p1 as MeasureScope
            val measurable: Measurable = p2 as Measurable
            val constraints: Constraints = p3 as Constraints
            // Kind 1 requires a CornerBasedShape, while every other non-zero kind requires a
            // ShapeWithHorizontalCenterOptically. A shape of the wrong type throws at this cast.
            val shape = stateOrShape as CornerBasedShape
            HorizontalCenterOpticallyKt.b(offsetX, offsetY, shape, scope, measurable, constraints)
        }

        else -> {
            val scope: MeasureScope = p1 as MeasureScope
            val measurable: Measurable = p2 as Measurable
            val constraints: Constraints = p3 as Constraints
            val shape = stateOrShape as ShapeWithHorizontalCenterOptically
            HorizontalCenterOpticallyKt.a(offsetX, offsetY, shape, scope, measurable, constraints)
        }
    }

}

package app.observation.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.pip.ButtonState
import app.pip.PipShape
import app.pip.widthFor
import app.statusheader.dispatchPosition
import app.theme.AppColors
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Two-argument callback whose work is chosen by [dispatchMode]:
 * 0 draws a navigation bar icon, 1 handles a slider drag,
 * anything else computes the inset of a rounded edge as a [Dp].
 */
class SolarFilterLambda(
    val value: Float,
    val dispatchMode: Int,
    val field: Any?,
    val label: Any?
) : (Any?, Any?) -> Any {
    /**
     * Arguments arrive untyped. Each branch casts them to the types its mode expects, and a
     * mismatch fails at run time.
     */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun invoke(ctx: Any?, state: Any?): Any {
        when (dispatchMode) {
            0 -> {
                // Icon of a navigation bar button, tinted with [value] as alpha
                val content: @Composable () -> Unit = {
                    Icon(
                        imageVector = field as ImageVector,
                        contentDescription = label as String?,
                        modifier = Modifier.size(28.dp),
                        tint = AppColors.titleText.copy(alpha = value)
                    )
                }
                // A composable lambda is compiled to a (Composer, Int) function
                (content as (Composer, Int) -> Unit).invoke(ctx as Composer, state as Int)
                // invoke must return Any, so branches with nothing to return give Unit.
                return Unit
            }
            1 -> {
                // Slider drag: update the value from the pointer's x position
                val event = ctx as PointerInputChange
                val f1 = field as (Float) -> Unit
                val range = label as ClosedFloatingPointRange<Float>
                // The x position is in the pointer's local coordinates.
                dispatchPosition(value, f1, range, event.position.x)
                return Unit
            }
            else -> {
                // Depth of a circular edge of the shape's half size at the given position, plus an offset
                val position = ctx as Float
                val offset = state as Float
                val state2 = field as ButtonState
                val radius = state2.widthFor(value, label as PipShape) / 2.0f
                val diff = radius - position
                // Example: radius 10, position 4 gives diff 6 and 10 - sqrt(100 - 36) = 2, plus
                // the offset. When |diff| >= radius the result is the radius, without the offset.
                return Dp(
                    if (abs(diff) >= radius) radius
                    else radius - sqrt(radius * radius - diff * diff) + offset
                )
            }
        }
    }

    /**
     * This constructor fixes dispatchMode to 2, so invoke always takes the edge-inset branch.
     * limit becomes value and captured becomes field.
     */
    constructor(captured: ButtonState, limit: Float, label: PipShape) : this(limit, 2, captured, label)
}

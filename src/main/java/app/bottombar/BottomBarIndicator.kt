/*
 * Strokes a centred circle of the given color and width, as an object usable wherever a DrawScope
 * lambda is expected.
 */
package app.bottombar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class BottomBarIndicator(
    private val color: Color,
    private val strokeWidth: Dp
    ) : (DrawScope) -> Unit
{
    override fun invoke(scope: DrawScope) {

                // Half the shorter side, so a 48×40 px area gives 20 px and the ring fits
                // non-square areas.
                val size = scope.size.minDimension / 2f
                val scaledStrokeWidth = scope.run { strokeWidth.toPx() }

                // Inset the radius by half the stroke so the ring stays within the bounds.

                scope.drawCircle(
                    color = color,
                    radius = size - scaledStrokeWidth/2f,
                    style = Stroke(scaledStrokeWidth)
                )


    }
}

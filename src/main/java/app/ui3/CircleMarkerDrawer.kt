/*
 * Draws a round marker sized from the draw area's width: a white disc, then two black rounded bars
 * above and below a central gap, with both bars rotated by angle degrees around the center. The
 * class is a function over DrawScope, so a Canvas can call it directly with its own scope.
 */
package app.ui3

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp
import kotlin.math.max

class CircleMarkerDrawer(val angle: Double) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val centerX = scope.size.width / 2f
        val centerY = scope.size.height / 2f
        val center = Offset(centerX, centerY)

        // The radius uses only the width, so the disc fills the area only when it is square; the
        // height only sets the vertical center.
        val circleRadius = scope.size.width / 2f
        scope.drawCircle(color = Color.White, radius = circleRadius, center = center)

        scope.withTransform({
            rotate(degrees = angle.toFloat(), pivot = center)
        }) {

            // The bars are 36% of the width long and at least 1px thick, and the gap between them
            // is 7% of the width; for width 100px each bar is 36×4px and the upper bar's bottom
            // edge sits 3.5px above center.
            val noHoleWidth = scope.size.width * 0.36f
            val noHoleHeight = max(1f, scope.size.width * 0.04f)
            val holeHeight = scope.size.width * 0.07f
            val cornerRadius = CornerRadius(scope.run { 1.dp.toPx() })

            drawRoundRect(
                color = Color.Black,
                topLeft = Offset(centerX - noHoleWidth / 2f, centerY - holeHeight / 2f - noHoleHeight),
                size = Size(noHoleWidth, noHoleHeight),
                cornerRadius = cornerRadius
            )

            drawRoundRect(
                color = Color.Black,
                topLeft = Offset(centerX - noHoleWidth / 2f, centerY + holeHeight / 2f),
                size = Size(noHoleWidth, noHoleHeight),
                cornerRadius = cornerRadius
            )
        }
    }
}

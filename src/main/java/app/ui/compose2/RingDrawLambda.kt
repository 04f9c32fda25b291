package app.ui.compose2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import button.live.ButtonLiveType
import kotlin.math.roundToInt

// Shared body of the ring's Canvas draw block and of a layout placement block.
internal class RingDrawLambda private constructor(
    private val first: Float,
    private val content: Any,
    private val second: Float
) : (Any?) -> Unit {

    // Canvas: rotation in degrees, gradient colours, ring alpha
    constructor(first: Float, content: ButtonLiveType, second: Float) : this(first, content as Any, second)

    // Layout: placeable and its x / y position
    constructor(content: Placeable, first: Float, second: Float) : this(first, content as Any, second)

    /**
     * The constructor picks the mode. A Placeable content needs a PlacementScope argument,
     * anything else a DrawScope. A mismatch fails the cast.
     */
    override fun invoke(delta: Any?) {
        if (content is Placeable) {
            val scope = delta as Placeable.PlacementScope
            // Positions round to the nearest pixel, e.g. 10.4 → 10 and 10.5 → 11.
            with(scope) { content.place(first.roundToInt(), second.roundToInt()) }
            return
        }
        val scope = delta as DrawScope
        val ringColors = content as ButtonLiveType

        val sw = with(scope) { 3.dp.toPx() }
        // The stroke is centred on the radius, so half its width is subtracted to keep it inside.
        // At a 100px canvas with a 6px stroke, r = 47 and the outer edge sits at 50.
        val r  = (scope.size.minDimension - sw) / 2f

        // Background disc
        scope.drawCircle(
            color  = AppColors.ringBackground,
            radius = scope.size.minDimension / 2f
        )

        // Gradient ring, rotated around the canvas center
        val center = scope.center
        scope.withTransform({
            rotate(first, center)
        }) {
            drawCircle(
                brush = Brush.verticalGradient(ringColors.colors()),
                radius = r,
                alpha = second,
                style = Stroke(width = sw)
            )
        }
    }
}

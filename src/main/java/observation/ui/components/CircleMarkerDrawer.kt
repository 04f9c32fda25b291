/*
 * Draws a circular marker into any DrawScope it is invoked with, sized from the smaller side of
 * the draw area, so an instance can be passed wherever a DrawScope lambda is expected. The four
 * constructor values fix the look: kind picks the drawing branch, showDot toggles the extra solid
 * circle, and the branch decides which color goes to which shape. Kinds 2, 3 and every other value
 * run identical code.
 */
package observation.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Zeichnet Kreismarker je nach Typ:
 *  0, 1  = Kreisring, optional mit gefülltem Kreis darunter
 *  sonst = Kreisring mit optionalem Punkt in der Mitte
 */
class CircleMarkerDrawer(
    val fillColor: Color,
    val showDot: Boolean,
    val ringColor: Color,
    val kind: Int
) : (DrawScope) -> Unit {

    /**
     * Takes the same four values with showDot first and passes them unchanged to the primary
     * constructor.
     */
    constructor(showDot: Boolean, fillColor: Color, ringColor: Color, kind: Int) :
        this(fillColor, showDot, ringColor, kind)

    override fun invoke(obj: DrawScope): Unit {
        val drawScope = obj
        when (kind) {
            0 -> {
                // Half the smaller side keeps the marker inside a non-square area; for example, 20
                // by 30 px gives a radius of 10 px.
                val radius = drawScope.size.minDimension / 2f
                // The filled disc comes first so that the ring drawn next paints over its edge.
                if (showDot) {
                    drawScope.drawCircle(
                        color = fillColor,
                        radius = radius
                    )
                }
                // A stroke is centered on its radius, so the ring is pulled in by half the stroke
                // width to keep its outer edge at the bounds: with radius 10 px and a 2 px stroke,
                // the ring sits at 9 px and covers 8 to 10 px.
                val ringMarkerStroke = StatusMessage.markerStrokeWidth
                drawScope.drawCircle(
                    color = ringColor,
                    radius = radius - (with(drawScope) { ringMarkerStroke.toPx() } / 2f),
                    style = Stroke(
                        width = with(drawScope) { ringMarkerStroke.toPx() }
                    )
                )
                return Unit
            }
            1 -> {
                val radius = drawScope.size.minDimension / 2f
                if (showDot) {
                    drawScope.drawCircle(
                        color = fillColor,
                        radius = radius
                    )
                }
                // The fixed 0.5 px inset equals half of the 1 dp stroke only where 1 dp is 1 px;
                // at density 2 this ring spans from radius minus 1.5 px to radius plus 0.5 px.
                drawScope.drawCircle(
                    color = ringColor,
                    radius = radius - 0.5f,
                    style = Stroke(
                        width = with(drawScope) { 1.dp.toPx() }
                    )
                )
                return Unit
            }
            2 -> {
                val radius = drawScope.size.minDimension / 2.0f
                // In this branch fillColor strokes the outer ring at the full radius with no
                // inset, and ringColor fills the center dot.
                drawScope.drawCircle(
                    color = fillColor,
                    radius = radius,
                    style = Stroke(
                        width = with(drawScope) { 1.25f.dp.toPx() }
                    )
                )
                if (showDot) {
                    // The dot has a fixed 7 dp radius whatever the area size, and it is drawn
                    // after the ring so it lies on top.
                    drawScope.drawCircle(
                        color = ringColor,
                        radius = with(drawScope) { 7.dp.toPx() }
                    )
                }
                return Unit
            }
            3 -> {
                val radius = drawScope.size.minDimension / 2.0f
                // This draws the same as kind 2.
                drawScope.drawCircle(
                    color = fillColor,
                    radius = radius,
                    style = Stroke(
                        width = with(drawScope) { 1.25f.dp.toPx() }
                    )
                )
                if (showDot) {
                    drawScope.drawCircle(
                        color = ringColor,
                        radius = with(drawScope) { 7.dp.toPx() }
                    )
                }
                return Unit
            }
            else -> {
                val radius = drawScope.size.minDimension / 2.0f
                // This draws the same as kinds 2 and 3.
                drawScope.drawCircle(
                    color = fillColor,
                    radius = radius,
                    style = Stroke(
                        width = with(drawScope) { 1.25f.dp.toPx() }
                    )
                )
                if (showDot) {
                    drawScope.drawCircle(
                        color = ringColor,
                        radius = with(drawScope) { 7.dp.toPx() }
                    )
                }
                return Unit
            }
        }
    }
}

/*
 * Draws a shape-aware glow and outline around composable content. After the content, it strokes
 * three translucent halos just outside the bounds. It then draws a gradient outline inside the
 * bounds, rotated about the center and scaled. Both passes branch on the style: circles for
 * CircleShape and rounded rectangles for RoundedRect, with the corner Dp converted to pixels on
 * each draw.
 */
package app.ui.border

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import app.ui.scaffold.EvUtils

class LoadingDotsDrawer(
    private val dotSize: Float,
    private val fadeBase: Float,
    private val style: EvUtils,
    private val color: Color,
    private val strokeWidth: Float,
    private val rotation: Float,
    private val scale: Float,
    private val brush: Brush,
    private val alpha: Float
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        // The content is drawn first, so the halos and the outline are painted on top of it.
        scope.drawContent()
        // Three outer rings, widest and faintest first
        var i = 3
        while (i >= 1) {
            // Halo offsets scale with the ring index. With dotSize 12, rings 3, 2 and 1 sit 12, 8
            // and 4 px out.
            val radius = (i.toFloat() / 3) * this.dotSize
            // With fadeBase 0.125 this gives alphas of about 0.028, 0.042 and 0.083, so rings
            // closer to the content are stronger.
            val alpha = this.fadeBase / (i.toFloat() * 1.5f)
            val strokeWidth = 0.8f * radius
            var ring = i
            var ringColor = this.color.copy(alpha = alpha)
            when (this.style) {
                is CircleShape -> {
                    // The path lies radius beyond half the shorter side, centered on the content.
                    scope.drawCircle(
                        color = ringColor,
                        radius = (scope.size.minDimension / 2f) + radius,
                        center = Offset(
                            scope.size.width / 2f,
                            scope.size.height / 2f
                        ),
                        style = Stroke(width = strokeWidth)
                    )
                }

                is RoundedRect -> {
                    val shape: RoundedRect = this.style
                    val cornerPx: Float = with(scope) { Dp(shape.cornerRadius).toPx() }
                    // Shifting by half the stroke puts the stroke's outer edge exactly radius
                    // outside the bounds. For example, radius 10 and stroke 8 place the path at -6
                    // and the stroke from -10 to -2.
                    val topLeft = Offset(
                        (-radius) + (strokeWidth / 2f),
                        (-radius) + (strokeWidth / 2f)
                    )
                    scope.drawRoundRect(
                        color = ringColor,
                        topLeft = topLeft,
                        size = Size(
                            scope.size.width + (2.0f * (radius - (strokeWidth / 2f))),
                            scope.size.height + (2.0f * (radius - (strokeWidth / 2f)))
                        ),
                        cornerRadius = CornerRadius(radius + cornerPx),
                        style = Stroke(width = strokeWidth)
                    )
                }
            }
            i = ring - 1
        }
        // The RoundedRect branch subtracts this from its position and then adds it back.
        val halfStroke: Float = this.strokeWidth / 2f
        val center: Offset = scope.center
        val drawContext: DrawContext = scope.drawContext
        val size = drawContext.size
        // The matching restore sits in finally, so neither an exception nor later drawing in this
        // scope keeps the rotation. The size is reset there too.
        drawContext.canvas.save()
        try {
            drawContext.transform
                .rotate(this.rotation, center)
            val scale: Float = this.scale
            val brush: Brush = this.brush
            val alpha: Float = this.alpha
            when (this.style) {
                is CircleShape -> {
                    // Subtracting the stroke keeps the centered stroke inside the bounds at scale
                    // 1. A 100×80 area with stroke 4 gives radius 38, so the outer edge lands at
                    // 40.
                    val ringRadius: Float =
                        (((scope.size.minDimension - this.strokeWidth) / 2f) * scale)
                    val centerX: Float = scope.size.width / 2f
                    val centerY: Float = scope.size.height / 2f
                    scope.drawCircle(
                        brush = brush,
                        radius = ringRadius,
                        center = Offset(centerX, centerY),
                        alpha = alpha,
                        style = Stroke(width = this.strokeWidth)
                    )
                }

                is RoundedRect -> {
                    val shape: RoundedRect = this.style
                    val cornerPx: Float = with(scope) { Dp(shape.cornerRadius).toPx() }
                    val width: Float = (scope.size.width - this.strokeWidth) * scale
                    val height: Float =
                        (scope.size.height - this.strokeWidth) * scale
                    // Because halfStroke is added back in topLeft, the rectangle ends up centered.
                    // With width 100, stroke 4 and scale 1, the width is 96 at x 2, and the stroke
                    // spans 0 to 100.
                    val left: Float = ((scope.size.width - width) / 2f) - halfStroke
                    val top: Float = ((scope.size.height - height) / 2f) - halfStroke
                    scope.drawRoundRect(
                        brush = brush,
                        topLeft = Offset(halfStroke + left, halfStroke + top),
                        size = Size(width, height),
                        cornerRadius = CornerRadius(cornerPx * scale),
                        alpha = alpha,
                        style = Stroke(width = this.strokeWidth)
                    )
                }
            }
        } finally {
            drawContext.canvas.restore()
            drawContext.size = size
        }
    }
}

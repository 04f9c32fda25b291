/*
 * Compose drawing helpers for a sky view: SelectorButton wraps CircleMarkerDrawer in a Canvas, and
 * DrawScope extensions draw a telescope direction as a dashed line ending in an open arrowhead.
 * Each primitive turns a degree angle into a screen angle using one of two conventions:
 * counter-clockwise from the right for altitude, or clockwise from the top for azimuth. The
 * altitude wrappers pivot on the left edge at y = halfWidth. The azimuth wrappers pivot on the
 * center of a square whose side is radius. The arrowhead reaches Spacing.large past that
 * half-size, the dashed line Spacing.medium.
 */
package app.ui3

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

val defaultSize = 28.dp

@Composable
fun SelectorButton(angle: Double, size: Dp, modifier: Modifier) {
    Canvas(modifier = modifier.size(size)) {
        // A new drawer is built on each draw pass from the current angle and applied to the
        // Canvas's scope.
        CircleMarkerDrawer(angle)(this)
    }
}

// --- Helpers génériques en PX ---

fun DrawScope.drawTelescopeArrowHead(
    angle: Float,
    center: Offset,
    radiusPx: Float,
    inverseTrigo: Boolean,
    color: Color,
    strokeJoin: StrokeJoin = StrokeJoin.Round,
) {
    val sizePx = Spacing.extraSmall.dp.toPx()
    // Screen y grows downward, so altitude negates the angle to turn counter-clockwise, while
    // azimuth subtracts 90 so that 0° points up and angles grow clockwise; altitude 90 gives a =
    // -π/2 (straight up), azimuth 90 gives a = 0 (pointing right).
    val a = (if (inverseTrigo) angle - 90f else -angle) * Math.PI.toFloat() / 180f

    val endX = center.x + cos(a) * radiusPx
    val endY = center.y + sin(a) * radiusPx

    // ailes du triangle, à ±30° de la direction
    val wing = Math.PI.toFloat() / 6f
    val a1 = a - wing
    val a2 = a + wing

    // Each wing steps back from the tip by sizePx along a direction 30° off the shaft, so the two
    // legs meet at the tip in a 60° V.
    val leftX = endX - cos(a1) * sizePx
    val leftY = endY - sin(a1) * sizePx
    val rightX = endX - cos(a2) * sizePx
    val rightY = endY - sin(a2) * sizePx

    // The path is left open and drawn as a stroke, giving a chevron rather than a filled triangle.
    val path = Path().apply {
        moveTo(leftX, leftY)
        lineTo(endX, endY)
        lineTo(rightX, rightY)
    }

    drawPath(
        path = path,
        color = color,
        style = Stroke(
            width = Spacing.thin.dp.toPx(),
            cap = StrokeCap.Round,
            join = strokeJoin
        )
    )
}

/**
 * The pivot's y coordinate is halfWidth, so the arrow is centered vertically only when the area's
 * height is twice halfWidth.
 */
fun DrawScope.drawTelescopeArrowHeadForAltitude(
    color: Color,
    angle: Float,
    halfWidth: Float,
) {

    // The pivot is on the left edge at mid-height. The tip reaches Spacing.large beyond halfWidth.
    drawTelescopeArrowHead(
        angle = angle,
        center = Offset(0f, halfWidth),               // départ au bord gauche
        radiusPx = halfWidth + Spacing.large.dp.toPx(),
        inverseTrigo = false,
        color = color,
        strokeJoin = StrokeJoin.Bevel
    )
}

/**
 * Here radius is the full side of the square: the pivot sits at radius/2 on both axes, and the tip
 * lies radius/2 plus Spacing.large from it.
 */
fun DrawScope.drawTelescopeArrowHeadForAzimut(color: Color, angle: Float, radius: Float) {
    drawTelescopeArrowHead(
        angle = angle,
        center = Offset(radius / 2, radius / 2),
        radiusPx = radius / 2 + Spacing.large.dp.toPx(),
        inverseTrigo = true,
        color = color
    )
}

// --- Helpers génériques en PX ---

fun DrawScope.drawTelescopeDashedLine(
    angle: Float,
    center: Offset,              // point de départ (bord gauche pour estrade, centre pour pointing)
    radiusPx: Float,             // longueur jusqu’à la pointe
    inverseTrigo: Boolean,       // false = sens trigo (estrade), true = sens horaire (pointing)
    color: Color,
    alpha: Float,
    dashOn: Dp,
    dashOff: Dp,
    brush: Brush? = null
) {
    // The same angle conversion as the arrowhead, so a line and an arrowhead given the same angle
    // and center point the same way.
    val a = (if (inverseTrigo) angle - 90f else -angle) * Math.PI.toFloat() / 180f

    val end = Offset(
        x = center.x + cos(a) * radiusPx,
        y = center.y + sin(a) * radiusPx
    )

    // Dash lengths are converted from dp to px, and a zero phase makes the pattern start with a
    // dash at the pivot.
    val effect = PathEffect.dashPathEffect(
        floatArrayOf(dashOn.toPx(), dashOff.toPx()),
        0f
    )

    // When a brush is given it replaces the color and the alpha argument is not applied; otherwise
    // the solid color is drawn with alpha.
    if (brush != null) {
        drawLine(
            brush = brush,
            start = center,
            end = end,
            strokeWidth = Spacing.hairline.dp.toPx(),
            cap = StrokeCap.Butt,
            pathEffect = effect
        )
    } else {
        drawLine(
            color = color,
            start = center,
            end = end,
            strokeWidth = Spacing.hairline.dp.toPx(),
            cap = StrokeCap.Butt,
            pathEffect = effect,
            alpha = alpha
        )
    }
}

fun DrawScope.drawTelescopeDashedLineForAltitude(
    angle: Float,
    halfWidth: Float,
    color: Color,
    alpha: Float = 1f,
    dashOn: Dp = 1.dp,
    dashOff: Dp = 2.dp,
    brush: Brush? = null
) {
    // The line stops Spacing.medium past halfWidth, shorter than the arrowhead's Spacing.large
    // reach, so the arrowhead tip sits beyond the dashes.
    drawTelescopeDashedLine(
        angle = angle,
        center = Offset(0f, halfWidth),                   // estrade partent du bord de gauche
        radiusPx = halfWidth + Spacing.medium.dp.toPx(),
        inverseTrigo = false,                              // estrade en sens trigo
        color = color,
        alpha = alpha,
        dashOn = dashOn,
        dashOff = dashOff,
        brush = brush
    )
}

fun DrawScope.drawTelescopeDashedLineForAzimut(
    angle: Float,
    radius: Float,
    color: Color,
    alpha: Float = 1f,
    dashOn: Dp = 1.dp,
    dashOff: Dp = 2.dp,
    brush: Brush? = null
) {
    // The azimuth line ends Spacing.medium beyond radius/2, just short of the azimuth arrowhead
    // tip.
    drawTelescopeDashedLine(
        angle = angle,
        center = Offset(radius / 2, radius / 2),
        radiusPx = radius / 2 + Spacing.medium.dp.toPx(),
        inverseTrigo = true,                                 // pointing vue du haut (clockwise)
        color = color,
        alpha = alpha,
        dashOn = dashOn,
        dashOff = dashOff,
        brush = brush
    )
}

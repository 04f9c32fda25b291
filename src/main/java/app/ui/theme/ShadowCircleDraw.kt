/*
 * Draws a circular shadow behind a component, then clears the component's own disc so only the
 * halo outside it stays visible. ShadowModifier builds this draw lambda from remembered paints and
 * a blur filter, then passes it to drawBehind, so it runs on each draw pass.
 */
package app.ui.theme

import android.graphics.BlendMode
import android.graphics.BlurMaskFilter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ShadowCircleDraw(
    private val shadowPaint: Paint,
    private val blurRadius: Dp,
    private val maskFilter: BlurMaskFilter,
    private val color: Color,
    private val offset: Offset,
    private val clearPaint: Paint
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawIntoCanvas { canvas ->
            val paint = shadowPaint.asFrameworkPaint()
            // The blur filter is attached only for a nonzero radius.
            if (blurRadius != 0.dp) {
                paint.maskFilter = maskFilter
            }
            paint.color = color.toArgb()
            
            // The offset shifts only the shadow: for a 100x100 box with offset (4, 6), the shadow
            // centre is (54, 56).
            val center =
                Offset(drawScope.size.width / 2f + offset.x, drawScope.size.height / 2f + offset.y)
            
            // A zero or negative radius draws a circle of the component's own size rather than
            // adding a negative size.
            if (blurRadius > 0.dp) {
                // The radius is half the width plus the blur in pixels, so a 100px-wide box with
                // 8dp at density 2 gives 50 + 16 = 66. The height is not used, so the shadow is
                // always a circle.
                canvas.drawCircle(
                    center, drawScope.size.width / 2f + drawScope.run { blurRadius.toPx() }, shadowPaint
                )
            } else {
                canvas.drawCircle(
                    center, drawScope.size.width / 2f, shadowPaint
                )
            }
            
            // Punch out the area under the component itself
            val paintCopy = clearPaint.asFrameworkPaint()
            // paintCopy is the framework paint behind clearPaint, so these settings change what
            // drawing with clearPaint does. BlendMode.CLEAR erases the pixels beneath the shape.
            paintCopy.color = Color.Transparent.toArgb()
            paintCopy.blendMode = BlendMode.CLEAR
            
            // The clear circle uses the unshifted centre and half the width, so it erases exactly
            // the component's disc whatever the offset.
            canvas.drawCircle(
                Offset(drawScope.size.width / 2f, drawScope.size.height / 2f),
                drawScope.size.width / 2f,
                clearPaint
            )
        }
    }
}

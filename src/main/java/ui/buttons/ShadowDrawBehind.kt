/*
 * Draws a soft three-part shadow for a rounded node. The class is a drawing function that does
 * nothing when the enabled flag is off. Otherwise it builds one blurred fill paint and paints the
 * same inset rounded rectangle three times: shifted up, down-right and down-left. Each pass uses
 * its own color at half the given alpha, and save and restore keep the shifts from adding up.
 */
package ui.buttons

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

/**
 * Рисует ТОНКИЕ тени с учетом радиуса скругления
 */
class ShadowDrawBehind(
    private val enabled: Boolean,
    private val cornerRadius: ButtonStyle,
    private val topColor: Color,
    private val alpha: Float,
    private val bottomRightColor: Color,
    private val bottomLeftColor: Color

) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // When disabled, the function returns before any paint is built, so nothing at all is
        // drawn.
        if (!enabled) return

        with(drawScope) {
            val roundPx = cornerRadius.cornerRadius.toPx()
            // NORMAL blur spreads both inside and outside the shape's edge, so each layer fades
            // over roughly 8dp on both sides of its outline.
            val blurRadius = 8.dp.toPx() // Радиус размытия

            val canvas = drawContext.canvas
            val shadowPaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
            }

            // Форма тени повторяет форму ноды с отступом от ее границ
            val offset = 4.dp.toPx() // Отступ от границ ноды
            // The rect is inset 4dp on every side; at density 1, a 100x40 px node gives (4, 4, 96,
            // 36), and the 3dp shifts plus the blur still reach past the node's edges.
            val shadowRect = RectF(
                offset, // Start X
                offset, // Start Y
                size.width - offset, // End X
                size.height - offset // End Y
            )

            // Верхняя тень (учитывая скругление)
            shadowPaint.color = topColor.copy(alpha = alpha*0.5f).toArgb()
            // copy replaces the color's own alpha, so an alpha of 0.6 gives 0.3 on every layer.
            // The save and matching restore undo each translate; without them the down-right pass
            // would start from (0, -3dp) and land at (3dp, 0).
            canvas.nativeCanvas.save()
            canvas.nativeCanvas.translate(0f, -3.dp.toPx())

            // Both corner radii come from the style's radius, so the shadow's rounding matches the
            // node even though the rect is 8dp narrower and shorter.
            canvas.nativeCanvas.drawRoundRect(shadowRect, roundPx, roundPx, shadowPaint)
            canvas.nativeCanvas.restore()

            // Правая нижняя тень
            shadowPaint.color = bottomRightColor.copy(alpha = alpha*0.5f).toArgb()
            canvas.nativeCanvas.save()
            canvas.nativeCanvas.translate(3.dp.toPx(), 3.dp.toPx())
            canvas.nativeCanvas.drawRoundRect(shadowRect, roundPx, roundPx, shadowPaint)
            canvas.nativeCanvas.restore()

            // Левая нижняя тень
            shadowPaint.color = bottomLeftColor.copy(alpha = alpha*0.5f).toArgb()
            canvas.nativeCanvas.save()
            canvas.nativeCanvas.translate(-3.dp.toPx(), 3.dp.toPx())
            canvas.nativeCanvas.drawRoundRect(shadowRect, roundPx, roundPx, shadowPaint)
            canvas.nativeCanvas.restore()
        }
    }
}

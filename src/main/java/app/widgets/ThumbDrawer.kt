/*
 * Draws a round control: a 40dp-radius container circle at the canvas center, then a 32dp thumb
 * circle and an icon placed at thumbOffset, measured from that center. Each draw also writes the
 * canvas size into the state held by containerSizeRef, so readers of that state see the size of
 * the last frame drawn. Every shape is drawn at half alpha when disabled.
 */
package app.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref

internal class ThumbDrawer(
    private val containerSizeRef: Ref.ObjectRef<MutableState<Size>>,
    private val containerColor: Color,
    private val enabled: Boolean,
    private val thumbColor: Color,
    private val icon: ImageBitmap,
    private val thumbOffset: MutableState<Offset>
) : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        // This is written first so that the center computed just below uses this frame's size.
        this.containerSizeRef.element.value = scope.size
        val containerRadius: Float = with(scope) { 40.dp.toPx() }
        val alpha: Float = if (this.enabled) 1.0f else 0.5f
        val containerCenter = Offset(
            this.containerSizeRef.element.value.width / 2.0f,
            this.containerSizeRef.element.value.height / 2.0f
        )
        scope.drawCircle(
            color = this.containerColor,
            radius = containerRadius,
            center = containerCenter,
            alpha = alpha
        )
        val containerCenterX = scope.center.x
        val containerCenterY = scope.center.y
        // Moves the origin to the canvas center, so a thumbOffset of (0,0) puts the thumb in the
        // middle.
        scope.drawContext.transform
            .translate(containerCenterX, containerCenterY)
        try {
            val thumbRadius: Float = with(scope) { 32.dp.toPx() }
            val thumbPosition = thumbOffset.value
            scope.drawCircle(
                color = this.thumbColor,
                radius = thumbRadius,
                center = thumbPosition,
                alpha = alpha
            )
            val iconSizePx: Float = with(scope) { 32.dp.toPx() }
            // The top-left corner is the thumb position minus 32dp on each axis. With the 64dp
            // side set below, this centers the icon on the thumb.
            val iconOffset = IntOffset(
                (thumbOffset.value.x - iconSizePx).toInt(),
                (thumbOffset.value.y - iconSizePx).toInt()
            )
            val iconSize: Int = (iconSizePx * 2.0f).toInt()
            scope.drawImage(
                image = this.icon,
                dstOffset = iconOffset,
                dstSize = IntSize(iconSize, iconSize),
                alpha = alpha
            )
        } finally {
            // Undoes the translation inside finally, so later drawing in the same scope is not
            // shifted even if a draw call above throws.
            val invTx = -containerCenterX
            val invTy = -containerCenterY
            scope.drawContext.transform
                .translate(invTx, invTy)
        }
    }
}

/*
 * Draws a ruler with a tick every 7.dp along the chosen orientation, scrolled by scaleOffset, with
 * a fixed indicator at the canvas centre and two dots at their own positions. Only ticks whose
 * index falls in the visible range are drawn, clamped to 0..total - 1. Ticks between
 * previousSelectedPosition and selectedPosition take selectedColor, and every fifth tick uses the
 * major colour and sizes. The origin is moved to the centre first and moved back in a finally
 * block; the vertical branch repeats the horizontal steps with axes swapped and scroll direction
 * flipped.
 */
package app.widgets

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Dp values are turned into px with the draw scope's density at each use; scaleOffset and
 * selectedPosition are read while drawing, so each call uses their current values.
 */
class RulerCanvasDraw(
    private val orientation: Orientation,
    private val selectionPadding: Dp,
    private val total: Int,
    private val previousSelectedPosition: Int,
    private val selectedColor: Color,
    private val majorTickColor: Color,
    private val minorTickColor: Color,
    private val majorTickHeight: Dp,
    private val minorTickHeight: Dp,
    private val majorTickWidth: Dp,
    private val minorTickWidth: Dp,
    private val indicatorColor: Color,
    private val indicatorWidth: Dp,
    private val indicatorHeight: Dp,
    private val rightDotPosition: Dp,
    private val centerDotSize: Dp,
    private val leftDotColor: Color,
    private val leftDotPosition: Dp,
    private val scaleOffset: State<Dp>,
    private val selectedPosition: MutableState<Int>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Read once so the range, every tick and both dots in this call use the same scroll
        // offset.
        val currentOffset: Dp = scaleOffset.value
        if (orientation == Orientation.Horizontal) {
            // In px; after this translate, x = 0 is the horizontal centre, where the indicator
            // sits.
            val halfCanvasWidth = drawScope.size.width / 2
            drawScope.drawContext.transform.translate(halfCanvasWidth, 0f)
            // The finally block undoes the translate so later drawing on this scope is not
            // shifted, even if a draw call throws.
            try {
                // Adding selectionPadding widens each side of the span by half a tick width.
                val canvasWidthDp = drawScope.run { size.width.toDp() } + selectionPadding
                val halfCanvasWidthDp = canvasWidthDp / 2
                // Ticks are 7.dp apart; only the ticks inside the visible range are drawn
                val leftTickIndex: Int = ((currentOffset - halfCanvasWidthDp) / 7.dp).roundToInt()
                    .coerceIn(0, total - 1)
                // Example: width 280.dp, selectionPadding 2.dp, offset 70.dp gives a half span of
                // 141.dp; left (70 - 141) / 7 ≈ -10.1 rounds to -10 and clamps to 0, right 211 / 7
                // ≈ 30.1 rounds to 30. total must be at least 1, or coerceIn gets an empty range
                // and throws.
                val rightTickIndex: Int = ((currentOffset + halfCanvasWidthDp) / 7.dp).roundToInt()
                    .coerceIn(0, total - 1)
                for (tickIndex in leftTickIndex..rightTickIndex) {
                    val tickPosition: Dp = (tickIndex * 7).dp
                    // The selected span covers both positions in either order, ends included:
                    // previous 8 and selected 3 colour ticks 3 through 8.
                    val maxSelected = maxOf(selectedPosition.value, previousSelectedPosition)
                    val minSelected = minOf(selectedPosition.value, previousSelectedPosition)
                    val isSelected = tickIndex in minSelected..maxSelected
                    // Every fifth tick is a major tick
                    val tickColor: Color = when {
                        // Selection colour wins over the major or minor colour.
                        isSelected -> selectedColor
                        tickIndex % 5 == 0 -> majorTickColor
                        else -> minorTickColor
                    }
                    // Left edge relative to the centre; subtracting half the tick width centres
                    // tick currentOffset / 7 on the indicator. E.g. offset 21.dp, padding 2.dp:
                    // tick 3 starts at 21 - 21 - 1 = -1.dp and spans -1..1 dp.
                    val offsetPx = drawScope.run {
                        (tickPosition - currentOffset - selectionPadding / 2).toPx()
                    }
                    val tickYPx: Float
                    val tickHeightPx: Float
                    // Every fifth tick takes the major values: the ...Height value becomes the top
                    // y and the ...Width value the rectangle's height, while every tick is
                    // selectionPadding wide.
                    if (tickIndex % 5 == 0) {
                        tickYPx = drawScope.run { majorTickHeight.toPx() }
                        tickHeightPx = drawScope.run { majorTickWidth.toPx() }
                    } else {
                        tickYPx = drawScope.run { minorTickHeight.toPx() }
                        tickHeightPx = drawScope.run { minorTickWidth.toPx() }
                    }
                    drawScope.drawRect(
                        color = tickColor,
                        topLeft = Offset(offsetPx, tickYPx),
                        size = Size(
                            drawScope.run { selectionPadding.toPx() },
                            tickHeightPx
                        )
                    )
                }
                // The indicator is indicatorWidth wide and indicatorHeight tall, centred on x = 0
                // and starting at y = 0.
                drawScope.drawRect(
                    color = indicatorColor,
                    topLeft = Offset(-(drawScope.run { indicatorWidth.toPx() } / 2), 0f),
                    size = Size(
                        width = drawScope.run { indicatorWidth.toPx() },
                        height = drawScope.run { indicatorHeight.toPx() })
                )

                // The absolute distance is compared with half of (width + dot size), so a dot is
                // drawn while any part of it can be on screen.
                if (drawScope.run { kotlin.math.abs((rightDotPosition - currentOffset).toPx()).toDp() } <= (drawScope.run { size.width.toDp() } + centerDotSize) / 2) {
                    // The rightDotPosition dot is drawn in leftDotColor, 20.dp below the top,
                    // moving with the scroll like the ticks; with width 280.dp and centerDotSize
                    // 10.dp it is drawn while within 145.dp of the offset.
                    drawScope.drawCircle(
                        color = leftDotColor,
                        radius = drawScope.run { centerDotSize.toPx() } / 2,
                        center = Offset(
                            x = drawScope.run { (rightDotPosition - currentOffset).toPx() },
                            y = drawScope.run { 20.dp.toPx() }
                        )
                    )
                }
                // The leftDotPosition dot uses indicatorColor and the same visibility test.
                if (drawScope.run { kotlin.math.abs((leftDotPosition - currentOffset).toPx()).toDp() } <= (drawScope.run { size.width.toDp() } + centerDotSize) / 2) {
                    drawScope.drawCircle(
                        color = indicatorColor,
                        radius = drawScope.run { centerDotSize.toPx() } / 2,
                        center = Offset(
                            x = drawScope.run { (leftDotPosition - currentOffset).toPx() },
                            y = drawScope.run { 20.dp.toPx() }
                        )
                    )
                }
            } finally {
                // Undoes the centre translation.
                drawScope.drawContext.transform.translate(-halfCanvasWidth, -0f)
            }
        } else {
            // Same steps with x and y swapped: origin at the vertical centre, range taken from
            // canvas height plus selectionPadding.
            val halfCanvasHeight = drawScope.size.height / 2
            drawScope.drawContext.transform.translate(0f, halfCanvasHeight)
            try {
                val canvasHeightDp = drawScope.run { size.height.toDp() } + selectionPadding
                val halfCanvasHeightDp = canvasHeightDp / 2
                val topTickIndex: Int = ((currentOffset - halfCanvasHeightDp) / 7.dp).roundToInt()
                    .coerceIn(0, total - 1)
                val bottomTickIndex: Int = ((currentOffset + halfCanvasHeightDp) / 7.dp).roundToInt()
                    .coerceIn(0, total - 1)
                for (tickIndex in topTickIndex..bottomTickIndex) {
                    val tickPosition: Dp = (tickIndex * 7).dp
                    val maxSelected = maxOf(selectedPosition.value, previousSelectedPosition)
                    val minSelected = minOf(selectedPosition.value, previousSelectedPosition)
                    val isSelected = tickIndex in minSelected..maxSelected
                    val tickColor: Color = when {
                        isSelected -> selectedColor
                        tickIndex % 5 == 0 -> majorTickColor
                        else -> minorTickColor
                    }
                    // Sign is flipped from the horizontal case, so higher indices sit above the
                    // centre at negative y; tick currentOffset / 7 is still centred on the
                    // indicator.
                    val offsetPx = drawScope.run {
                        (currentOffset - tickPosition - selectionPadding / 2).toPx()
                    }
                    val tickXPx: Float
                    val tickWidthPx: Float
                    // Here the ...Height value is the tick's x and the ...Width value its width;
                    // every tick is selectionPadding tall.
                    if (tickIndex % 5 == 0) {
                        tickXPx = drawScope.run { majorTickHeight.toPx() }
                        tickWidthPx = drawScope.run { majorTickWidth.toPx() }
                    } else {
                        tickXPx = drawScope.run { minorTickHeight.toPx() }
                        tickWidthPx = drawScope.run { minorTickWidth.toPx() }
                    }
                    drawScope.drawRect(
                        color = tickColor,
                        topLeft = Offset(tickXPx, offsetPx),
                        size = Size(
                            tickWidthPx,
                            drawScope.run { selectionPadding.toPx() })
                    )
                }
                // The indicator turned sideways: indicatorHeight wide, indicatorWidth tall,
                // centred on y = 0 and starting at x = 0.
                drawScope.drawRect(
                    color = indicatorColor,
                    topLeft = Offset(0f, -(drawScope.run { indicatorWidth.toPx() } / 2)),
                    size = Size(
                        width = drawScope.run { indicatorHeight.toPx() },
                        height = drawScope.run { indicatorWidth.toPx() })
                )

                // Visibility is tested against canvas height; the dot sits 20.dp from the left and
                // its y is negated to match the tick direction.
                if (drawScope.run { kotlin.math.abs((rightDotPosition - currentOffset).toPx()).toDp() } <= (drawScope.run {
                        size.height.toDp()
                    } + centerDotSize) / 2
                ) {
                    drawScope.drawCircle(
                        color = leftDotColor,
                        radius = drawScope.run { centerDotSize.toPx() } / 2,
                        center = Offset(
                            x = drawScope.run { 20.dp.toPx() },
                            y = -drawScope.run { (rightDotPosition - currentOffset).toPx() }
                        )
                    )
                }
                // The leftDotPosition dot, again in indicatorColor.
                if (drawScope.run { kotlin.math.abs((leftDotPosition - currentOffset).toPx()).toDp() } <= (drawScope.run {
                        size.height.toDp()
                    } + centerDotSize) / 2
                ) {
                    drawScope.drawCircle(
                        color = indicatorColor,
                        radius = drawScope.run { centerDotSize.toPx() } / 2,
                        center = Offset(
                            x = drawScope.run { 20.dp.toPx() },
                            y = -drawScope.run { (leftDotPosition - currentOffset).toPx() }
                        )
                    )
                }
            } finally {
                // Undoes the vertical translation.
                drawScope.drawContext.transform.translate(-0f, -halfCanvasHeight)
            }
        }
    }
}

/*
 * Renders a scrollable tick ruler, laid out horizontally or rotated to vertical, whose scroll
 * position selects an integer step from 0 to stepCount − 1. Scroll deltas move offsetDelta and
 * recompute selectedValue. An effect reports each in-range selection to onInfo, and onDragStop,
 * which is handed to the fling behavior, clamps the selection, snaps to it and reports it through
 * onValueChangeFinished. Changes to currentValue, stepCount or enabled reset both states. All
 * drawing reads animatedOffsetDelta instead of offsetDelta directly.
 */
package app.widgets

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import kotlin.math.roundToInt

@Composable
fun TuneStepper(
    modifier: Modifier,
    currentValue: Int,
    stepCount: Int,
    range: Int,
    tunePoint: Int,
    onValueChangeFinished: (Int) -> Unit,
    onInfo: (Float) -> Unit,
    enabled: Boolean,
    orientation: Orientation
){
    val localDensity = LocalDensity.current
    val shortLine = 4.5.dp
    val longLine = 6.5.dp
    val longLineWidth = 14.dp
    val dotSize = 8.dp
    val shortLineWidth = 2.dp
    val offset = 21.dp
    // This is the extra x shift of the tuning line: a tunePoint of 2 places it 14dp past the
    // selected step's position.
    val dot = (tunePoint * 7).dp
    val textOffset = 4.dp
    val tuningOffset = (range * 7).dp
    // This is the largest scroll offset in dp: stepCount 5 gives 28dp, and 28 / 7 is index 4, the
    // last step. stepCount must be at least 1, or the clamp range below is empty and coerceIn
    // throws.
    val maxScroll = ((stepCount - 1) * 7).dp.value

    val c = AppTheme.currentColorScheme()
    val containerColor = c.paletteColorM()
    val bigDeltaLineColor = c.paletteColorH()
    val lightDeltaLineColor = c.paletteColorI()
    val knobLineColor = c.paletteColorJ()
    val tuningDeltaLineColor = c.paletteColorK()

    val offsetDelta = remember { mutableStateOf(0.dp) }
    // While enabled it snaps to the scroll offset. While disabled, scrolling is off and the ruler
    // springs to currentValue's position instead.
    val animatedOffsetDelta = animateDpAsState(
        targetValue = if(enabled) offsetDelta.value else (currentValue * 7).dp,
        animationSpec = if(enabled) snap() else spring())

    val selectedValue = remember { mutableStateOf(0) }
    val scrollableState = rememberScrollableState { delta ->
        offsetDelta.value = (offsetDelta.value - with(localDensity) { delta.toDp() }).coerceIn(0.dp, maxScroll.dp)

        selectedValue.value = (offsetDelta.value / 7.dp).roundToInt()

        return@rememberScrollableState delta
    }

    // Whenever the parent changes currentValue, stepCount or enabled, offset and selection are
    // reset from currentValue, and any uncommitted scroll is discarded.
    LaunchedEffect(key1 = enabled,key2 = stepCount,key3 = currentValue) {
        offsetDelta.value = (currentValue * 7).dp
        selectedValue.value = currentValue
    }

    LaunchedEffect(key1 = selectedValue.value, key2 = stepCount) {
        // This guards onInfo against indexes outside the step range.
        if(selectedValue.value in 0 until stepCount) {
            onInfo(deltaToFrequencyOffset(selectedValue.value))
        }
    }

    // Clamps the selection into 0 until stepCount, then snaps offsetDelta to an exact multiple of
    // 7dp. For example, a selection of 3 reached at 20dp comes to rest at 21dp before it is
    // reported.
    val onDragStop = {
        var target = selectedValue.value
        if(target < 0) target = 0
        if(target >= stepCount) target = stepCount - 1
        offsetDelta.value = (target * 7).dp
        onValueChangeFinished(target)
    }

    val containerModifier = if(orientation == Orientation.Horizontal){
        modifier.height(24.dp).fillMaxWidth()
    } else {
        modifier.width(24.dp).fillMaxHeight()
    }

    Box(
        modifier = containerModifier
            .clipToBounds()
            .scrollable(
                state = scrollableState,
                orientation = orientation,
                enabled = enabled,
                reverseDirection = orientation == Orientation.Vertical,
                flingBehavior = stepFlingBehavior(onDragStop)
            )
    ) {
        Canvas(modifier = Modifier
            .fillMaxSize()
            .alpha(if (enabled) 1f else 0.5f),
            onDraw = {
                if(orientation == Orientation.Horizontal){
                    drawContext.transform.translate(
                        density * shortLine.value,
                        density * shortLineWidth.value)
                } else {
                    // Vertical mode rotates the drawing 90 degrees about the center and then
                    // shifts it. The restore block at the end applies the inverse translation
                    // first and the inverse rotation last, in reverse order.
                    drawContext.transform
                        .rotate(90.0f,center)
                    drawContext.transform
                        .translate(
                            density * shortLineWidth.value,
                            -density * 2 * (shortLine.value + shortLineWidth.value))
                }

                for(i in 0..7){
                    // Draws eight fixed ticks at 21dp spacing that do not move with the scroll.
                    val currentOffset = Offset(x = (offset.value * i * density),
                        y = 0f)
                    drawLine(
                        containerColor,
                        start = currentOffset,
                        end = currentOffset + Offset(x = 0f, y = shortLine.value * density),
                        strokeWidth = shortLineWidth.value * density)
                }

                for(i in 0..(stepCount - 1) * 2){
                    // Even i draws a long tick at 21dp × i/2 minus the animated offset. Odd i
                    // draws a short light tick moved back by half a spacing, so i = 3 gives 31.5 −
                    // 10.5 = 21dp, the same x as i = 2.
                    val currentOffset = Offset(x = ((offset.value * i/2 - animatedOffsetDelta.value.value) * density) + if(i%2!=0) (offset.value * (-0.5f * density)) else 0f,
                        y = 0f)

                    drawLine(
                        if(i % 2 == 0) bigDeltaLineColor else lightDeltaLineColor,
                        start = currentOffset,
                        end = currentOffset + Offset(x = 0f, y = if(i % 2 == 0) longLine.value * density else shortLine.value * density),
                        strokeWidth = shortLineWidth.value * density)
                }

                drawRect(
                    color = knobLineColor,
                    topLeft = Offset(x = (size.width / 2) - (longLineWidth.value * density /2),
                        y = (size.height / 2) - (dotSize.value * density /2)),
                    size = Size(width = longLineWidth.value * density,
                        height = dotSize.value * density),
                    style = Fill
                )

                drawLine(
                    tuningDeltaLineColor,
                    start = Offset(x = ((offset.value * selectedValue.value - animatedOffsetDelta.value.value) * density) + dot.value * density,
                        y = textOffset.value * density),
                    end = Offset(x = ((offset.value * selectedValue.value - animatedOffsetDelta.value.value) * density) + dot.value * density,
                        y = size.height - (textOffset.value * density)),
                    strokeWidth = (shortLineWidth.value * density)
                )

                if(orientation == Orientation.Horizontal){
                    // Undoes the horizontal translation, leaving the DrawScope transform as it was
                    // found.
                    drawContext.transform.translate(
                        -density * shortLine.value,
                        -density * shortLineWidth.value)
                } else {
                    drawContext.transform
                        .translate(-density * shortLineWidth.value,
                            -density * -2 * (shortLine.value + shortLineWidth.value))
                    drawContext.transform
                        .rotate(-90.0f,center)
                }
            })
    }
}

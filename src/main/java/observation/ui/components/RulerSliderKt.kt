/*
 * Draws a horizontally scrolling ruler that picks a value from 0 to max in steps of stepSize, with
 * a formatted readout above it. A single pixel offset, held in an Animatable, places every tick,
 * and the tick whose position equals that offset lands at the canvas centre. Drag gestures move a
 * separate anchor that the Animatable follows by snapping; on release the anchor is rounded to a
 * tick and the ruler animates there. A new value parameter moves the ruler only while no drag is
 * active, and onValueChange fires only when the snapped value changes.
 */
@file:JvmName("RulerSliderKt")
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * The caller owns the value: the readout and the tick colouring use the value parameter, so they
 * only follow a drag if onValueChange feeds the new value back in.
 */
@Composable
fun rulerSlider(
    max: Double,
    value: Double,
    onValueChange: (Double) -> Unit,
    modifier: Modifier,
    stepSize: Double,
    unit: String,
    labelPrecision: Int,
    tickWidth: Double,
    labelMapper: ((Double) -> Double)?,
    centerZero: Boolean,
    onDragStart: (Double) -> Unit,
    onDragEnd: (Double) -> Unit,
    enabled: Boolean
) {
    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    // The gesture lambdas are built once per pointerInput key set, so they read the callbacks
    // through these holders to call the latest ones after recomposition.
    val onChangeNext = rememberUpdatedState(onValueChange)
    val onDragStartNext = rememberUpdatedState(onDragStart)
    val onDragEndNext = rememberUpdatedState(onDragEnd)

    val minor = with(density) { 10.dp.toPx() }
    val label = with(density) { 5.dp.toPx() }
    val gap = with(density) { 24.4.dp.toPx() }
    val boxW = with(density) { 70.dp.toPx() }
    val rayH = with(density) { 24.4.dp.toPx() }
    // Pixel spacing between adjacent ticks; offset / oy, rounded, gives the tick index under the
    // centre.
    val oy = label + minor
    val delta = max - 0.0
    // Ticks run from 0 to the largest whole step not above max, e.g. max 10 and stepSize 0.5 give
    // 21 ticks, and max 10 and stepSize 3 give 4 ticks (0, 3, 6, 9).
    val tickCount = (delta / stepSize).toInt() + 1

    // Ruler scroll offset in pixels; tick i sits at i * oy from the centre.
    val drag = remember { Animatable(0f) }
    // While true, external value changes are ignored so they cannot fight the finger.
    val dragging = remember { mutableStateOf(false) }
    // Target offset updated synchronously by gestures, while drag catches up through launched
    // coroutines.
    val anchorX = remember { mutableFloatStateOf(0f) }
    // Last snapped value reported, used to emit change events only on tick crossings and to report
    // drag start and end.
    val currentValue = remember { mutableDoubleStateOf(value) }

    // Places the ruler without animation on first composition.
    LaunchedEffect(Unit) {
        if (!dragging.value) {
            val target = ((value - 0.0) / stepSize).toFloat() * oy
            anchorX.floatValue = target
            drag.snapTo(target)
        }
    }

    // Animates to the tick of each new value, e.g. value 1.5 with stepSize 0.5 targets 3 * oy.
    LaunchedEffect(value) {
        if (!dragging.value) {
            currentValue.doubleValue = value
            val target = ((value - 0.0) / stepSize).toFloat() * oy
            anchorX.floatValue = target
            drag.animateTo(target)
        }
    }

    // With centerZero, maps 0..max onto -1..1, e.g. max 10 and raw 7.5 give (7.5 - 5) / 5 = 0.5.
    fun mapValue(raw: Double): Double {
        if (!centerZero) return raw
        val mid = delta / 2.0
        return (raw - 0.0 - mid) / mid
    }

    // labelMapper is applied after the centring map, and the sign is written separately from the
    // absolute value, so zero reads as "+ ", e.g. -0.5 at precision 1 gives "- 0.5" followed by
    // unit.
    fun formatValue(raw: Double): String {
        val mapped = mapValue(raw).let { labelMapper?.invoke(it) ?: it }
        val place = labelPrecision
        val body = String.format(Locale.US, "%.${place}f", kotlin.math.abs(mapped))
        val sign = if (mapped >= 0.0) "+ " else "- "
        return sign + body + unit
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Text(
            text = formatValue(value),
            style = TextStyle(
                color = ColorTokens.defaultTint,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            ),
            modifier = Modifier
                .background(ColorTokens.background, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp)
        )
        val canvasModifier = Modifier
            .fillMaxWidth()
            .height(24.4.dp)
            .clipToBounds()
        Canvas(
            modifier = canvasModifier
                .pointerInput(0.0, max, stepSize, enabled) {
                    // A disabled slider installs no detector, so the ruler cannot be dragged;
                    // restarting on the keys re-reads enabled.
                    if (!enabled) return@pointerInput
                    // On start the anchor takes the visible offset, so a drag that interrupts an
                    // animation continues from where the ruler is; on end the anchor is rounded
                    // and clamped to a valid tick, e.g. 37px with oy 15px gives index 2 and target
                    // 30px. Cancel only clears the dragging flag and leaves the ruler unsnapped.
                    detectDragGestures(
                        onDragStart = {
                            dragging.value = true
                            anchorX.floatValue = drag.value
                            onDragStartNext.value(currentValue.doubleValue)
                        },
                        onDragEnd = {
                            // Snap to the nearest tick
                            val index = (anchorX.floatValue / oy).roundToInt()
                                .coerceAtMost(tickCount - 1)
                                .coerceAtLeast(0)
                            val target = index * oy
                            anchorX.floatValue = target
                            scope.launch {
                                drag.animateTo(target)
                            }
                            onDragEndNext.value(currentValue.doubleValue)
                            dragging.value = false
                        },
                        onDragCancel = {
                            dragging.value = false
                        },
                        onDrag = { change, amount ->
                            change.consume()
                            val maxOffset = (tickCount - 1) * oy
                            val nextAnchor = (anchorX.floatValue - amount.x)
                                .coerceAtMost(maxOffset)
                                .coerceAtLeast(0f)
                            anchorX.floatValue = nextAnchor
                            scope.launch {
                                // Subtracting amount.x means dragging left raises the offset and
                                // so the value; the anchor is kept within [0, (tickCount - 1) *
                                // oy].
                                drag.snapTo(nextAnchor)
                            }
                            val raw = 0.0 + (nextAnchor / oy).roundToInt() * stepSize
                            if (raw != currentValue.doubleValue) {
                                // The value snaps to the nearest tick, e.g. anchor 44px with oy
                                // 15px rounds to index 3, which is 1.5 at stepSize 0.5, and a
                                // haptic tick plus callback fire only when this index changes.
                                currentValue.doubleValue = raw
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                onChangeNext.value(raw)
                            }
                        }
                    )
                }
        ) {
            val center = size.width / 2f
            var index = 0
            while (index < tickCount) {
                // Ticks outside the canvas, with a boxW margin on each side, are skipped.
                val x = center + index * oy - drag.value
                if (x >= -boxW && x <= size.width + boxW) {
                    val tickValue = 0.0 + index * stepSize
                    // A tick is major when its value is a whole multiple of tickWidth within 1e-6,
                    // e.g. 2.0 with tickWidth 1.0; a non-positive tickWidth makes every tick
                    // minor.
                    val major = tickWidth > 0.0 &&
                        (tickValue / tickWidth).let { kotlin.math.abs(it - kotlin.math.round(it)) < 1e-6 }
                    // Major ticks span the full height and minor ticks half of it, centred
                    // vertically in the canvas.
                    val tickHeight = (if (major) gap else gap / 2f).coerceAtMost(rayH)
                    drawRect(
                        color = if (tickValue <= value) {
                            ColorTokens.defaultTint
                        } else {
                            ColorTokens.defaultTint.copy(alpha = 0.4f)
                        },
                        topLeft = Offset(
                            x = x - label / 2f,
                            y = (rayH - tickHeight) / 2f
                        ),
                        size = Size(
                            width = label,
                            height = tickHeight
                        )
                    )
                }
                index++
            }
        }
    }
}

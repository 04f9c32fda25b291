/*
 * Draws a square compass-style picker with two draggable selectors for a start and an end bearing,
 * measured in degrees clockwise from the top. AzimutPickerView measures its own width, places each
 * selector with angleToOffset and attaches a drag handler built by sliderDragHandler. snapAngle
 * turns a touch position back into a bearing and snaps it to right angles and to an optional
 * target. angleToOffset, snapAngle and drawAzimuthArcs all use one ring, centred in a square of
 * side sliderSize with radius sliderSize / 2 − 25 px. drawAzimuthArcs converts a bearing range
 * into Compose arc angles to paint the selected span.
 */
package app.ui3

import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

@Composable
fun AzimutPickerView(
    startAngle: Float,
    endAngle: Float,
    snapTo: Float?,
    outsideSnap: Float?,
    onAzimuthMinChanged : (Float) -> Unit,
    onAzimuthMaxChanged : (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Not used for drawing; it is handed to every drag listener.
    val view = LocalView.current
    val local = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    var sliderSize by remember { mutableFloatStateOf(0f) }
    val textStyle = TextStyle(color = Color.Gray, fontSize = 12.sp)
    // rememberUpdatedState returns the same State object on every recomposition and only updates
    // its value. The pointer handlers can therefore read the current angles and callbacks without
    // being rebuilt.
    val latestStartAngle = rememberUpdatedState(startAngle)
    val latestEndAngle = rememberUpdatedState(endAngle)
    val latestOnStartChange = rememberUpdatedState(onAzimuthMinChanged)
    val latestOnEndChange = rememberUpdatedState(onAzimuthMaxChanged)
    // The optional drag hooks are held in State like the other inputs. While a hook holds null,
    // the onDragStart lambda in sliderDragHandler does nothing, because it calls the hook with
    // ?.invoke.
    val latestFirstDragHook = rememberUpdatedState<((Float, Float) -> Unit)?>(null)
    val latestSecondDragHook = rememberUpdatedState<(() -> Unit)?>(null)
    val latestSnapTo = rememberUpdatedState(snapTo)


    Box(
        modifier = modifier
            .padding(8.dp)
            .aspectRatio(1f)
            .onSizeChanged { sliderSize = it.width.toFloat() },
        contentAlignment = Alignment.TopStart
    ){
        with(local) {
            if (sliderSize > 0f) {
                // Selector diameter in pixels is 11.7% of the width, with a floor of 12 px. For
                // example, 400 px gives 46.8 px, while 80 px gives 9.36, which is raised to 12.
                val toPx = max(12f, sliderSize * 0.117f)

                val startSelectorPosition = angleToOffset(startAngle, sliderSize)
                val endSelectorPosition = angleToOffset(endAngle, sliderSize)
                val updatedStartSelectorPosition = rememberUpdatedState(startSelectorPosition)
                val updatedEndSelectorPosition = rememberUpdatedState(endSelectorPosition)

                // The draw lambda is rebuilt only when one of these keys changes, so
                // recompositions with the same inputs reuse the same Canvas block.
                val drawArcsFn = remember(
                    sliderSize,
                    startAngle,
                    endAngle,
                    textMeasurer,
                    textStyle,
                    snapTo,
                    outsideSnap
                ) {
                    val ring: DrawScope.() -> Unit = {
                        CompassRing(
                            sliderSize.dp,
                            snapTo,
                            outsideSnap,
                            startAngle,
                            endAngle,
                            textMeasurer,
                            textStyle
                        )
                    }
                    ring
                }
                Canvas(Modifier.fillMaxSize(), drawArcsFn)


                // The arrow icon appears only when a snap target exists. Its offset is half the
                // box minus half the icon, which centres it, because the box aligns content at
                // TopStart.
                if (snapTo != null) {
                    val snapRight = painterResource(R.drawable.arrow_upward_24px)
                    val iconSize = SizeTokens.iconSizeMedium.dp
                    val iconSizePx = with(local) { iconSize.toPx() }

                    Image(
                        modifier = Modifier
                            .size(iconSize)
                            .offset(
                                x = with(local) { (sliderSize / 2f - iconSizePx / 2f).toDp() },
                                y = with(local) { (sliderSize / 2f - iconSizePx / 2f).toDp() },
                            ),
                        painter = snapRight,
                        contentDescription = null
                    )
                }

                with(local) {
                    // Subtracting half the diameter from the ring point puts the button's centre
                    // on the ring. For example, a point at (200, 25) with toPx 46.8 gives a
                    // top-left of (176.6, 1.6).
                    SelectorButton(
                        angle = endAngle.toDouble(),
                        size = toPx.toDp(),
                        modifier = Modifier
                            .offset(
                                x = (endSelectorPosition.x - toPx / 2f).toDp(),
                                y = (endSelectorPosition.y - toPx / 2f).toDp()
                            )
                            .pointerInput(
                                Unit, remember(
                                    latestSecondDragHook, updatedEndSelectorPosition, toPx,
                                    sliderSize, latestStartAngle, latestEndAngle, latestSnapTo, view,
                                    latestOnEndChange, latestFirstDragHook
                                ) {
                                    sliderDragHandler(
                                        latestSecondDragHook, updatedEndSelectorPosition, toPx,
                                        sliderSize, latestStartAngle, latestEndAngle, latestSnapTo, view,
                                        latestOnEndChange, latestFirstDragHook, Extreme.Max
                                    )
                                }
                            )
                    )
                    SelectorButton(
                        angle = startAngle.toDouble(),
                        size = toPx.toDp(),
                        modifier = Modifier
                            .offset(
                                x = (startSelectorPosition.x - toPx / 2f).toDp(),
                                y = (startSelectorPosition.y - toPx / 2f).toDp()
                            )
                            .pointerInput(
                                Unit, remember(
                                    latestSecondDragHook, updatedStartSelectorPosition, toPx,
                                    sliderSize, latestStartAngle, latestEndAngle, latestSnapTo, view,
                                    latestOnStartChange, latestFirstDragHook
                                ) {
                                    sliderDragHandler(
                                        latestSecondDragHook, updatedStartSelectorPosition, toPx,
                                        sliderSize, latestStartAngle, latestEndAngle, latestSnapTo, view,
                                        latestOnStartChange, latestFirstDragHook, Extreme.Min
                                    )
                                }
                            )
                    )

                }


            }
        }
    }


}


/**
 * The drag of one selector of the ring ([extreme]): each move goes through [RangeDragListener].
 */
private fun sliderDragHandler(
    onDragStart: State<(() -> Unit)?>,
    position: State<Offset>,
    selectorSize: Float,
    sliderSize: Float,
    startAngle: State<Float>,
    endAngle: State<Float>,
    snapTo: State<Float?>,
    view: View,
    onChange: State<(Float) -> Unit>,
    onRangeChange: State<((Float, Float) -> Unit)?>,
    extreme: Extreme,
) = PointerInputEventHandler {
    // The listener receives the State holders rather than their values, so it can read values that
    // change while the drag is running.
    detectDragGestures(
        onDragStart = { onDragStart.value?.invoke() },
        onDrag = RangeDragListener(position, selectorSize, sliderSize, startAngle, endAngle, snapTo, view, onChange, onRangeChange, extreme),
    )
}

/**
 * Maps a touch position to a bearing in [0, 360). Snapping may move the bearing onto a right angle
 * or onto snapTo. The result also reports whether the snapped value differs from the current value
 * of the dragged end, in whole degrees.
 */
fun snapAngle(
    offset: Offset,
    sliderSize: Float,
    latestStartAngle: Float,
    latestEndAngle: Float,
    extreme: Extreme,
    snapTo: Float?
): AzimutDragResult {

    val radius = sliderSize / 2

    val center = Offset(
        x = radius,
        y = radius
    )

    // This is the same 25 px inset used by angleToOffset and drawAzimuthArcs, so touch geometry
    // matches the drawn ring.
    val radiusPx = radius - 25f

    var newAngle = 0f
    var shouldShowVibration = false

    // A touch exactly at the centre has no direction and would make distance zero. In that case
    // the dragged end keeps its current angle and no feedback is requested.
    if (offset.x == center.x && offset.y == center.y) {
        return AzimutDragResult(
            if (extreme == Extreme.Min) {
                latestStartAngle
            } else {
                latestEndAngle
            }, false
        )
    }

    val dx = offset.x - center.x
    val dy = offset.y - center.y
    val distance = sqrt(dx * dx + dy * dy)

    // Projects the touch onto the ring along its direction from the centre, so touches inside or
    // outside the ring give the same bearing.
    val clampedX = center.x + dx * radiusPx / distance
    val clampedY = center.y + dy * radiusPx / distance

    // This is the chord from the projected point to the top of the ring at (radius, 25), since
    // center.y − radiusPx equals 25.
    val a = sqrt(
        (radius - clampedX).toDouble().pow(2).toFloat() +
                (25f - clampedY).toDouble().pow(2).toFloat()
    )
    val b = radiusPx
    val c = radiusPx

    // Uses the law of cosines with both sides equal to the ring radius to get the angle at the
    // centre, between 0 and 180°. Clamping to [-1, 1] keeps rounding errors from making acos
    // return NaN. For example, a point straight to the right gives a chord of radiusPx·√2, a
    // cosine of 0 and an angle of 90°.
    val angleRad = acos(((b * b + c * c - a * a) / (2 * b * c)).coerceIn(-1f, 1f))
    newAngle = angleRad * 180f / PI.toFloat()

    // acos cannot tell left from right, so points on the left half are mirrored. For example, 90°
    // becomes 270°, the bearing pointing left.
    if (offset.x < center.x) {
        newAngle = 180f + (180f - newAngle)
    }

    // Each right angle catches bearings within ±5°, and 0 also catches 355 to 360. For example, 93
    // becomes 90 and 357 becomes 0.
    var snappingHappened = false

    // snap to the nearest right angle

    if (newAngle <= 5f || newAngle >= 355f) {
        newAngle = 0f
        snappingHappened = true
    } else if (newAngle <= 95f && newAngle >= 85f) {
        newAngle = 90f
        snappingHappened = true
    } else if (newAngle <= 185f && newAngle >= 175f) {
        newAngle = 180f
        snappingHappened = true
    } else if (newAngle <= 275f && newAngle >= 265f) {
        newAngle = 270f
        snappingHappened = true
    }

    // Feedback is requested only when the snap changes the whole-degree value. Staying inside the
    // same band, such as 90 to 90, therefore does not trigger it again.
    if (snappingHappened) {
        when (extreme) {
            Extreme.Max -> {
                shouldShowVibration = abs(latestEndAngle).toInt() != abs(newAngle).toInt()
            }

            Extreme.Min -> {
                shouldShowVibration = abs(latestStartAngle).toInt() != abs(newAngle).toInt()
            }
        }
    }

    // snap to the requested angle

    if (snapTo != null) {
        // The target band is checked after right-angle snapping, so it can override it. With
        // snapTo = 2, a raw 358 first becomes 0 and then, being within 2 ± 5, becomes 2.
        if (newAngle <= snapTo + 5f && newAngle >= snapTo - 5f) {
            newAngle = snapTo
            snappingHappened = true
        }
    }

    if (snappingHappened) {
        when (extreme) {
            Extreme.Max -> {
                if (abs(latestEndAngle).toInt() != newAngle.toInt()) {
                    shouldShowVibration = true
                }
            }

            Extreme.Min -> {
                if (latestStartAngle.toInt() != newAngle.toInt()) {
                    shouldShowVibration = true
                }
            }
        }
    }

    return AzimutDragResult(
        newAngle,
        shouldShowVibration || shouldShowVibration
    )

}


/**
 * Inverse of snapAngle. Subtracting 90° turns the compass bearing, which is clockwise from the
 * top, into the screen angle used by cos and sin, where y points down. For example, 0 gives
 * (center.x, center.y − radiusPx) and 90 gives (center.x + radiusPx, center.y).
 */
fun angleToOffset(angleDeg: Float, sliderSize: Float): Offset {
    val radius = sliderSize / 2
    val center = Offset(radius, radius)
    val radiusPx = radius - 25f
    // Shift so that 0° points up
    val angleRad = ((angleDeg - 90f) * PI.toFloat() / 180f).toDouble()
    val x = center.x + radiusPx * cos(angleRad).toFloat()
    val y = center.y + radiusPx * sin(angleRad).toFloat()
    return Offset(x, y)
}

/**
 * drawArc measures from 3 o'clock, clockwise, so each bearing is shifted by −90°. Equal angles, or
 * angles 360° or more apart, are drawn as a full ring.
 */
fun drawAzimuthArcs(
    drawScope: DrawScope,
    startAngle: Float,
    endAngle: Float,
    sliderSize: Float, accentColor: Color
) {
    with(drawScope) {
        val radius = sliderSize / 2
        val radiusPx = radius - 25f
        val center = Offset(radius, radius)

        val r = radiusPx
        val topLeftX = center.x - r
        val topLeftY = center.y - r

        val start = startAngle - 90f
        val end = endAngle - 90f

        val strokeWidth = 12.dp.toPx()
        if (startAngle == endAngle || abs(startAngle - endAngle) >= 360f) {
            drawArc(
                color = accentColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(topLeftX, topLeftY),
                size = Size(r * 2, r * 2),
                style = Stroke(width = strokeWidth)
            )
        } else {
            // The arc is drawn from end back toward start with a negative sweep, which covers the
            // clockwise span from start to end. For example, 30→120 gives start −60, end 30 and
            // sweep −90. For 300→60, info is 240, so the sweep becomes −120, crossing north from
            // −30 to −150.
            val info = start - end
            val sweep = if (info > 0) {
                info - 360
            } else {
                info
            }

            drawArc(
                color = accentColor,
                startAngle = end,
                sweepAngle = sweep,
                useCenter = false,
                topLeft = Offset(topLeftX, topLeftY),
                size = Size(r * 2, r * 2),
                style = Stroke(width = strokeWidth)
            )
        }
    }
}

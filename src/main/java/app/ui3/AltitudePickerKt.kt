/*
 * Draws a quarter-circle altitude dial whose centre sits at the bottom-left corner of a square
 * box. It has two draggable selectors for a start and an end angle, an optional marker image on
 * the centre and fixed "0°" and "85°" labels. polarOffset maps angles to dial coordinates, and
 * everything placed in the box is shifted by a 15 dp pad that matches the Canvas padding. Each
 * selector gets a pointer handler from ringDragHandler, which passes moves to DragHandler and
 * clears the shared dragVertex state when a drag stops. snapAngle turns a touch point back into an
 * angle, with a limit at 85 degrees and an optional snap target, and drawDialArc strokes an arc on
 * the same circle.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Angles are degrees above the dial's bottom edge. markerAngle only decides whether the centre
 * marker is shown, and is also handed to the arc drawer and the drag handlers, while snapAngle
 * goes only to the arc drawer.
 */
@Composable
fun AltitudePicker(
    startAngle: Float,
    endAngle: Float,
    markerAngle: Float?,
    snapAngle: Float?,
    onStartAngleChange: ((Float) -> Unit)?,
    onEndAngleChange: ((Float) -> Unit)?,
) {
    // The hosting View, passed to every drag handler as its view argument.
    val ctx = LocalView.current
    val density = LocalDensity.current

    //  measured width of the box
    val size = remember { mutableFloatStateOf(0f) }

    //  anchor currently being dragged
    val dragVertex = remember { mutableStateOf<RangeAnchor?>(null) }


    // Track the current values to avoid stale closure issues
    val currentStartAngle = rememberUpdatedState(startAngle)
    // rememberUpdatedState returns the same State instance on every recomposition, so using these
    // as remember keys below does not rebuild the handlers, and the handlers read .value to see
    // the newest angles and callbacks.
    val currentEndAngle = rememberUpdatedState(endAngle)
    val currentOnStartAngleChange = rememberUpdatedState(onStartAngleChange)
    val currentOnEndAngleChange = rememberUpdatedState(onEndAngleChange)
    val currentOnDragStart = rememberUpdatedState<((Float, Float) -> Unit)?>(null)
    val currentOnDragEnd = rememberUpdatedState<(() -> Unit)?>(null)
    val currentMarkerAngle = rememberUpdatedState(markerAngle)

    // aspectRatio(1f) makes the box square, so the width stored in size is also its height.
    Box(
        modifier = Modifier
            .padding(8.dp)
            .aspectRatio(1f)
            .onSizeChanged {
                //  the size of the surrounding box
                size.floatValue = it.width.toFloat()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Nothing is composed until onSizeChanged reports a non-zero width, since every position
        // below is derived from it.
        if (size.floatValue > 0) {
            //  Padding around the dial
            val pad = with(density) { 15.dp.toPx() }
            //  The size of the wheel
            val dialSize = size.floatValue - (pad * 2f)
            //  The size of the selector
            val selectorSize = max(12f, dialSize * .117f)
            // selectorSize is in pixels and selectorOffset is the same length in dp for
            // SelectorButton. Example: a 330 px width at density 2 gives pad 30, dialSize 270 and
            // selectorSize 31.59, and the 12 px floor only applies below about 102.6 px of dial.
            val selectorOffset = with(density) { selectorSize.toDp() }
            //  offsets and anchor points for selectors
            val topMark = polarOffset(85f, dialSize)
            // polarOffset(0f) is the end of the bottom edge at (dialSize - 30, dialSize), where
            // the "0°" label is placed, and topMark is the 85° point for the other label.
            val leftMark = polarOffset(0f, dialSize)
            // These offsets are in Canvas coordinates, so pad is added before anything is
            // positioned in the Box.
            val startOffset = polarOffset(startAngle, dialSize)
            val endOffset = polarOffset(endAngle, dialSize)

            //  Create updated state for gesture handlers
            val currentLiveStartOffset = rememberUpdatedState(startOffset)
            // Held as State so the remembered drag handlers read each selector's current position
            // rather than the one from when they were built.
            val currentLiveEndOffset = rememberUpdatedState(endOffset)
            //  Dial Arc
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(15.dp),
                onDraw =
                    remember(dialSize, startAngle, endAngle, markerAngle, snapAngle) {
                        // The drawer is created again only when the size or an angle changes;
                        // otherwise the same onDraw instance is reused.
                        GaugeArcDrawer(
                            dialSize,
                            startAngle,
                            endAngle,
                            markerAngle,
                            snapAngle,
                        )
                    },
            )


            //  Marker at the origin of the dial
            if (markerAngle != null) {
                val markerSize = defaultSize
                val markerSizePx = with(density) { markerSize.toPx() }
                val image = painterResource(id = R.drawable.v1_selector)
                // The marker is centred on the dial centre, (pad, pad + dialSize) in box pixels,
                // by subtracting half its pixel size on both axes, and its position does not
                // depend on markerAngle.
                Image(
                    contentDescription = null,
                    painter = image,
                    modifier =
                        Modifier
                            .size(markerSize)
                            .offset(
                                with(density) { (pad - (markerSizePx / 2f)).toDp() },
                                with(density) { (pad + (dialSize) - (markerSizePx / 2f)).toDp() },
                            ),
                )
            }

            //  start selector Min
            run {
                //  the center
                val angularOffset =
                    Offset(startOffset.x + pad, startOffset.y + pad)
                //  Center the slider
                val x = angularOffset.x - (selectorSize * 0.5f)
                // The anchor point minus half the selector size is the top-left corner that
                // centres the button on the arc.
                val y = angularOffset.y - (selectorSize * 0.5f)

                //  drag handler

                val gestureDetector =
                    remember(
                        currentOnDragEnd,
                        currentLiveStartOffset,
                        selectorSize,
                        dialSize,
                        currentStartAngle,
                        currentEndAngle,
                        currentMarkerAngle,
                        ctx,
                        currentOnStartAngleChange,
                        currentOnDragStart,
                        currentOnEndAngleChange,
                    ) {
                        // Because the State keys never change identity, this handler is rebuilt
                        // only when selectorSize, dialSize or the view change; RangeAnchor.Min
                        // marks it as the start selector.
                        ringDragHandler(
                            currentOnDragEnd,
                            dragVertex,
                            currentLiveStartOffset,
                            selectorSize,
                            dialSize,
                            currentStartAngle,
                            currentEndAngle,
                            currentMarkerAngle,
                            ctx,
                            currentOnStartAngleChange,
                            currentOnDragStart,
                            currentOnEndAngleChange,
                            RangeAnchor.Min,
                        )
                    }
                run {
                    // The angle is negated, the same sign flip polarOffset applies for a y axis
                    // that grows downward.
                    SelectorButton(
                        angle = -startAngle.toDouble(),
                        size = selectorOffset,
                        modifier =
                            Modifier
                                .offset(
                                    with(density) { x.toDp() },
                                    with(density) { y.toDp() },
                                ).pointerInput(Unit, gestureDetector),
                    )
                }
            }


            //  end selector Max
            run {
                // Same centring as the start selector, around the end angle's point.
                val x = (endOffset.x + pad) - (selectorSize * 0.5f)
                val y = (endOffset.y + pad) - (selectorSize * 0.5f)
                //  drag handler
                val gestureDetector =
                    remember(
                        currentOnDragEnd,
                        currentLiveEndOffset,
                        selectorSize,
                        dialSize,
                        currentStartAngle,
                        currentEndAngle,
                        currentMarkerAngle,
                        ctx,
                        currentOnStartAngleChange,
                        currentOnDragStart,
                        currentOnEndAngleChange,
                    ) {
                        // RangeAnchor.Max marks this handler as the end selector; it shares
                        // dragVertex with the start handler.
                        ringDragHandler(
                            currentOnDragEnd,
                            dragVertex,
                            currentLiveEndOffset,
                            selectorSize,
                            dialSize,
                            currentStartAngle,
                            currentEndAngle,
                            currentMarkerAngle,
                            ctx,
                            currentOnStartAngleChange,
                            currentOnDragStart,
                            currentOnEndAngleChange,
                            RangeAnchor.Max,
                        )
                    }
                SelectorButton(
                    angle = -endAngle.toDouble(),
                    size = selectorOffset,
                    modifier =
                        Modifier
                            .offset(
                                with(density) { x.toDp() },
                                with(density) { y.toDp() },
                            ).pointerInput(Unit, gestureDetector),
                )
            }

            // labelPad is in pixels. The "85°" label is moved left by half a selector and up by
            // half a selector plus labelPad from the 85° point.
            val labelPad = 4f
            //  Labels for Angle Fixtures
            Text(
                text = "85°",
                modifier =
                    Modifier.offset(
                        with(density) { (topMark.x + pad - (selectorSize * 0.5f)).toDp() },
                        with(density) { (topMark.y + pad - labelPad - (selectorSize * 0.5f)).toDp() },
                    ),
                color = Color.Gray,
                fontSize = 12.sp,
            )
            // The "0°" label sits right of the 0° point, past half a selector and two labelPad
            // gaps, and 20 px above the bottom edge.
            Text(
                text = "0°",
                modifier =
                    Modifier.offset(
                        with(density) { (leftMark.x + (pad + labelPad) + (selectorSize * 0.5f) + labelPad).toDp() },
                        with(density) { (leftMark.y + pad - 20f).toDp() },
                    ),
                color = Color.Gray,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * The drag of one selector of the dial ([vertex]): each move goes through [DragHandler]; the
 * selector being dragged is forgotten when the drag ends or is cancelled.
 */
private fun ringDragHandler(
    onDragStart: State<(() -> Unit)?>,
    dragVertex: MutableState<RangeAnchor?>,
    offset: State<Offset>,
    selectorSize: Float,
    dialSize: Float,
    startAngle: State<Float>,
    endAngle: State<Float>,
    markerAngle: State<Float?>,
    view: View,
    onStartAngleChange: State<((Float) -> Unit)?>,
    onValueChange: State<((Float, Float) -> Unit)?>,
    onEndAngleChange: State<((Float) -> Unit)?>,
    vertex: RangeAnchor,
) = PointerInputEventHandler {
    // On drag end dragVertex is cleared before the first State's callback runs, if one is set;
    // cancel only clears it. DragHandler receives index 0 for Max and 1 for Min together with the
    // shared dragVertex.
    detectDragGestures(
        onDragEnd = {
            dragVertex.value = null
            onDragStart.value?.invoke()
        },
        onDragCancel = { dragVertex.value = null },
        onDrag = DragHandler(
            offset, selectorSize, dialSize, startAngle, endAngle, markerAngle, view,
            onStartAngleChange, onValueChange, onEndAngleChange, dragVertex, if (vertex == RangeAnchor.Max) 0 else 1,
        ),
    )
}

/**
 * Converts a point in dial coordinates into degrees above the bottom edge; the Boolean in
 * DragResult is set whenever the angle was pulled to 85 or to snapAngle.
 */
fun snapAngle(
    offset: Offset,
    dialSize: Float,
    startAngle: Float,
    endAngle: Float,
    vertex: RangeAnchor,
    snapAngle: Float?,
): DragResult {
    // The same radius that polarOffset and drawDialArc use, 30 px inside the dial edge.
    val RadiusPlus = dialSize - 30f
    //  the dial's origin sits at the bottom left
    val cx = 0f
    val cy = dialSize
    // Clamping keeps the point to the right of and above the centre, inside the quarter the dial
    // covers.
    val dx = max(offset.x, 0f)
    val dy = min(offset.y, dialSize)

    //  Handle the occasion where vertices converge at origin
    if (dx == 0f && dy == dialSize) {
        // A point on the centre has no direction and would make length zero, so the anchor keeps
        // its current angle without a flag.
        return DragResult(
            when (vertex) {
                RangeAnchor.Min -> startAngle
                RangeAnchor.Max -> endAngle
            },
            false,
        )
    }

    val vx = dx - cx
    val vy = dy - cy
    val length = sqrt(vy * vy + vx * vx)

    //  Project offset to the circle for angle calculations
    val x = min(max((vx * RadiusPlus / length) + cx, 0f), RadiusPlus)
    val y = min(max((vy * RadiusPlus / length) + cy, 0f), dialSize)
    // The chord from the projected point to the 0° point (RadiusPlus, dialSize).
    val distance = sqrt(((RadiusPlus - x).pow(2) + (dialSize - y).pow(2)))
    // Law of cosines with two sides of length R: cos θ = (2R² − d²) / 2R². A point straight above
    // gives d = R√2, cos 0 and 90°, a point on the bottom edge gives d = 0 and 0°, and a 45° point
    // gives d² = R²(2 − √2) and cos √2/2.
    var angle =
        acos(((2 * RadiusPlus * RadiusPlus) - (distance * distance)) / (2 * RadiusPlus * RadiusPlus)) *
            180f / PI.toFloat()
    // Taken from the raw angle before any pull, so any raw angle above 85 returns 85 even if a
    // snap matched, though the flag from that match is kept.
    val hardLimit = angle > 85f
    var red = false
    // Raw angles from 83 to 85 are pulled to the 85 limit and flagged.
    if (angle in 83f..85f) {
        red = true
        angle = 85f
    }
    // Checked after the 85 pull, so it overrides it. Example: with snapAngle 30 a raw 31.4 becomes
    // 30 and is flagged.
    if (snapAngle != null && angle <= snapAngle + 2f && angle >= snapAngle - 2f) {
        red = true
        angle = snapAngle
    }
    return if (hardLimit) {
        DragResult(85f, red)
    } else {
        DragResult(angle, red)
    }
}


/**
 * Maps degrees to a point on radius dialSize − 30 around (0, dialSize); the angle is negated
 * because screen y grows downward. With dialSize 300, 0° gives (270, 300) and 90° gives about (0,
 * 30).
 */
fun polarOffset(
    angle: Float,
    dialSize: Float,
): Offset {
    val RadiusPlus = dialSize - 30f
    val radians = -angle * PI.toFloat() / 180f
    return Offset(
        cos(radians) * RadiusPlus,
        RadiusPlus * sin(radians) + dialSize,
    )
}

/**
 * The oval is 2R wide at (−R, dialSize − R), so it is centred on (0, dialSize). drawArc counts
 * degrees clockwise from three o'clock, so starting at −endAngle and sweeping endAngle −
 * startAngle covers startAngle to endAngle above the bottom edge. For example, 10 and 60 start at
 * −60 and sweep 50 to −10, drawn as a 10 dp stroke with round caps.
 */
fun DrawScope.drawDialArc(
    startAngle: Float,
    endAngle: Float,
    dialSize: Float,
    color: Color,
) {
    val radiusPlus = dialSize - 30f
    drawArc(
        color = color,
        startAngle = -endAngle,
        sweepAngle = endAngle - startAngle,
        useCenter = false,
        style = Stroke(width = 10.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
        size = Size(2 * radiusPlus, 2 * radiusPlus),
        topLeft = Offset(-radiusPlus, dialSize - radiusPlus),
    )
}

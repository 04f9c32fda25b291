/*
 * Draws a circular on-screen joystick and turns touches on its canvas into a direction vector for
 * the caller. The touch handler writes a unit-length offset into shared state. The remembered
 * onPanUpdate callback reports that offset when it changes and keeps one coroutine waiting for the
 * offset to return to zero, so that (0, 0) is sent after release. The draw pass reads the same
 * offset to place the knob bitmap on the rim. It also records the canvas size, which the touch
 * handler needs to find the centre. Effects keyed on shouldShow, modifierEnabled and disposal send
 * release and reset signals.
 */
package app.widgets

import android.graphics.BitmapFactory
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.observation.EnumLabels
import app.ui.theme.UniTheme
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun UniJoystick(
    modifier: Modifier,
    onJoystickMoved: (x: Float, y: Float) -> Unit,
    onJoystickReleased: () -> Unit,
    onJoystickEnd: () -> Unit,
    modifierEnabled: Boolean
) {
    // Holds the knob direction as a unit vector, or Offset.Zero at rest, so each component stays
    // within -1..1; the touch handler, the draw pass and the waiting coroutine all share it.
    val currentOffset = remember { mutableStateOf(Offset.Zero) }
    val modifierBorderColor = UniTheme.currentColorScheme.accent()
    val modifierBkColor = UniTheme.currentColorScheme.surface()

    var shouldShow by remember {
        mutableStateOf(false)
    }

    // Written by onDraw and read by the touch handler; until the first draw it is Size.Zero, so
    // the computed centre is (0, 0).
    val canvasSize = remember { mutableStateOf(Size.Zero) }

    var panScope = rememberCoroutineScope()
    var lastMovementTime = System.currentTimeMillis()
    // These are plain locals, not remembered state, so the remembered onPanUpdate keeps reading
    // and writing the copies from the first composition.
    var lastSentOffset = Offset.Zero
    // Holds at most one pending waiter; each update cancels the previous one before launching a
    // new one.
    var inactivityJob: Job? by remember { mutableStateOf<Job?>(null) }

    // Reports the knob position and sends the centre again once the knob is back at rest.
    val onPanUpdate: () -> Unit = remember {
        {
            lastMovementTime = System.currentTimeMillis()
            val offset = currentOffset.value
            // Suppresses repeats: two MOVE events that both normalise to (1, 0) send only the
            // first.
            if (offset != lastSentOffset) {
                lastSentOffset = offset
                onJoystickMoved(offset.x, offset.y)
            }
            inactivityJob?.cancel()
            inactivityJob = panScope.launch {
                // Suspends until the offset becomes exactly zero, which happens on UP, CANCEL,
                // disable or dispose, then reports the centre.
                snapshotFlow { currentOffset.value }.first { it == Offset.Zero }
                lastSentOffset = Offset.Zero
                onJoystickMoved(0f, 0f)
            }
        }
    }


    // Also runs on first composition, when shouldShow starts false, so onJoystickReleased fires
    // once before any touch.
    LaunchedEffect(shouldShow) {
        if (!shouldShow) {
            onJoystickReleased()
        }
    }
    // The null key makes this run once; leaving composition cancels the waiter and recentres the
    // knob.
    DisposableEffect(null) {
        onDispose {
            inactivityJob?.cancel()
            currentOffset.value = Offset.Zero
        }
    }

    // Also runs on first composition if the joystick starts disabled; sends the centre and then
    // the release, in that order, from the composition scope.
    LaunchedEffect(modifierEnabled) {
        if (!modifierEnabled) {
            inactivityJob?.cancel()
            panScope.launch {
                currentOffset.value = Offset.Zero
                onJoystickMoved(0f, 0f)
                onJoystickReleased()
            }
        }
    }

    val context = LocalContext.current
    // Decoded once and kept for as long as this composable stays in composition, because remember
    // has no keys.
    val knobBitmap = remember {
        BitmapFactory.decodeResource(context.resources, R.drawable.joystick_knob).asImageBitmap()
    }

    Box(
        modifier = modifier
            .padding(0.dp)
            .background(
                UniTheme.overlayColor.copy(alpha = 0.3f),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {

        // Four arrow icons sit 56 dp from the centre along each axis; their tint switches to the
        // disabled colour with modifierEnabled.
        Icon(
            painter = painterResource(id = R.drawable.chevron_left),
            contentDescription = "left arrow on joystick",
            modifier = Modifier.offset(x = -56.dp, 0.dp),
            tint = if (modifierEnabled) EnumLabels.currentColorLong()
            else UniTheme.currentColorScheme.disabledContent()
        )
        Icon(
            painter = painterResource(id = R.drawable.expand_less),
            contentDescription = "up arrow on joystick",
            modifier = Modifier.offset(0.dp, -56.dp),
            tint = if (modifierEnabled) EnumLabels.currentColorLong()
            else UniTheme.currentColorScheme.disabledContent()
        )
        Icon(
            painter = painterResource(id = R.drawable.chevron_right),
            contentDescription = "right arrow on joystick",
            modifier = Modifier.offset(x = 56.dp, 0.dp),
            tint = if (modifierEnabled) EnumLabels.currentColorLong()
            else UniTheme.currentColorScheme.disabledContent()
        )
        Icon(
            painter = painterResource(id = R.drawable.expand_more),
            contentDescription = "left arrow on joystick",
            modifier = Modifier.offset(0.dp, 56.dp),
            tint = if (modifierEnabled) EnumLabels.currentColorLong()
            else UniTheme.currentColorScheme.disabledContent()
        )

        Canvas(
            modifier = Modifier
                .size(146.dp)
                .pointerInteropFilter {
                    // While disabled, every event falls through to false, so nothing is consumed
                    // and the knob does not move.
                    if (modifierEnabled) {
                        when (it.action) {
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE -> {
                                shouldShow = true
                                val centerX = canvasSize.value.width / 2
                                val centerY = canvasSize.value.height / 2
                                val directionX = it.x - centerX
                                val directionY = it.y - centerY
                                // Example: in a 146-pixel canvas the centre is (73, 73); a touch
                                // at (100, 73) gives direction (27, 0), magnitude 27 and offset
                                // (1, 0), so the knob snaps to the rim regardless of distance.
                                val magnitude = sqrt(directionX * directionX + directionY * directionY)
                                // A touch exactly at the centre would divide by zero, so it maps
                                // to (0, 0).
                                val normalizedX = if (magnitude == 0f) 0f else directionX / magnitude
                                val normalizedY = if (magnitude == 0f) 0f else directionY / magnitude
                                currentOffset.value = Offset(normalizedX, normalizedY)
                                onPanUpdate()
                                return@pointerInteropFilter true
                            }

                            // Only UP or CANCEL returns the knob to centre. Clearing the offset also
                            // wakes the waiter in onPanUpdate, which sends (0, 0).
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL -> {
                                shouldShow = false
                                currentOffset.value = Offset.Zero
                                onJoystickEnd()
                            }
                        }
                    }
                    // UP, CANCEL and disabled events report false to the interop filter.
                    false
                },
            onDraw = {
                canvasSize.value = size
                val center = Offset(size.width / 2, size.height / 2)
                val radiusWithBorder = size.minDimension / 2
                val borderWidth = 7f
                val radiusWithoutBorder = radiusWithBorder - (borderWidth / 2)
                if (modifierEnabled) {
                    // The stroke is centred on its radius, so the radius is shortened by half the
                    // 7-pixel width to keep the border inside the canvas; with a 400-pixel canvas
                    // that gives 200 - 3.5 = 196.5.
                    drawCircle(
                        color = modifierBorderColor,
                        center = center,
                        radius = radiusWithoutBorder,
                        style = Stroke(width = borderWidth)
                    )
                    drawCircle(
                        color = modifierBkColor.copy(alpha = 0.1f),
                        center = center,
                        radius = radiusWithoutBorder,
                        style = Fill
                    )
                } else {
                    // The disabled look uses the same shapes with a fainter border and fill.
                    drawCircle(
                        color = modifierBorderColor.copy(alpha = 0.6f),
                        center = center,
                        radius = radiusWithoutBorder,
                        style = Stroke(width = borderWidth)
                    )
                    drawCircle(
                        color = modifierBkColor.copy(alpha = 0.04f),
                        center = center,
                        radius = radiusWithoutBorder,
                        style = Fill
                    )
                }
                drawCircle(
                    color = Color.White,
                    radius = 16f,
                    center = center
                )

                val srcRect = Rect(0f, 0f, 128f, 128f)
                val destRect = Rect(
                    (center.x + currentOffset.value.x * radiusWithoutBorder) - 32,
                    (center.y + currentOffset.value.y * radiusWithoutBorder) - 32,
                    (center.x + currentOffset.value.x * radiusWithoutBorder) + 32,
                    (center.y + currentOffset.value.y * radiusWithoutBorder) + 32
                )
                if (destRect != Rect.Zero) {
                    // Scales the 128 by 128 top-left region of the bitmap into a 64-pixel square
                    // centred at centre + offset times radiusWithoutBorder; coordinates are
                    // truncated to whole pixels.
                    drawImage(
                        image = knobBitmap,
                        srcOffset = IntOffset(srcRect.left.toInt(), srcRect.top.toInt()),
                        srcSize = IntSize(srcRect.width.toInt(), srcRect.height.toInt()),
                        dstOffset = IntOffset(destRect.left.toInt(), destRect.top.toInt()),
                        dstSize = IntSize(destRect.width.toInt(), destRect.height.toInt())
                    )
                }
            }
        )
    }

}

/*
 * Lays out a square joystick in the available constraints: a canvas draws four cross arms, a
 * direction icon sits at each arm end, and a draggable knob sits in the center. Pressing an icon
 * snaps the knob along one axis and reports the direction and its offset through onSelect, while
 * dragging moves the knob freely inside a circle of radius and passes each clamped position to
 * checkThresholdCrossing. The caller owns the shared state: the two Animatables hold the knob
 * offset in pixels, selectedDirection drives the icon tint, and dragState is set during a drag;
 * both gesture paths end in runRelease. With onSelect null no gesture handlers are attached, so
 * the view only displays.
 */
package observation.ui.components

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An extension on BoxWithConstraintsScope so maxWidth and maxHeight are in reach; every size and
 * pixel length below is derived from the smaller of the two.
 */
@Composable
fun BoxWithConstraintsScope.JoystickBoxContent(
    density: Density,
    onSelect: ((BootloaderMigrationStep, Int, Int) -> Unit)?,
    enabled: Boolean,
    hostView: View,
    scope: CoroutineScope,
    knobOffsetX: Animatable<Float, AnimationVector1D>,
    knobOffsetY: Animatable<Float, AnimationVector1D>,
    selectedDirection: MutableState<BootloaderMigrationStep?>,
    dragState: MutableState<String?>,
) {
    // Taking the smaller side keeps the joystick square: in a 300dp by 400dp box, size is 300dp.
    val size = minOf(maxWidth, maxHeight)
    // Drag limit for the knob offset in pixels: at density 2 and size 300dp this is 600 * 0.45 =
    // 270 px.
    val radius = with(density) { size.toPx() * 0.45f }
    // Lets the drag block, keyed only on enabled and radius, read the newest onSelect without
    // restarting.
    val currentOnSelect = rememberUpdatedState(onSelect)
    // One third of size; the knob box adds 20dp to this, so the touch area is larger than the
    // drawn circle.
    val knobSize = size * 0.33333334f

    // Calculate dimensions for drawing (can't use .dp inside Canvas)
    val frameSpacingPx = with(density) { SpacingTokens.gap.toPx() }
    val crossStrokeWidthPx = with(density) { SpacingTokens.borderWidth.toPx() }
    // Each length is a fixed fraction of size: at 360 px the indicator is 30 px, the icon offset
    // about 113 px, crossIconSizePx 40 px and knobRadiusPx 90 px.
    val indicatorRadiusPx = with(density) { size.toPx() * 0.083333336f }
    val crossArmLengthPx = with(density) { size.toPx() * 0.3139535f }
    val crossIconSizePx = with(density) { size.toPx() * 0.11111111f }
    val knobRadiusPx = with(density) { size.toPx() * 0.25f }

    // Cross lines between the knob area and the direction icons
    Canvas (Modifier.size(size))

    {
        // Each arm runs from knobRadiusPx out to half the canvas minus crossIconSizePx, leaving
        // room for the icon: at 360 px an arm spans 90 to 140 px from center, beyond the drawn
        // knob's 60 px radius.
        val armEnd = this.size.minDimension / 2f - crossIconSizePx
        // Unit vectors for up, down, left and right, scaled to the arm's start and end distances.
        listOf(Offset(0f, -1f), Offset(0f, 1f), Offset(-1f, 0f), Offset(1f, 0f)).forEach { unit ->
            drawLine(
                color = JoystickColors.crossLine,
                start = center + unit * knobRadiusPx,
                end = center + unit * armEnd,
                strokeWidth = crossStrokeWidthPx,
            )
        }
    }

    // Direction indicators
    BootloaderMigrationStep.entries.forEach { dir ->
        val iconOffset = with(density) { crossArmLengthPx.toDp() }

        // Each icon is moved from the center by crossArmLengthPx along its own axis only; the
        // other axis stays at 0.
        val offsetX = when (dir) {
            BootloaderMigrationStep.LEFT -> -iconOffset
            BootloaderMigrationStep.RIGHT -> iconOffset
            else -> 0.dp
        }
        val offsetY = when (dir) {
            BootloaderMigrationStep.UP -> -iconOffset
            BootloaderMigrationStep.DOWN -> iconOffset
            else -> 0.dp
        }

        // Target knob offset for a press on this direction
        // UP/DOWN: moves only along Y-axis (vertical)
        // LEFT/RIGHT: moves only along X-axis (horizontal)
        val targetOffset = when (dir) {
            // This when has no else, so these four are every BootloaderMigrationStep entry; press
            // offsets are fixed at 100 px on one axis and do not scale with size or radius.
            BootloaderMigrationStep.UP -> Pair(0, -100)     // UP moves only Y-axis
            BootloaderMigrationStep.DOWN -> Pair(0, 100)    // DOWN moves only Y-axis
            BootloaderMigrationStep.LEFT -> Pair(-100, 0)   // LEFT moves only X-axis
            BootloaderMigrationStep.RIGHT -> Pair(100, 0)   // RIGHT moves only X-axis
        }

        // The glyph is drawn at a twelfth of size, inside a box of SpacingTokens.iconSize.
        val crossIconSize = with(density) { indicatorRadiusPx.toDp() }

        // Skip gesture detection if onSelect is null (read-only view), but still show the icon
        Box(
            modifier = Modifier
                .size(SpacingTokens.iconSize)
                .offset(offsetX, offsetY)
                .then(
                    if (onSelect != null) {
                        // Keyed on dir and enabled, so toggling enabled restarts the press
                        // handler; while disabled the early return leaves selectedDirection, the
                        // knob and onSelect untouched.
                        Modifier.pointerInput(dir, enabled) {
                            detectTapGestures(
                                onPress = {
                                    if (!enabled) return@detectTapGestures

                                    // Track that this direction is being pressed
                                    selectedDirection.value = dir

                                    // Start continuous press haptic session
                                    startPressHaptic(hostView, dir)

                                    // Move the knob straight to the target position, without animation
                                    scope.launch {
                                        // The snaps are launched on scope rather than awaited, so
                                        // the handler goes on to onSelect and runRelease without
                                        // waiting for them; onSelect gets targetOffset directly.
                                        knobOffsetX.snapTo(targetOffset.first.toFloat())
                                        knobOffsetY.snapTo(targetOffset.second.toFloat())
                                    }

                                    // Trigger callback immediately on press
                                    onSelect(dir, targetOffset.first, targetOffset.second)
                                    runRelease(
                                        hostView = hostView,
                                        scope = scope,
                                        knobOffsetX = knobOffsetX,
                                        knobOffsetY = knobOffsetY,
                                        selectedDirection = selectedDirection,
                                        dir = dir,
                                    )
                                },
                            )
                        }
                    } else {
                        // Display only: the icon box gets no pointer input.
                        Modifier
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Reading selectedDirection.value here recomposes the icons when the pressed direction
            // changes; only the matching icon gets the selected tint.
            Icon(
                imageVector = dir.icon,
                contentDescription = dir.name,
                modifier = Modifier.size(crossIconSize),
                tint = if (selectedDirection.value == dir) {
                    JoystickColors.arrowSelected
                } else {
                    JoystickColors.arrowIdle
                },
            )
        }
    }

    // Draggable center knob (gestures only if onSelect is not null)
    Box(
        modifier = Modifier
            .size(knobSize + 20.dp)
            .offset { IntOffset(knobOffsetX.value.roundToInt(), knobOffsetY.value.roundToInt()) }
            .then(
                if (onSelect != null) {
                    // Keyed on enabled and radius, so a size change restarts the block; onSelect
                    // is read through its latest value.
                    Modifier.pointerInput(enabled, radius) {
                        // Local to the pointerInput block, so it resets whenever the block
                        // restarts on a new enabled or radius; it limits startPressHaptic to one
                        // call per drag until onDragEnd clears it.
                        var pressHapticStarted = false
                        detectDragGestures(
                            onDragStart = {
                                if (!enabled) return@detectDragGestures
                                dragState.value = "drag"
                                if (!pressHapticStarted) {
                                    pressHapticStarted = true
                                    // Passes null as the direction, since a drag is not tied to
                                    // one of the four icons.
                                    startPressHaptic(hostView, null) // Start continuous haptic for drag
                                }
                            },
                            onDragEnd = {
                                pressHapticStarted = false
                                runRelease(
                                    hostView = hostView,
                                    scope = scope,
                                    knobOffsetX = knobOffsetX,
                                    knobOffsetY = knobOffsetY,
                                    activeDragSource = dragState,
                                )
                            },
                            onDrag = { change, drag ->
                                if (!enabled) return@detectDragGestures
                                val newX = knobOffsetX.value + drag.x
                                val newY = knobOffsetY.value + drag.y
                                val distance = sqrt(newX * newX + newY * newY)
                                val maxDistance = radius
                                val finalX = if (distance > maxDistance) {
                                    (newX / distance) * maxDistance
                                } else {
                                    // Beyond the circle the position is scaled back onto it,
                                    // keeping its direction: from 0,0 with radius 135, a drag of
                                    // 120,160 has distance 200 and puts the knob at 81,108; inside
                                    // the circle the new position is kept.
                                    newX
                                }
                                val finalY = if (distance > maxDistance) {
                                    (newY / distance) * maxDistance
                                } else {
                                    newY
                                }
                                scope.launch {
                                    // The offset lambda on the knob Box reads these values during
                                    // placement, so the knob follows each snap without
                                    // recomposition.
                                    knobOffsetX.snapTo(finalX)
                                    knobOffsetY.snapTo(finalY)

                                    // Calculate final knob position (capped at radius)
                                    val finalDistance = sqrt(finalX * finalX + finalY * finalY)
                                    // Applies the same radius limit to the snapped position; these
                                    // capped values, with radius, go to the threshold check.
                                    val cappedX = if (finalDistance > radius) {
                                        (finalX / finalDistance) * radius
                                    } else {
                                        finalX
                                    }
                                    val cappedY = if (finalDistance > radius) {
                                        (finalY / finalDistance) * radius
                                    } else {
                                        finalY
                                    }

                                    // Check if crossed threshold and trigger haptic
                                    val latestOnSelect = currentOnSelect.value
                                    // The threshold check gets the callback as of the latest
                                    // composition and is skipped if it has become null.
                                    if (latestOnSelect != null) {
                                        checkThresholdCrossing(hostView, cappedX, cappedY, radius, latestOnSelect)
                                    }
                                }
                                change.consume()
                            },
                        )
                    }
                } else {
                    // Display only: the knob gets no drag handling.
                    Modifier
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The knob circle is drawn at knobSize, centered in the larger touch box.
        Canvas(modifier = Modifier.size(knobSize)) {
            // The fill uses the full half-width; the border radius is pulled in by half of
            // frameSpacingPx, its stroke width, so the stroke stays inside the canvas.
            val knobRadius = this.size.minDimension / 2f

            // Main circle
            drawCircle(
                color = JoystickColors.knobFill,
                radius = knobRadius,
                center = center,
            )

            // Border
            drawCircle(
                color = JoystickColors.knobBorder,
                radius = knobRadius - frameSpacingPx / 2f,
                center = center,
                style = Stroke(width = frameSpacingPx),
            )
        }
    }
}

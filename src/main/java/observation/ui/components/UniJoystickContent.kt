/*
 * Draws a joystick in the constraints box as a circular ring plus a filled thumb. Both are sized
 * from the smaller side of the box. The ring takes drags through a DragGestureHandler, which is
 * given the two Animatables and dragOffset. The thumb is placed from those same Animatables, so it
 * follows whatever positions the handler sets.
 */
package observation.ui.components

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

/**
 * The joystick of UniJoystickView: a ring that takes the drags (DragGestureHandler reports the
 * thumb's offset, -1..1 on each axis, to onSelect) and the thumb drawn at that offset.
 */
@Composable
fun BoxWithConstraintsScope.JoystickBoxContent(
    density: Density,
    onSelect: (Float, Float, Boolean) -> Unit,
    enabled: Boolean,
    view: View,
    scope: CoroutineScope,
    dragAnimatableX: Animatable<Float, AnimationVector1D>,
    dragAnimatableY: Animatable<Float, AnimationVector1D>,
    dragOffset: MutableState<Offset?>,
    direction: MutableState<JoystickDirection>,
) {
    // The thumb is a third of the smaller side. For example, a 300×240 dp box gives an 80 dp thumb
    // and a drag radius of (240 − 80) / 2 = 80 dp, converted to pixels.
    val thumbSize = minOf(maxWidth, maxHeight) / 3
    // The thumb's centre stays inside the ring.
    val maxDragRadiusPx = with(density) { (minOf(maxWidth, maxHeight) - thumbSize).toPx() / 2 }
    // A new handler would restart the gesture, so it is kept; it reports to the latest onSelect.
    val currentOnSelect by rememberUpdatedState(onSelect)
    // Keyed on the radius, so a size change builds a handler with the new limit. Calls go through
    // currentOnSelect, so a new onSelect does not rebuild the handler.
    val handler = remember(maxDragRadiusPx) {
        DragGestureHandler(maxDragRadiusPx, view, dragAnimatableX, dragAnimatableY, dragOffset, scope, { u, v, pressed -> currentOnSelect(u, v, pressed) }, false)
    }
    // While disabled, no pointer input is attached, so drags are ignored and the ring uses the
    // tint colour.
    Box(
        Modifier
            .fillMaxSize()
            .testTag("joystick")
            .border(JoystickDefaults.borderWidth, if (enabled) JoystickDefaults.redGlow else JoystickDefaults.redTint, CircleShape)
            .then(if (enabled) Modifier.pointerInput(enabled, handler) else Modifier)
    )
    // The lambda form of offset reads the animatables at placement, rounded to whole pixels. Drawn
    // after the ring, so the thumb sits on top.
    Box(
        Modifier
            .offset { IntOffset(dragAnimatableX.value.roundToInt(), dragAnimatableY.value.roundToInt()) }
            .size(thumbSize)
            .background(if (enabled) JoystickDefaults.redGlow else JoystickDefaults.redTint, CircleShape)
    )
}

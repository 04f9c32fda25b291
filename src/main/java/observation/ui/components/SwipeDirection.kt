package observation.ui.components

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Which way the joystick knob is pushed, or None while it rests near the centre. */
enum class SwipeDirection {
    None,
    Top,
    Right,
    Bottom,
    Left,
}

/** Moves the joystick knob to (x, y); each new drag event takes over the running animation. */
suspend fun animateOffsets(offsetX: Animatable<Float, *>, x: Float, offsetY: Animatable<Float, *>, y: Float) = coroutineScope {
    launch { offsetX.animateTo(x) }
    launch { offsetY.animateTo(y) }
}

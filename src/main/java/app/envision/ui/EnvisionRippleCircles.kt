/*
 * Draws an endless ripple of expanding rings on a Canvas. A single infinite transition produces a
 * shared 0 to 1 phase, and RippleCircleDrawer turns that phase into the rings each time the Canvas
 * draws.
 */
package app.envision.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

@Composable
fun RalbeNiaRippleCircles(
    modifier: Modifier = Modifier,
    innerColor: Color = AppColors.Accent,
    outerColor: Color = AppColors.AccentGlow,
    rippleCount: Int = 3,
    periodMillis: Int = 2_200
) {
    val transition = rememberInfiniteTransition(label = "envisionRipple")
    // The phase rises linearly from 0 to 1 over periodMillis (2200 ms by default). Restart makes
    // it jump back to 0, so each cycle is seamless only because the drawer wraps ring progress the
    // same way.
    val phase = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = periodMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "envisionRipplePhase"
    )
    // The drawer holds the phase State, not its value, so the remember keys stay stable across
    // frames. Reading phase.value inside the draw lambda invalidates only drawing, not
    // recomposition.
    val drawer = remember(outerColor, innerColor, phase, rippleCount) {
        RippleCircleDrawer(outerColor, innerColor, phase, rippleCount)
    }
    Canvas(
        modifier = modifier,
        onDraw = drawer
    )
}

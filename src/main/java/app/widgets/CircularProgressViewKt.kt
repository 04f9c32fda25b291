package app.widgets

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme

/**
 * Draws an arc from startAngle to endAngle on a 24.dp canvas, over a full circle in the theme's
 * primary colour. A null modifier stands for Modifier.
 */
@Composable
fun circularProgressView(modifier: Modifier? = Modifier, startAngle: Float = 0f, endAngle: Float = 0f) {
    val indicatorColor = AppTheme.currentColorScheme().primary()
    val progressColor = AppTheme.currentColorScheme().secondary()
    // The fixed 24.dp size is appended after the caller's modifier.
    val sizedModifier = (modifier ?: Modifier).size(24.dp)
    // The drawing lambda is rebuilt when either color or either angle changes.
    val arcDrawer = remember(indicatorColor, startAngle, endAngle, progressColor) {
        ArcDrawLambda(indicatorColor, startAngle, endAngle, progressColor)
    }
    Canvas(sizedModifier, arcDrawer)
}

/**
 * A spinner built from two looping animations that feed circularProgressView.
 */
@Composable
fun indeterminateCircularProgressView(modifier: Modifier? = Modifier) {
    val transition = rememberInfiniteTransition("UniCircularProgressViewIndeterminateTransition")
    // Sweeps -90 to 270 linearly every 1000 ms and then restarts, so it makes one full turn
    // per second.
    val startTransition = transition.animateFloat(
        -90.0f, 270.0f, infiniteRepeatable(tween(1000, easing = LinearEasing)), "startTransition"
    )
    // Built on first composition only and never rebuilt.
    val keyframesInit = remember { RotationKeyframesSpec(1) }
    val endTransition = transition.animateFloat(
        0.0f, 180.0f,
        infiniteRepeatable(keyframes(keyframesInit as KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit)),
        "endTransition"
    )
    // The start angle is startTransition + 90, giving 0 to 360. The end angle is
    // startTransition + endTransition.
    circularProgressView(
        modifier, startTransition.value + 90, startTransition.value + endTransition.value
    )
}

/**
 * The same spinner as above, drawn through observationButton with a brush.
 */
@Composable
fun indeterminateObservationButton(modifier: Modifier, brush: ShaderBrush) {
    val transition = rememberInfiniteTransition("UniCircularProgressViewIndeterminateObservationButton")
    val startTransition = transition.animateFloat(
        -90.0f, 270.0f, infiniteRepeatable(tween(1000, easing = LinearEasing)), "startTransition"
    )
    val keyframesInit = remember { SpinKeyframesSpec() }
    val endTransition = transition.animateFloat(
        0.0f, 180.0f,
        infiniteRepeatable(keyframes(keyframesInit as KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit)),
        "endTransition"
    )
    observationButton(
        modifier, brush, startTransition.value + 90, startTransition.value + endTransition.value
    )
}

/**
 * A full circle in the primary colour with the arc from startAngle to endAngle stroked with brush.
 */
@Composable
fun observationButton(modifier: Modifier, brush: ShaderBrush, startAngle: Float, endAngle: Float) {
    // Alpha is forced to 1, so a translucent primary still draws opaque.
    val enabledColor = AppTheme.currentColorScheme().primary().copy(alpha = 1.0f)
    // Rebuilt when the brush, the color or either angle changes.
    val drawer = remember(brush, enabledColor, startAngle, endAngle) {
        ArcCanvasDrawer(enabledColor, brush, startAngle, endAngle)
    }
    Canvas(modifier, drawer)
}

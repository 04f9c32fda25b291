/*
 * Draws a colored rounded border over its parent and animates its opacity by glow status, then
 * calls onFinished. The color comes from the status, one remembered alpha value survives
 * recomposition, and a LaunchedEffect keyed on state drives it while the Box reads it each frame.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun CameraBorderGlow(
    state: LeakWatchRetryEvent,
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape,
    borderWidth: Dp = 2.dp,
    onFinished: () -> Unit
) {
    // A ScreenDestination state draws nothing and starts no effect, so onFinished is not called.
    if (state is ScreenDestination) return
    
    // A state that is neither ScreenDestination nor StatusValue makes this cast throw
    // ClassCastException.
    val glowStatus = state as StatusValue
    
    val color = when (glowStatus.glowStatus) {
        GlowStatus.AnchorSelect -> Color(0xFF3D5CCA)
        GlowStatus.Loading -> Color(0xFFFF453A)
        GlowStatus.Error -> Color(0xFFFF8800)
        GlowStatus.Success -> Color(0xFF43D929)
        GlowStatus.Obstruction -> Color(0xFFFFD700)
    }
    
    val alphaAnimatable = remember { Animatable(0f) }
    
    // A new state cancels the running sequence and restarts from the current alpha, so the
    // cancelled run never reaches its onFinished call.
    LaunchedEffect(state) {
        when (glowStatus.glowStatus) {
            GlowStatus.AnchorSelect -> {
                // Semi-transparent glow when choosing anchor (no animation)
                alphaAnimatable.snapTo(0.6f)
            }
            // The whole run takes about 4.2 s: 200 ms up, 3000 ms hold, 1000 ms fade.
            GlowStatus.Success -> {
                // Quick pulse then fade after 3 seconds
                alphaAnimatable.animateTo(
                    targetValue = 0.4f,
                    animationSpec = tween(durationMillis = 200)
                )
                delay(3000) // Wait 3 seconds
                alphaAnimatable.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 1000)
                )
                onFinished()
            }
            else -> {
                // This starts from whatever alpha remains, for example 0.6 after AnchorSelect, so
                // the first step may dim rather than brighten; the flash lasts about 900 ms.
                alphaAnimatable.animateTo(
                    targetValue = 0.4f,
                    animationSpec = tween(durationMillis = 300)
                )
                alphaAnimatable.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 600)
                )
                onFinished()
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .alpha(alphaAnimatable.value)
            .border(width = borderWidth, color = color, shape = shape)
    )
}

/*
 * Draws a circular status badge from stacked layers: an ambient layer tinted by severity, then a
 * solid circle with a shadow and a ring, then the caller's content centered on top. Two optional
 * infinite animations feed those layers: a pulsing alpha for the ambient layer and a steady
 * rotation for the ring, each falling back to a constant when its flag is off.
 */
package ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.animateFloat

@Composable
fun StatusBadge(
    modifier: Modifier = Modifier,
    size: Dp,
    severity: AlertSeverity?,
    glow: Boolean = false,
    border: Boolean = false,
    content: @Composable () -> Unit
) {
    // 1. Glow Animation (Pulse effect)
    val glowAlpha = if (glow) {
        // The transition exists only while glow is true, so turning glow off and on again restarts
        // the pulse at 1f.
        val infiniteTransition = rememberInfiniteTransition(label = "glowPulse")
        // Alpha eases from 1 down to 0.5 over 1000ms and then back, giving a 2000ms full pulse.
        val alpha by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0.5f,
            animationSpec = infiniteRepeatable(
                animation = tween(1000),
                repeatMode = RepeatMode.Reverse
            ),
            label = "glowAlpha"
        )
        alpha
    } else 1f

    // 2. Border Animation: Slow rotation for a fancy ring effect
    val borderRotation = if (border) {
        // The transition is created only inside this branch, so with border false no rotation runs
        // and the ring is drawn at 0°.
        val infiniteTransition = rememberInfiniteTransition(label = "borderSlow")
        // Linear easing keeps the speed constant at 120° per second, so at 750ms the angle is 90°,
        // and Restart jumps from 360 back to 0, which looks seamless for a full turn.
        val rotation by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(3000, easing = LinearEasing), // 3000ms per turn
                repeatMode = RepeatMode.Restart
            ),
            label = "borderSlowRotation"
        )
        rotation
    } else 0f

    // The outer box fixes the badge footprint at size, and both layers are centered in it.
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {

        // --- Layer A: Ambient glow, tinted by severity and pulsed by glowAlpha ---
        Box(
            Modifier
                .size(size * 1.5f) // Slightly larger than the inner content
                .drawBehind(BackgroundRingDrawer(severity, glowAlpha, 0))
        )

        // --- Layer B: Solid background circle with the rotating border ring ---
        Box(
            Modifier
                .size(size)
                .drawBehind(BadgeShadowDrawer())
                .clip(CircleShape)
                .drawBehind(BackgroundRingDrawer(borderRotation, severity)),
            contentAlignment = Alignment.Center
        ) {
            // The content area is 9.334dp smaller than the circle, so a 48dp badge gives 38.666dp
            // for the content and leaves about 4.667dp on each side for the ring.
            Box(Modifier.size(size - 9.334.dp), contentAlignment = Alignment.Center) {
                content()
            }
        }
    }
}

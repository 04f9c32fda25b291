/*
 * Draws a reconnecting overlay: a clipped translucent backdrop, a warning-colored live button
 * ringed by expanding, fading circles, and a caption beneath. reconnectingView creates one
 * infinite transition and passes it to rippleView, which registers three scale and alpha
 * animations on it, so every ring runs on the same clock. Size and placement come from the
 * caller's modifier.
 */
@file:JvmName("ReconnectingViewKt")
package observation.ui.components

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import button.live.ButtonLiveType
import button.live.LiveButton.uniButtonLive

/**
 * Three staggered ripples that grow and fade out in a loop.
 */
@Composable
fun rippleView(
    transition: InfiniteTransition,
    colorArgb: Color,
    sizeDp: Float,
) {
    // Ring i waits i * 500 ms (0, 500, 1000). The delay sits inside the repeated tween, so it
    // recurs every cycle: cycles last 1800, 2300 and 2800 ms, and the rings drift in and out of
    // step.
    for (i in 0 until 3) {
        val delay = i * 500
        // Scale runs from 1 to 2, so a ring grows to twice sizeDp. The layer scale leaves layout
        // size unchanged.
        val scale by transition.animateFloat(
            initialValue = 1f,
            targetValue = 2f,
            animationSpec = infiniteRepeatable(
                animation = tween(1800, delayMillis = delay, easing = LinearOutSlowInEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "rippleScale$i"
        )
        // Uses the same timing as scale, so each ring fades from 0.2 to fully transparent exactly
        // as it reaches double size.
        val alpha by transition.animateFloat(
            initialValue = 0.2f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(1800, delayMillis = delay, easing = LinearOutSlowInEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "rippleAlpha$i"
        )
        // Each Canvas is emitted into the caller's centered Box, so the three rings stack on top
        // of one another.
        Canvas(
            modifier = Modifier
                .size(sizeDp.dp)
                .graphicsLayer {
                    // Reading the animated value inside the graphicsLayer block updates only the
                    // layer each frame, without recomposing.
                    scaleX = scale
                    scaleY = scale
                }
        ) {
            // With no radius given, the circle fills the Canvas: its radius is half of sizeDp,
            // centered.
            drawCircle(
                color = colorArgb.copy(alpha = alpha)
            )
        }
    }
}

/**
 * Reconnecting overlay: rippling live button above a status text.
 */
@Composable
fun reconnectingView(
    modifier: Modifier,
    text: String?,
) {
    // Remembered, so all ring animations keep their progress across recompositions.
    val infiniteTransition = rememberInfiniteTransition(label = "reconnectingRipple")
    val colorArgb = AppColors.warning
    val liveType = ButtonLiveType.Warning
    // A null text falls back to the default caption.
    val displayText = text ?: "Reconnecting..."
    val shape = RoundedCornerShape(SizeTokens.verticalPadding)

    Box(
        modifier = modifier.clip(shape),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.overlayBackground)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                contentAlignment = Alignment.Center,
            ) {
                // The rings and the button share sizeDp (minHeight), so at scale 1 each ring
                // matches the button's edge.
                rippleView(
                    transition = infiniteTransition,
                    colorArgb = colorArgb,
                    sizeDp = SizeTokens.minHeight.value
                )
                // The remembered empty lambda keeps the same onClick instance across
                // recompositions, and a tap does nothing.
                uniButtonLive(
                    type = liveType,
                    onClick = remember { {} },
                    // drawable resource
                    icon = 2131231426,
                    size = SizeTokens.minHeight
                )
            }
            // The gap between button and caption is this spacer plus the caption's 20 dp top
            // padding.
            Spacer(modifier = Modifier.height(SizeTokens.horizontalPadding))
            Text(
                text = displayText,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = colorArgb,
                modifier = Modifier.padding(top = 20.dp)
            )
        }
    }
}

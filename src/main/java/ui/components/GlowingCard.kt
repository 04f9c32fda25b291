/*
 * Renders a tilted stack of three rounded cards: two black back layers, offset and rotated behind
 * a front card that casts a shadow, paints a tinted face with a pulsing gradient outline, and
 * shows an optional centred icon. One factor, currentScale, multiplies every offset and rotation.
 * At 0 the cards sit squarely on top of each other, and at 1 they fan out fully. With repeatPulse,
 * a one-time coroutine springs that factor from 0 to 1 and then bumps the front card's scale;
 * otherwise the stack starts fanned out.
 */
package ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.theme.AppColors
import kotlinx.coroutines.delay

@Composable
fun glowingCard(
    modifier: Modifier = Modifier,
    iconRes: Int?,
    size: Dp,
    callback: ComposeCallback,
    radius: Dp = 4.dp,
    repeatPulse: Boolean = false,
    angleA: Float = -10f,
    offsetA: Float = -10f,
    spread: Float = 6.28f,
    angleB: Float = -3f,
    offsetB: Float = -3f,
    spreadB: Float = -3.45f,
    rotationScale: Float = 10f,
    innerOffset: Float = 6f
) {
    val shape = RoundedCornerShape(radius)
    // The face is inset 1dp inside the card, so its corner radius is 1dp smaller to match: 4dp
    // becomes 3dp, and 0.5dp clamps to 0dp.
    val inner = RoundedCornerShape((radius - 1.dp).coerceAtLeast(0.dp))

    val glowPulse = remember { mutableFloatStateOf(0.6f) }
    // glowAlpha follows glowPulse, which starts at 0.6 and is set to 1 once the effect launches;
    // the repeating, reversing spec gives that change a 2000 ms tween.
    val glowAlpha = animateFloatAsState(glowPulse.floatValue, animationSpec = infiniteRepeatable(animation = tween(2000), repeatMode = RepeatMode.Reverse), label = "glowOpacity")
    // Without repeatPulse this starts at 1, so there is no pop-in; starting at 0 collapses the
    // stack until the spring runs.
    val scaleAnim = remember { Animatable(if (repeatPulse) 0f else 1f) }
    val alphaAnim = remember { Animatable(1f) }
    // Keyed on Unit, the block runs once when the card enters composition; later changes to
    // repeatPulse do not restart it.
    LaunchedEffect(Unit) {
        glowPulse.floatValue = 1f
        // Initial Scale "Pop Up" (if repeatPulse is true)
        if (repeatPulse) {
            delay(300)
            scaleAnim.animateTo(1.0f, spring(dampingRatio = 0.7f, stiffness = 400f))
            delay(200)
            // Despite its name, alphaAnim feeds the front card's scale, so this stiff spring
            // nudges it to 101% and the next call settles it back to 100%.
            alphaAnim.animateTo(1.01f, spring(dampingRatio = 0.5f, stiffness = 10000f))
            alphaAnim.animateTo(1.0f, spring(dampingRatio = 0.6f, stiffness = 10000f))
        }
    }

    // Reading the value here recomposes on every animation frame. currentScale is a key in the
    // remembers below, so their offset lambdas pick up the new factor.
    val currentScale = scaleAnim.value

    // The extra 24dp and 16dp leave room for the offset and rotated layers around the centred
    // cards.
    Box(modifier = modifier.size(size + 24.dp, size + 16.dp), contentAlignment = Alignment.Center) {
        // Layer 1
        val off1Modifier: Density.() -> IntOffset = remember(offsetA, currentScale, spread) { { IntOffset((offsetA * currentScale).dp.roundToPx(), (spread * currentScale).dp.roundToPx()) } }
        Box(Modifier.size(size).offset(off1Modifier).rotate(angleA * currentScale).clip(shape).drawBehind(remember(radius) { { drawLayer(radius) } }))

        // Layer 2
        val off2Modifier: Density.() -> IntOffset = remember(offsetB, currentScale, spreadB) { { IntOffset((offsetB * currentScale).dp.roundToPx(), (spreadB * currentScale).dp.roundToPx()) } }
        Box(Modifier.size(size).offset(off2Modifier).rotate(angleB * currentScale).clip(shape).drawBehind(remember(radius) { { drawLayer(radius) } }))

        // Card
        val cardOffset = remember(innerOffset, currentScale) {
            val offset: Density.() -> IntOffset = { IntOffset((innerOffset * currentScale).dp.roundToPx(), 0) }
            offset
        }
        // The shape casts a shadow of about 10.7dp, without clipping the content to it.
        val cardLayer: GraphicsLayerScope.() -> Unit = remember(shape) { { shadowElevation = 10.67f.dp.toPx(); this.shape = shape; clip = false } }
        // The lambda reads glowAlpha.value at draw time, so the pulsing outline redraws without
        // the lambda being rebuilt.
        val glowBrush: DrawScope.() -> Unit = remember(radius, callback, glowAlpha) { { drawGlow(radius, callback, glowAlpha.value) } }
        Box(modifier = Modifier.size(size).offset(cardOffset).rotate(currentScale * rotationScale).scale(alphaAnim.value).then(Modifier).graphicsLayer(cardLayer).clip(shape).drawBehind(glowBrush), contentAlignment = Alignment.Center) {
            // Placeholder: the inner face is a plain dark fill.
            val dotOverlay: DrawScope.() -> Unit = remember { { drawRect(AppColors.cardBackground) } }
            // Two dp smaller and centred, the face leaves a 1dp ring where the front card's
            // outlines show.
            Box(modifier = Modifier.size(size.minus(2.dp)).clip(inner).drawBehind(dotOverlay), contentAlignment = Alignment.Center) {
                if (iconRes != null) {
                    // The icon takes half the card's size and is skipped when iconRes is null.
                    Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(size * 0.5f), contentScale = ContentScale.Fit)
                }
            }
        }
    }
}

/** A back layer of the card: a black rounded box with a faint white outline. */
private fun DrawScope.drawLayer(radius: Dp) {
    val r = radius.toPx()
    // The fill comes first, then a 1dp white outline at 20% alpha is drawn over its edge.
    drawRoundRect(color = Color.Black, cornerRadius = CornerRadius(r, r))
    drawRoundRect(color = Color.White.copy(alpha = 0.2f), cornerRadius = CornerRadius(r, r), style = Stroke(1.dp.toPx()))
}

/**
 * The card's face: a translucent panel, a tint of the accent colour, an outline in the callback's
 * gradient whose alpha pulses with [alpha], then a thinner inner accent outline.
 */
private fun DrawScope.drawGlow(radius: Dp, callback: ComposeCallback, alpha: Float) {
    val corner = CornerRadius(radius.toPx())
    // Each pass paints over the last: a 70% panel fill, a 15% accent tint, then the gradient
    // stroke.
    drawRoundRect(color = AppColors.panelBackground.copy(alpha = 0.7f), cornerRadius = corner)
    drawRoundRect(color = callback.accentColor().copy(alpha = 0.15f), cornerRadius = corner)
    // The stroke runs from callback.top at the upper edge to callback.bottom at the lower edge.
    drawRoundRect(brush = Brush.verticalGradient(listOf(callback.top, callback.bottom)), cornerRadius = corner, alpha = alpha, style = Stroke(1.dp.toPx()))
    // The inner outline is 2dp smaller on each axis, its corners 1dp smaller (never below 0).
    drawRoundRect(
        color = callback.accentColor().copy(alpha = 0.3f),
        topLeft = Offset(1.dp.toPx(), 1.dp.toPx()),
        size = Size(size.width - 2.dp.toPx(), size.height - 2.dp.toPx()),
        cornerRadius = CornerRadius((radius - 1.dp).toPx().coerceAtLeast(0f)),
        style = Stroke(0.7f.dp.toPx()),
    )
}

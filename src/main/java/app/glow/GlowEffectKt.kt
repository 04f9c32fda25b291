/*
 * Draws a sweep-gradient glow around a rounded rectangle or circle, and builds the animated color
 * stops that feed it. rememberAnimatedGradientStops turns hex strings into evenly spaced stops and
 * keeps one Animatable per stop for color and one for position. It launches a loop over them and
 * returns a new stop list on each composition. The draw functions turn that list into a brush with
 * rememberSweepGradientBrush, then stack a sharp layer under a translucent, blurred copy.
 */
package app.glow

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

/**
 * Lets Animatable interpolate Color values in sRGB; the animated stop colors use it.
 */
public val stopConverter = Color.VectorConverter(ColorSpaces.Srgb)

@Composable
public fun drawGlowBorder(
    gradientStops: ArrayList<ColorStop>,
    modifier: Modifier,
    config: UniGlowConfig
) {
    val shape = RoundedCornerShape(config.cornerRadius)
    val brush = rememberSweepGradientBrush(gradientStops)
    Box(modifier) {
        // Both layers call the same drawer and differ only in the last argument, which is 0 here
        // and 1 for the glow layer.
        Box(
            Modifier.fillMaxSize().drawWithContent(
                remember<ContentDrawScope.() -> Unit>(shape, brush, config) {
                    GlowBorderDrawer1(shape, brush, config, 0)
                }
            )
        )
        // Translucent, blurred copy of the border drawn on top as the glow
        Box(
            Modifier.fillMaxSize().alpha(0.55f).blur(config.blurRadius).drawWithContent(
                remember<ContentDrawScope.() -> Unit>(shape, brush, config) {
                    GlowBorderDrawer1(shape, brush, config, 1)
                }
            )
        )
    }
}

@Composable
public fun drawGlowCircle(
    gradientStops: ArrayList<ColorStop>,
    modifier: Modifier,
    strokeWidth: Float,
    blurRadius: Dp
) {
    val shape = CircleShape
    val brush = rememberSweepGradientBrush(gradientStops)
    Box(modifier) {
        // Same two-layer scheme as drawGlowBorder, but the circle's stroke width and blur come
        // from parameters rather than a config.
        Box(
            Modifier.fillMaxSize().drawWithContent(
                remember<ContentDrawScope.() -> Unit>(shape, brush, strokeWidth) {
                    GlowStrokeDrawer1(shape, brush, strokeWidth, 0)
                }
            )
        )
        // Translucent, blurred copy of the stroke drawn on top as the glow
        Box(
            Modifier.fillMaxSize().alpha(0.55f).blur(blurRadius).drawWithContent(
                remember<ContentDrawScope.() -> Unit>(shape, brush, strokeWidth) {
                    GlowStrokeDrawer1(shape, brush, strokeWidth, 1)
                }
            )
        )
    }
}

@Composable
public fun rememberAnimatedGradientStops(): ArrayList<ColorStop> {
    val hexColors = CaptureButtonSizes.glowHexColors
    val colors = remember(hexColors) {
        // Strips the "#" and reads the low 24 bits as RGB with full alpha, so "#FF8800" gives red
        // 255, green 136, blue 0. Unparseable text becomes 0L, which is black.
        hexColors.map { hex ->
            val value = hex.removePrefix("#").toLongOrNull(16) ?: 0L
            Color(
                ((value and 0xFF0000L) shr 16).toInt(),
                ((value and 0xFF00L) shr 8).toInt(),
                (value and 0xFFL).toInt()
            )
        }
    }
    val size = hexColors.size
    // Spreads stops evenly from 0 to 1, so five colors sit at 0, 0.25, 0.5, 0.75 and 1. With one
    // color, the divisor is clamped to 1 and the stop sits at 0.
    val baseStops = remember(colors) {
        colors.mapIndexed { index, color ->
            ColorStop(color, index.toFloat() / (size - 1).coerceAtLeast(1))
        }
    }
    // Keyed only on size, so new colors of the same count keep the current animated values instead
    // of snapping back to the base stops.
    val positions = remember(size) {
        List(size) { Animatable(baseStops[it].position) }
    }
    val animatedColors = remember(size) {
        List(size) { Animatable(baseStops[it].color, stopConverter) }
    }
    val scope = rememberCoroutineScope()
    val animationLoop = remember<suspend CoroutineScope.() -> Unit>(
        400L, colors, size, scope, positions, animatedColors
    ) {
        GlowAnimationLoop(colors, size, scope, positions, animatedColors, null)
    }
    // Restarts the loop whenever the colors or the remembered loop lambda change.
    LaunchedEffect(colors, animationLoop)
    // Reading each Animatable's value during composition makes this function recompose as the
    // animation runs.
    val stops = ArrayList<ColorStop>(size)
    for (i in 0 until size) {
        stops.add(ColorStop(animatedColors[i].value, positions[i].value))
    }
    return stops
}

@Composable
public fun rememberSweepGradientBrush(gradientStops: ArrayList<ColorStop>): Brush {
    // A sweep gradient needs at least two colors, so an empty list draws as fully transparent.
    if (gradientStops.isEmpty()) {
        return Brush.sweepGradient(listOf(Color.Transparent, Color.Transparent))
    }
    // Stops are sorted with StopComparator(1) before they are paired up for the gradient.
    val pairs = gradientStops.sortedWith(StopComparator(1)).map { stop ->
        Pair(stop.position, stop.color)
    }
    return Brush.sweepGradient(*pairs.toTypedArray())
}

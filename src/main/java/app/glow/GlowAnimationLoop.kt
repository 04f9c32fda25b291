/*
 * Runs the glow forever: every 400 ms, after an initial 400 ms pause, it builds fresh color stops
 * and launches per-index alpha and color animations in the given scope; it ends only on
 * cancellation.
 */
package app.glow

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.graphics.Color
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun runGlowAnimationLoop(
    baseColors: List<Color>,
    colorCount: Int,
    scope: CoroutineScope,
    alphaAnimatables: List<Animatable<Float, AnimationVector1D>>,
    colorAnimatables: List<Animatable<Color, AnimationVector4D>>
): Nothing {
    delay(400L)
    while (true) {
        // Each cycle pairs every color with a fresh random value and animates all entries toward the sorted result
        val colorStops = baseColors
            .map { color ->
                ColorStop(
                    color = color.value.toLong(),
                    alpha = Random.nextFloat()
                )
            }
            .sortedWith(StopComparator(0))

        // colorCount must fit all three lists.
        for (i in 0 until colorCount) {
            scope.launch { animateAlpha(alphaAnimatables, i, colorStops) }
            // Each cycle starts before the 600 ms tweens finish, and a new animateTo cancels the
            // running one, so animations retarget mid-flight.
            scope.launch { animateColor(colorAnimatables, i, colorStops) }
        }
        delay(400L)
    }
}

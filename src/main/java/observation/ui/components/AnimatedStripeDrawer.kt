/*
 * Draws a ruler of vertical stripes along the bottom edge of a canvas and is used as a DrawScope
 * lambda. Each stripe index maps to the value index * spacing, and the whole row is shifted
 * sideways by the animated offset. Stripes near the selected center value, and those between
 * center and rangeEnd, get the highlight color. Every fifth stripe is taller, and the first and
 * last three stripes take the fade colors.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class AnimatedStripeDrawer(
    private val offset: Animatable<Float, AnimationVector1D>,
    /* Total number of stripes */
    private val count: Int,
    /* Value step between stripes */
    private val spacing: Double,
    /* Currently selected value */
    private val center: Double,
    /* Highlight stripe length */
    private val highlightLength: Float,
    /* Long stripe length */
    private val tickLength: Float,
    /* Short stripe length */
    private val baseLength: Float,
    /* Horizontal distance between stripes */
    private val step: Float,
    /* Thickness of stripe */
    private val barWidth: Float,
    /* Value where the range ends */
    private val rangeEnd: Double
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val w = scope.size.width
        val h = scope.size.height
        val middle = w / 2

        // Read once per draw so that every stripe in this frame shifts by the same amount.
        val o = offset.value
        for (index in 0 until count) {
            val value = index * spacing + 0
            // Indices 0, 5, 10 and so on are long ticks.
            val isLongTick = index % 5 == 0

            // Highlight the stripe if it's center position (same value)
            val isHighlighted = abs(value - center) < spacing / 2

            // This is an inclusive range whichever way round the ends are. For example, center 3.0
            // and rangeEnd 1.0 give 1.0..3.0.
            val isInRange = value in min(rangeEnd, center)..max(rangeEnd, center)

            // Stripe height depends on highlight and tick
            val lineHeight = when {
                // The highlight length wins over the tick length, so a highlighted long tick gets
                // highlightLength.
                isHighlighted -> highlightLength
                isLongTick -> tickLength
                else -> baseLength
            }

            val stripeColor = when {
                isHighlighted || isInRange -> ColorTokens.highlight

                isLongTick -> ColorTokens.background

                // Index 0 is also a long tick, so it is caught by the branch above and gets
                // background. Only indices 1 and 2 reach this list, as disabled and muted.
                index < 3 -> listOf(
                    ColorTokens.accent,
                    ColorTokens.disabled,
                    ColorTokens.muted
                )[index]

                index >= count - 3 -> {
                    val fadeColors = listOf(
                        ColorTokens.accent,
                        ColorTokens.disabled,
                        ColorTokens.muted
                    )
                    // For the last three stripes, count - 1 - index is 0, 1 or 2. With count 10,
                    // index 9 gives accent, 8 gives disabled and 7 gives muted.
                    fadeColors[(count - 1 - index).coerceIn(0, fadeColors.size - 1)]
                }

                else -> ColorTokens.muted
            }

            // With zero offset, stripe 0 starts at the horizontal middle. An offset of -k * step
            // moves stripe k there.
            val xStart = middle + o + (index * step)

            // Stripes lying more than one barWidth outside the canvas are not drawn.
            if (xStart >= -barWidth && xStart <= w + barWidth) {
                scope.drawRect(
                    color = stripeColor,
                    topLeft = Offset(xStart, h - lineHeight),
                    size = Size(barWidth, lineHeight)
                )
            }
        }
    }
}

/*
 * Applies one animated value to a graphics layer, or turns it into a pixel offset, with kind
 * choosing which property is driven. Compose calls invoke with a GraphicsLayerScope for the layer
 * kinds, and with a Density for kinds 5, 8 and 9, which return an IntOffset instead of Unit. An
 * argument that does not match the kind throws ClassCastException. The animatable's value must be
 * a Number, and it is read on every call, so the layer follows the running animation.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin

internal class GraphicsLayerLambda(
    private val tiltZAnim: Animatable<*, *>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                scope.rotationZ = (tiltZAnim.value as Number).toFloat()
            }
            1 -> {
                val scope = p1 as GraphicsLayerScope
                scope.scaleX = (tiltZAnim.value as Number).toFloat()
                // Pivot at the left edge, halfway down, so scaling grows to the right from x = 0.
                scope.transformOrigin = TransformOrigin(0.0f, 0.5f)
            }
            2 -> {
                val scope = p1 as GraphicsLayerScope
                scope.translationY = (tiltZAnim.value as Number).toFloat()
            }
            3 -> {
                val scope = p1 as GraphicsLayerScope
                // Value times 8π gives four full sine cycles as the value runs from 0 to 1; at
                // 0.0625 the phase is sin(π/2) = 1.
                val vibePhase = sin(((tiltZAnim.value as Number).toFloat() * 8.0f * PI.toFloat()).toDouble()).toFloat()
                val vibeDrift = scope.run { 2.dp.toPx() }
                // Horizontal jitter of at most 2dp either side; at phase 1 the layer sits 2dp to
                // the right.
                scope.translationX = vibeDrift * vibePhase
            }
            4 -> {
                val enterScope = p1 as GraphicsLayerScope
                enterScope.alpha = (tiltZAnim.value as Number).toFloat()
                val enterInv = 1.0f - (tiltZAnim.value as Number).toFloat()
                // Slide shrinks as the value grows: at 0.5 the layer is half opaque and 8dp below
                // its place, and at 1 it is fully visible with no offset.
                val enterSlide = enterInv * enterScope.run { 16.dp.toPx() }
                enterScope.translationY = enterSlide
            }
            5 -> {
                val density = p1 as Density
                // Value is read as dp and rounded to whole pixels; at density 2, 3.3dp becomes
                // 7px.
                val x = with(density) { (tiltZAnim.value as Number).toFloat().dp.roundToPx() }
                return IntOffset(x, 0)
            }
            6 -> {
                val alphaScope = p1 as GraphicsLayerScope
                // Opacity peaks at 0.9 when the value reaches 1.
                alphaScope.alpha = 0.9f * (tiltZAnim.value as Number).toFloat()
            }
            7 -> {
                val scope = p1 as GraphicsLayerScope
                scope.rotationZ = (tiltZAnim.value as Number).toFloat()
            }
            8 -> {
                val density = p1 as Density
                val y = with(density) { (tiltZAnim.value as Number).toFloat().dp.roundToPx() }
                return IntOffset(0, y)
            }
            9 -> {
                val density = p1 as Density
                val x = with(density) { (tiltZAnim.value as Number).toFloat().dp.roundToPx() }
                return IntOffset(x, 0)
            }
            10 -> {
                val scope = p1 as GraphicsLayerScope
                scope.translationX = (tiltZAnim.value as Number).toFloat()
            }
            11 -> {
                val scope = p1 as GraphicsLayerScope
                scope.translationX = (tiltZAnim.value as Number).toFloat()
            }
            else -> {
                val axisScope = p1 as GraphicsLayerScope
                axisScope.translationX = (tiltZAnim.value as Number).toFloat()
            }
        }
        return Unit
    }
}

/*
 * Packs three Compose callbacks into one two-argument function, chosen by kind: 0 sets a graphics
 * layer's translation, scale and alpha from an integer position, 1 hands the density, height and
 * two floats to l, and any other kind draws a white icon sized from height inside the given
 * composition. The meaning of value follows kind, a Density for 0 and 1 and an ImageVector
 * otherwise, and the secondary constructor fixes kind to 1.
 */
package app.onboarding

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.carousel.l
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.math.pow

class BottomSheetLambda(
    val height: Float,
    val kind: Int,
    val value: Any
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val graphicsLayer = p1 as GraphicsLayerScope
                val it = p2 as Int

                // v is how far height lies above the position: height 2 and position 1 give v 1,
                // so translation is 175 dp in pixels, both scales are 2 and alpha is min(1, 0) =
                // 0.
                val v = height - it
                graphicsLayer.translationY = (value as androidx.compose.ui.unit.Density).run { 175.dp.toPx() * (v) }
                graphicsLayer.scaleX = 2f.pow(height - it)
                graphicsLayer.scaleY = 2f.pow(height - it)
                graphicsLayer.alpha = minOf(1f, it + 1 - height)
                Unit
            }

            1 -> {
                l(value as androidx.compose.ui.unit.Density, height, p1 as Float, p2 as Float)
            }

            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The icon side is 40% of height in dp, so height 50 gives 20 dp.
                val content: @Composable () -> Unit = {
                    Icon(
                        imageVector = value as ImageVector,
                        null,
                        modifier = Modifier.size((height * 0.4f).dp),
                        tint = Color.White
                    )
                }
                // A composable lambda compiles to a (Composer, Int) function, so it runs with the given composer.
                @Suppress("UNCHECKED_CAST")
                val body = content as (Composer, Int) -> Unit
                body(composer, changed)
                Unit
            }
        }
    }

    constructor(height: Float, density: Density) : this(height, 1, density)

}

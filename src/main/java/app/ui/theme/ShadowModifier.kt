/*
 * Adds a circular shadow behind a modifier's content. It converts the elevation to pixels for a
 * blur filter and hands remembered paints, the filter, the color and the offset to
 * ShadowCircleDraw through drawBehind. Because it calls remember and reads LocalDensity, it must
 * be invoked during composition.
 */
package app.ui.theme

import android.graphics.BlurMaskFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

class ShadowModifier(
    private val elevation: Dp,
    private val color: Color,
    private val offset: Offset
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // These paints are remembered without keys, so the same two Paint objects persist across
        // recompositions. ShadowCircleDraw mutates them on every draw.
        val shadowPaint = remember { Paint() }
        val clearPaint = remember { Paint() }
        // The blur radius is recomputed on each composition, so a density change reaches the
        // filter through the remember key below.
        val blurRadiusPx =
            ResourceBitmaps.dpToPx(
                elevation,
                LocalDensity.current
            )
        return modifier.drawBehind(
            ShadowCircleDraw(
                shadowPaint = shadowPaint,
                blurRadius = elevation,
                maskFilter = remember(blurRadiusPx) {
                    // Keyed on the radius, so the filter is rebuilt when elevation or
                    // density change.
                    BlurMaskFilter(
                        blurRadiusPx,
                        BlurMaskFilter.Blur.NORMAL
                    )
                },
                color = color,
                offset = offset,
                clearPaint = clearPaint,
            )
        )
    }
}

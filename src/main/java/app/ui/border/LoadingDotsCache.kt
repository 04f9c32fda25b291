/*
 * Acts as the draw-cache factory for the loading indicator. On each cache pass it converts Dp
 * values to pixels and builds the gradient brush. It then returns a LoadingDotsDrawer that paints
 * the content and the decoration on every draw, reusing these values until the cache is rebuilt.
 */
package app.ui.border

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.ui.scaffold.EvUtils

class LoadingDotsCache(
    private val size: Dp,
    private val colors: List<Color>,
    private val style: EvUtils,
    private val color: Color,
    private val strokeWidth: Float,
    private val rotation: Float,
    private val scale: Float
) : (CacheDrawScope) -> DrawResult {

    override fun invoke(scope: CacheDrawScope): DrawResult {
        val strokePx = with(scope) { this@LoadingDotsCache.size.toPx() }
        // A quarter of PendingCommand.baseSize, in pixels, sets how far the halo rings reach past
        // the bounds. The 0.125 below is the drawer's base halo alpha.
        val dotPx = with(scope) { PendingCommand.baseSize.toPx() } * 0.25f
        val brush = Brush.verticalGradient(colors = colors)
        return scope.onDrawWithContent(
            LoadingDotsDrawer(
                dotPx, 0.125f, style, color,
                strokePx, strokeWidth, rotation, brush, scale
            )
        )
    }

}

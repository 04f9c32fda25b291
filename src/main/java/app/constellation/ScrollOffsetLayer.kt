/*
 * Shifts content vertically by an amount derived from the scroll position, with the formula picked
 * by mode. Each invocation reads scrollState.value, so the translation follows scrolling.
 */
package app.constellation

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScrollOffsetLayer(
    private val scrollState: ScrollState,
    private val mode: Int
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        when (mode) {
            0 -> {
                // Moves the content up by the full scroll and clips drawing to the layer bounds.
                scope.translationY = -scrollState.value.toFloat()
                scope.clip = true
            }
            1 -> {
                // The half-scroll term is floored at -450 and the sum is capped at 500. For
                // example, scroll 100 gives 150, and scroll 400 gives 600, which is capped to 500.
                scope.translationY = (scrollState.value.toFloat() - (-scrollState.value.toFloat() / 2f).coerceAtLeast(-450f)).coerceAtMost(500f)
            }
            2 -> {
                // This uses the same shape as mode 1 with divisor 1.7; scroll 170 gives 270.
                val offset = (-scrollState.value.toFloat() / 1.7f).coerceAtLeast(-450f)
                scope.translationY = (scrollState.value.toFloat() - offset).coerceAtMost(500f)
            }
            3 -> {
                // ПАРАЛЛАКС: смещение вниз на 125% прокрутки
                scope.translationY = (scrollState.value.toFloat() * 0.25f + scrollState.value.toFloat())
            }
            4 -> {
                // ПАРАЛЛАКС: смещение вниз на 125% прокрутки
                scope.translationY = (scrollState.value.toFloat() * 0.25f + scrollState.value.toFloat())
            }
            else -> {
                val coefficient = 0.67f
                // Unlisted modes land here; scroll 300 gives 201.
                scope.translationY = scrollState.value * coefficient
            }
        }
    }
}

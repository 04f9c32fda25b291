/*
 * Computes a horizontal scroll value that places an anchor tab around the middle of the view,
 * using tab positions in dp and the scroll state's maximum.
 */
package app.observation.ui2

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import app.ranges.RangeUtils
import kotlinx.coroutines.CoroutineScope

internal class ScrollAwarePositionProvider(private val scrollState: ScrollState, private val coroutineScope: CoroutineScope) {
    var anchorIndex: Int? = null
    var isScrolling: Boolean = false

    // Scroll position for the anchor, kept between 0 and the scrollable maximum.
    fun calculatePosition(
        anchorPosition: TabPositionValue,
        density: Density,
        screenWidth: Int,
        positions: ArrayList<TabPositionValue>
    ): Int {
        // An empty list throws NoSuchElementException. Example: last tab ends at 400px, screen
        // 360, maxValue 400, giving 760 and offset 360. An anchor at 200px that is 100px wide then
        // yields 200-(180-50)=70.
        val tabCentPos = positions.last().let { density.roundToPx(it.left + it.width) + screenWidth }
        val offset = tabCentPos - scrollState.maxValue
        val captionPos = density.roundToPx(anchorPosition.left) - (offset / 2 - density.roundToPx(anchorPosition.width) / 2)
        return RangeUtils.coerceIn(captionPos, 0, (tabCentPos - offset).let { if (it < 0) 0 else it })
    }
}

/*
 * Animates the pager one page forward from its current page and suspends until the scroll
 * finishes.
 */
package app.observation.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollToNextPage(
    private val pagerState: PagerState,
) {

    internal suspend operator fun CoroutineScope.invoke() {
        // For example, from page 2 the target is page 3.
        val next = pagerState.currentPage + 1

            pagerState.animateScrollToPage(next)

    }
}

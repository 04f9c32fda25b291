/*
 * Animates the pager one page forward from its current page.
 */
package app.outcome

import androidx.compose.foundation.pager.PagerState

suspend fun scrollPagerToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}

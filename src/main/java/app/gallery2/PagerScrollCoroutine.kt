/*
 * Jumps the pager to page without animation, only when it is not already there and items has that
 * index.
 */
package app.gallery2

import androidx.compose.foundation.pager.PagerState

suspend fun PagerScrollCoroutine(pagerState: PagerState, page: Int, items: List<*>) {
    if (pagerState.currentPage != page && items.size > page) {
        pagerState.scrollToPage(page)
    }
}

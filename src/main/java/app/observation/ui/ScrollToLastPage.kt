/*
 * Runs as a suspend lambda and animates pagerState to the index one below pages.size; for example,
 * with 5 pages it scrolls to index 4.
 */
package app.observation.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollToLastPage(val pagerState: PagerState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lastPage = pages.size - 1
        pagerState.animateScrollToPage(lastPage)
    }
}

/*
 * Click action for a pager control. When enabled it only calls onClick; otherwise it launches a
 * page scroll on the given scope.
 */
package app.observation.ui

import androidx.compose.foundation.pager.PagerState
import app.pager.PagerPageScroll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PagerScrollAction(
    private val kind: Int,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
){


    operator fun invoke() {
        if (enabled) {
            onClick()
        }else
            scope.launch {
                    // kind 0 moves forward one page with ScrollToNextPage; any other kind hands
                    // the scroll to PagerPageScroll.
                    if (kind == 0) {
                        with(ScrollToNextPage(pagerState)) { this@launch.invoke() }
                    } else {
                        with(PagerPageScroll(pagerState)) { this@launch.invoke() }
                    }

            }
    }

}

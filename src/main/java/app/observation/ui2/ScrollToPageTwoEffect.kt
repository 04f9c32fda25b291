/*
 * Animates a pager to index 2, its third page, when trigger is true; the flag is not cleared.
 */
package app.observation.ui2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

class ScrollToPageTwoEffect(
    private val pagerState: PagerState,
    private val trigger: MutableState<Boolean>,
)
{
    suspend fun run()
    {
        if (trigger.value) pagerState.animateScrollToPage(2)
    }
}

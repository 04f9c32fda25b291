/*
 * Animates a pager to its first page when the trigger flag is true, from a coroutine.
 */
package app.observation.ui2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

class ScrollToFirstPageEffect(
    private val pagerState: PagerState,
    private val trigger: MutableState<Boolean>,
)
{
    suspend fun run()
    {
        if (trigger.value) pagerState.animateScrollToPage(0)
    }
}

/*
 * Animates the pager to the page indexed by the ordinal of the current FilterStep.
 */
package app.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun ScrollToSelectedPage(pagerState: PagerState, state: MutableState<FilterStep>) {
    pagerState.animateScrollToPage(
        page = state.value.ordinal,
        pageOffsetFraction = 0f
    )
}

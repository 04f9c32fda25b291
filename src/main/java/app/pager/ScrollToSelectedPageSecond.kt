/*
 * Suspends until the pager has animated to the page matching the FilterStep in state, fully
 * aligned.
 */
package app.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun ScrollToSelectedPageSecond(pagerState: PagerState, state: MutableState<FilterStep>) {
    pagerState.animateScrollToPage(
        page = state.value.ordinal,
        pageOffsetFraction = 0f
    )
}

/*
 * Scrolls the pager with animation to the page numbered by state's FilterStep ordinal, at offset
 * zero.
 */
package app.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun ScrollToSelectedPageThird(pagerState: PagerState, state: MutableState<FilterStep>) {
    pagerState.animateScrollToPage(
        page = state.value.ordinal,
        pageOffsetFraction = 0f
    )
}

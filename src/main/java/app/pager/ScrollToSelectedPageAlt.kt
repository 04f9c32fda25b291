/*
 * Animates to the current FilterStep's page, read only at call time, leaving no offset within it.
 */
package app.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun ScrollToSelectedPageAlt(pagerState: PagerState, state: MutableState<FilterStep>) {
    pagerState.animateScrollToPage(
        page = state.value.ordinal,
        pageOffsetFraction = 0f
    )
}

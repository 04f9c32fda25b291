/*
 * Animates the pager to the page at target's ordinal, ending exactly on it.
 */
package app.pager

import androidx.compose.foundation.pager.PagerState

suspend fun ScrollToTargetPage(pagerState: PagerState, target: FilterStep) {
    pagerState.animateScrollToPage(page = target.ordinal, pageOffsetFraction = 0f)
}

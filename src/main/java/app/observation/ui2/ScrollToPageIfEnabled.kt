/*
 * Animates the pager to page index 1, but only while the given flag is true.
 */
package app.observation.ui2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun ScrollToPageIfEnabled(pagerState: PagerState, enabled: MutableState<Boolean>) {
    if (enabled.value) {
        pagerState.animateScrollToPage(1)
    }
}

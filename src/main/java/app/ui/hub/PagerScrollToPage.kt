/*
 * Animates the pager to the given page with a fixed 300 ms tween, suspending until it finishes.
 */
package app.ui.hub

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState

internal suspend fun PagerScrollToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page, animationSpec = tween(300))
}

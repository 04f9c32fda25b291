/*
 * Animates the pager to the page whose index equals the kind's ordinal.
 */
package app.observation.ui2

import androidx.compose.foundation.pager.PagerState
import app.observation.ActionKind

suspend fun PagerScrollToPage(pagerState: PagerState, kind: ActionKind) {
    pagerState.animateScrollToPage(kind.ordinal)
}

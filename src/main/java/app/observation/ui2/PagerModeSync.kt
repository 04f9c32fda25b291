/*
 * Launches an animated scroll to the page matching the kind's ordinal, unless the current page
 * already equals it.
 */
package app.observation.ui2

import androidx.compose.foundation.pager.PagerState
import app.observation.ActionKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PagerModeSync(kind: ActionKind, pagerState: PagerState, scope: CoroutineScope) {
    if (kind.ordinal != pagerState.currentPage) {
        scope.launch { PagerScrollToPage(pagerState, kind) }
    }
}

/*
 * Suspends while collecting a snapshot flow built from the pager state, passing each emitted value
 * to a collector that holds the three actions.
 */
package app.observation.ui2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import app.catalog2.ActionFlowCollector
import app.gallery.CurrentPageProvider

suspend fun PageChangeCollector(
    pagerState: PagerState,
    firstAction: () -> Unit,
    secondAction: () -> Unit,
    thirdAction: () -> Unit
) {
    snapshotFlow(CurrentPageProvider(pagerState, 1)).collect(ActionFlowCollector(firstAction, secondAction, thirdAction, 3))
}

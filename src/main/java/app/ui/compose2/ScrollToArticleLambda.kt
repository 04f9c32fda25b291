/*
 * Turns the tour's stop list and current index into the current stop, skips repeats with the same
 * id, and passes each change to ArticleScrollCollector.
 */
package app.ui.compose2

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.tour2.GuidedTourSession

// Follows the tour's current stop and scrolls the article to it.
internal suspend fun scrollToArticle(
    viewModel: GuidedTourSession,
    blocks: List<ControlPanelBase>,
    positions: SnapshotStateMap<Int, Int>,
    viewportHeight: () -> Number,
    scrollState: ScrollState
) {
    // An index outside the list yields null, which the collector ignores.
    combine(viewModel.stopsFlow, viewModel.currentIndexFlow) { stops, idx ->
        stops.getOrNull(idx)
    }
        .distinctUntilChanged { old, new -> old?.id == new?.id }
        .collect(ArticleScrollCollector(blocks, positions, viewportHeight, scrollState))
}

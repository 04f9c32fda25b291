package app.hub.components

import androidx.compose.runtime.MutableState
import app.tour2.OfflineArticleStore
import app.debug2.OfflineStatusCollector

/**
 * Collects the shared flow of the article store and updates UI state.
 * Never returns normally.
 *
 * @param viewModel The article store containing the flow.
 * @param eventState Mutable state updated by the collector.
 */
private suspend fun EventCollectJob(
    viewModel: OfflineArticleStore,
    eventState: MutableState<Any?>
) {
    // Collecting a shared flow never completes, so this suspends until the coroutine is cancelled.
    viewModel.articleShownFlow.collect(OfflineStatusCollector(1, eventState))
}

/*
 * A suspend block that checks the tour list once, when it is called: if tours are already loaded
 * it refreshes them through the view model, and if the list is empty it refreshes the watch-later
 * store instead.
 */
package app.compose.lambda

import app.coroutine.WatchLaterStore
import app.tour2.TourListViewModel
import kotlinx.coroutines.CoroutineScope

class EmptyCheckCoroutine(
    private val viewModel: TourListViewModel,
    private val watchLaterStore: WatchLaterStore
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.toursState.value.isNotEmpty()) {
            viewModel.refreshTours()
        } else {
            watchLaterStore.refresh()
        }
    }
}

/*
 * Waits 500 ms, hides the dismiss confirmation, then passes the search result to
 * HomeScreen.navigateTo.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.navigation.SceneCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Applies search result after a delay
 */
suspend fun ApplySearchResultAfterDelay(
    searchResult: SkyObject,
    showDismissConfirmation: MutableState<Boolean>,
    viewModel: CatalogStore,
    scope: CoroutineScope,
    sharedViewModel: SceneCoordinator?
) {
    delay(500L)
    showDismissConfirmation.value = false

    // The coordinator may be null and is passed on unchanged, together with the catalog store and
    // scope.
    HomeScreen.navigateTo(viewModel, scope, sharedViewModel, searchResult)
}

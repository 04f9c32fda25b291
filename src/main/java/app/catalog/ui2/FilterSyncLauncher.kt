/*
 * Launches two coroutines in the given scope on the IO dispatcher. They run at the same time, both
 * write to the same filterState, and cancelling the scope stops both.
 */
package app.catalog.ui2

import androidx.compose.runtime.MutableState
import app.viewmodel.CatalogCellData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun FilterSyncLauncher(scope: CoroutineScope, viewModel: CatalogCellData, filterState: MutableState<Any>) {
	scope.launch(Dispatchers.IO) { CalculateTerrainContinuation(viewModel, filterState) }
	scope.launch(Dispatchers.IO) { FilterStateSyncJob(viewModel, filterState) }
}

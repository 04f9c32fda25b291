/*
 * Starts the preview load and the database state collector as two separate coroutines on the IO
 * dispatcher, so both run concurrently and write the same state.
 */
package app.catalog.ui2

import androidx.compose.runtime.MutableState
import app.viewmodel.CatalogCellData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun PreviewLaunchEffect(
    scope: CoroutineScope,
    viewModel: CatalogCellData,
    state: MutableState<PreviewState>,
) {
    scope.launch(Dispatchers.IO) {
        PreviewLoadJob(viewModel, state)
    }

    scope.launch(Dispatchers.IO) {
        PreviewStateCollector(viewModel, state)
    }
}

/*
 * Collects the shared lock instance's state, copying the fields of each emission into two view
 * model LiveData values and into the given Compose state.
 */
package app.catalog.ui2

import androidx.compose.runtime.MutableState
import app.bodies.query.SkyDatabaseManager
import app.viewmodel.CatalogCellData

internal suspend fun FilterStateSyncJob(viewModel: CatalogCellData, filterState: MutableState<Any>) {
	SkyDatabaseManager.sharedLock.getInstance().state.collect {
		viewModel.captureFile.postValue(it.displayData)
		viewModel.errorMessage.postValue( it.location)
		filterState.value = it.value
	}
}

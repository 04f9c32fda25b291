package app.catalog.ui

import androidx.compose.runtime.MutableState
import app.catalog.CatalogStore
import app.data.geo.SearchQuery
import app.filters.FiltersDatasource

/**
 * 🔧 Sort type change handler
 * Passes the selected sort type to FiltersDatasource and CatalogStore
 */
fun SortTypeChangeEffect(
    datasource: FiltersDatasource,
    store: CatalogStore,
    sortTypeState: MutableState<SearchQuery>
) {
    // Both receive the same value, with the datasource updated before the store.
    datasource.updateSortType(sortTypeState.value)
    store.changeSortType(sortTypeState.value)
}

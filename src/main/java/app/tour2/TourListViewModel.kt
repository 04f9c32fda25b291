/*
 * Holds search text, the tour stop list and a loading flag as state flows. refreshTours
 * re-resolves each stop's item against the catalog store.
 */
package app.tour2

import app.catalog.CatalogStore
import app.uni.models.UniTourStop
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import reflect.StringUtils

class TourListViewModel(
    private val repository: CatalogStore,
) {
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _tours = MutableStateFlow<List<UniTourStop>>(emptyList())
    val tours: StateFlow<List<UniTourStop>> = _tours.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /** [tours] and the loading flag under the names that the watch-later sheet's coroutines use. */
    val toursState: StateFlow<List<UniTourStop>> get() = tours
    /**
     * Exposes the mutable flow itself, so holders of this getter can set the loading flag
     * directly.
     */
    val loadingState: MutableStateFlow<Boolean> get() = _loading

    /**
     * Resolves every stop in the current list through StringUtils.resolveObject with the
     * repository. It keeps order and ids and replaces only each stop's item. An empty list stays
     * empty.
     */
    suspend fun refreshTours() {
        val currentIds = _tours.value
        val resolved = currentIds.map { stop ->
            stop.copy(
                item = StringUtils.resolveObject(stop.item, repository),
            )
        }
        // Drop the result if the list changed while resolving.
        if (resolved.map { it.id } != _tours.value.map { it.id }) return
        _tours.value = resolved
    }
}

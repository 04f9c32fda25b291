package app.discovered

import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The objects that the catalog screen lists: the catalog store's celestial objects that pass its
 * object type filter, then its points of interest; while a search query is set, only those whose
 * name holds it.
 */
class DiscoveredViewModel(private val store: CatalogStore) {
    private val scope = CoroutineScope(SupervisorJob())
    private val query = MutableStateFlow("")

    val items: StateFlow<List<SkyObject>> = combine(
        combine(store.celestialData, store.objectTypeFilter, store.allTypesEnabled) { _, _, _ -> store.getFilteredCelestialItems() },
        store.terrestrialObjects,
        query,
    ) { celestial, terrestrial, text ->
        val all = celestial.map { Celestial(it) } + terrestrial.map { Terrestrial(it) }
        if (text.isEmpty()) all else all.filter { it.getLocalizedName().contains(text, ignoreCase = true) }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** A query counts from two characters on, as the screen reads it. */
    val isSearching: StateFlow<Boolean> = query.map { it.length >= 2 }.stateIn(scope, SharingStarted.Eagerly, false)

    fun search(text: String) {
        query.value = if (text.length >= 2) text else ""
    }
}

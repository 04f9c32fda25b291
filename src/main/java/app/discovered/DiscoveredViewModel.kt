package app.discovered

import app.astro.GalbeTec
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.data.geo.SearchQuery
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
 * object type filter, in its sort order, then its points of interest; while a search query is set,
 * only those whose name holds it.
 */
class DiscoveredViewModel(private val store: CatalogStore) {
    private val scope = CoroutineScope(SupervisorJob())
    private val query = MutableStateFlow("")

    val items: StateFlow<List<SkyObject>> = combine(
        combine(store.celestialData, store.objectTypeFilter, store.allTypesEnabled, store.sortOrder) { _, _, _, sort ->
            store.getFilteredCelestialItems().sortedFor(sort)
        },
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

    /**
     * The orders of the first commit's WITS sorting (app/catalog/WitsSortingCoroutine.kt) whose keys
     * GalbeTec holds; the recommended and altitude orders need a score and a maximum altitude that it
     * lacks, so they keep the catalogue's own order (soonest to change first).
     */
    private fun List<GalbeTec>.sortedFor(sort: SearchQuery): List<GalbeTec> = when (sort) {
        SearchQuery.BRIGHTNESS_HIGH -> sortedWith(compareBy<GalbeTec> { it.vMag }.thenBy { it.name })
        SearchQuery.NAME_AZ -> sortedWith(compareBy<GalbeTec> { it.name }.thenBy { it.vMag })
        SearchQuery.FADING_SOON -> sortedWith(compareByDescending<GalbeTec> { it.isVisible }.thenBy { it.name })
        SearchQuery.APPEARING_SOON -> sortedWith(compareBy<GalbeTec> { it.isVisible }.thenBy { it.name })
        else -> this
    }
}

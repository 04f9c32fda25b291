/*
 * Builds the displayed list from a snapshot of the store's current values, which are copied into a
 * WitsFilter. Celestial objects are filtered by name text, instrument and object type, then sorted
 * by the chosen order. Terrestrial points are filtered by instrument, text and POI type, then
 * sorted by distance. Both sets are wrapped as SkyObject, and because interleaving is turned off
 * here, terrestrial entries always come before celestial ones.
 */
package app.catalog

import app.astro.GalbeTec
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.data.geo.InstrumentType
import app.data.geo.SearchQuery
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.ui.theme.Theme
import kotlin.math.max
import poi.UniPoi

private class WitsSortingCoroutine(
    private val store: CatalogStore,
    private val nowMillis: Long,
) {

    fun sort(): List<SkyObject> {
        val celestial = store.celestialObjects
        val terrestrial = store.terrestrialObjects.value
        val sortOrder = store.sortOrder.value
        // timeMillis is set to the caller's instant, so filteredTime below is always nowMillis on
        // this path.
        val baseFilter = WitsFilter(celestial = celestial, terrestrial = terrestrial, sortType = sortOrder)
            .copy(timeMillis = nowMillis)
        // Narrow the filter by the store's current instrument, text and type selections
        var activeFilter = baseFilter.copy(instruments = store.selectedInstruments.value).copy(interleave = false)
        // Text is copied only for a non-empty search; otherwise it stays as the base filter has
        // it.
        if (store.searchText.value.isNotEmpty()) {
            val text = store.searchText.value
            activeFilter = activeFilter.copy(text = if (text.isEmpty()) null else text)
        }
        // Type sets are copied only for a partial selection; with all types selected, the filter
        // keeps the base objectTypes.
        if (!store.allObjectTypesSelected.value) {
            activeFilter = activeFilter.copy(objectTypes = store.selectedObjectTypes.value)
        }
        if (!store.allPoiTypesSelected.value) {
            activeFilter = activeFilter.copy(poiTypes = store.selectedPoiTypes.value)
        }
        val wits = activeFilter
        val filteredTime = if (wits.timeMillis != null) wits.timeMillis else Theme.now().toEpochMillis()
        val filteredText = wits.text
        val filteredSortType = wits.sortType
        // Name matching is a case-insensitive substring test, so "jup" matches "Jupiter".
        val filteredCelestial = if (filteredText.isNullOrEmpty()) wits.celestial else wits.celestial.filter { object_ ->
            object_.name.contains(filteredText, true)
        }
        // A null instrument set applies no filter, while objects of type BOTH pass any set, even
        // an empty one.
        val celFiltered = wits.instruments?.let { instrument ->
            filteredCelestial.filter { it.getInstrumentType() in instrument || it.getInstrumentType() == InstrumentType.BOTH }
        } ?: filteredCelestial
        val celFiltered2 = wits.objectTypes?.let { objectTypes ->
            celFiltered.filter { it.objectType in objectTypes }
        } ?: celFiltered
        AppLogger.logDebug("[WITSSorting] Sorting " + celFiltered2.size + " objects by " + filteredSortType, LogCategory.AppWtis)
        // Every order breaks ties by name, except NAME_AZ, which breaks equal names by higher
        // brightness.
        val sorted = when (filteredSortType) {
            // Scores take seconds, so integer division turns 90,500 ms into 90 s.
            SearchQuery.RECOMMENDED -> celFiltered2.sortedWith(compareByDescending<GalbeTec> { it.calculateRecommendationScore(filteredTime / 1000) }.thenBy { it.name })
            SearchQuery.BRIGHTNESS_HIGH -> celFiltered2.sortedWith(compareByDescending<GalbeTec> { it.getBrightness()
        }.thenBy { it.name })
            // Objects with no max altitude count as negative infinity and fall to the end.
            SearchQuery.ALTITUDE_HIGH -> celFiltered2.sortedWith(compareByDescending<GalbeTec> { it.maxAltitude ?: Float.NEGATIVE_INFINITY }.thenBy { it.name })
            SearchQuery.NAME_AZ -> celFiltered2.sortedWith(compareBy<GalbeTec> { it.name }.thenByDescending { it.getBrightness() })
            // In descending order true sorts above false, so visible objects come first; the
            // counts are only logged.
            SearchQuery.FADING_SOON -> {
                val visible = celFiltered2.count { it.isVisible }
                val notVisible = celFiltered2.size - visible
                AppLogger.logDebug("[WITSSorting] fadingSoon: " + visible + " visible, " + notVisible + " not visible", LogCategory.AppWtis)
                celFiltered2.sortedWith(compareByDescending<GalbeTec> { obj -> obj.isVisible }.thenBy { obj -> obj.name })
            }
            // Inverting isVisible puts currently hidden objects first.
            SearchQuery.APPEARING_SOON -> {
                val visible = celFiltered2.count { it.isVisible }
                val notVisible = celFiltered2.size - visible
                AppLogger.logDebug("[WITSSorting] appearingSoon: " + visible + " visible, " + notVisible + " not visible", LogCategory.AppWtis)
                celFiltered2.sortedWith(compareByDescending<GalbeTec> { obj -> !obj.isVisible }.thenBy { obj -> obj.name })
            }
        }
        // At most five entries are logged, and take returns fewer when the list is shorter.
        if (sorted.isNotEmpty()) {
            val first5 = sorted.take(5).map { "${it.name} (visible: ${it.isVisible}, tag: ${it.tag})" }
            AppLogger.logDebug("[WITSSorting] First 5 after " + filteredSortType + ": " + first5, LogCategory.AppWtis)
        }
        // Terrestrial points are dropped whenever an instrument set is given without BINOCULAR; a
        // null set keeps them.
        val terrestrial1 = if (wits.instruments != null && !wits.instruments.contains(InstrumentType.BINOCULAR)) {
            emptyList<UniPoi>()
        } else {
            val terrestrial2 = wits.terrestrial
            val terrestrial3 = if (filteredText.isNullOrEmpty()) terrestrial2 else terrestrial2.filter { it.name.contains(filteredText, true) }
            // The POI type filter applies only when a set is present, after the same
            // case-insensitive text match used for celestial names.
            if (wits.poiTypes != null) terrestrial3.filter { it.type in wits.poiTypes }
            else terrestrial3
        }
        // Points are ordered nearest first by distance_m.
        val sortedTerrestrial = terrestrial1.sortedBy { it.distance_m }
        val celestialWrapped = sorted.map { Celestial(it) }
        val terrestrialWrapped = sortedTerrestrial.map { Terrestrial(it) }
        // Interleaving is disabled when the filter is built above, so this returns all terrestrial
        // entries followed by all celestial ones.
        return if (wits.interleave) {
            // Alternate terrestrial and celestial entries, terrestrial first
            val max = max(celestialWrapped.size, terrestrialWrapped.size)
            val interleaved = mutableListOf<SkyObject>()
            // For example, terrestrial T1, T2 and celestial C1, C2, C3 give T1, C1, T2, C2, C3,
            // and the shorter list simply runs out.
            for (i in 0 until max) {
                if (i < terrestrialWrapped.size) interleaved.add(terrestrialWrapped[i])
                if (i < celestialWrapped.size) interleaved.add(celestialWrapped[i])
            }
            interleaved
        } else {
            terrestrialWrapped + celestialWrapped
        }
    }
}

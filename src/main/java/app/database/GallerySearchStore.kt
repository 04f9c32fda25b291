/*
 * Filters a gallery's pictures by a chosen object type and a text query, using lookup maps that
 * loadObjectNames fills in. onQueryChange and the selected filter set the criteria. filterSections
 * reads them together with the maps each time it is called. Until the maps are filled, a type
 * filter keeps no pictures and the query matches file names only.
 */
package app.database

import app.astro.FilterType
import app.catalog.CatalogStore
import app.media.PictureFileInfo
import app.scopes.AppScopes.createScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.enums.EnumEntries

internal class GallerySearchStore(
    val repository: CatalogStore,
    val source: GalleryDataStore
) {
    val scope: CoroutineScope = createScope(SupervisorJob())
    val queryFlow = MutableStateFlow("")
    val query = queryFlow.asStateFlow()
    val selectedFlow = MutableStateFlow<FilterType?>(null)
    val selected = selectedFlow.asStateFlow()
    var searchJob: Job? = null
    var busy = false
    var loadJob: Job? = null
    val filter: EnumEntries<FilterType> = FilterType.entries

    /**
     * Picture id to object name; a picture is absent when its object has no name.
     */
    val namesFlow = MutableStateFlow<Map<Long, String>>(emptyMap())
    /**
     * Picture id to the picture's filter type, which filterSections compares with the selected
     * one.
     */
    val datesFlow = MutableStateFlow<Map<Long, FilterType>>(emptyMap())
    /**
     * Catalog object id to the ids of every picture showing that object.
     */
    val idsFlow = MutableStateFlow<Map<Long, List<Long>>>(emptyMap())

    init {
        namesFlow.asStateFlow()
        datesFlow.asStateFlow()
        idsFlow.asStateFlow()
    }

    fun onQueryChange(query: String) {
        queryFlow.value = query
    }

    /**
     * The pictures that the chosen filter and the query keep: a filter keeps the pictures indexed
     * with its type; the query, ignoring case and surrounding blanks, matches the file name or the
     * indexed object name.
     */
    fun filterSections(pictures: List<PictureFileInfo>): List<PictureFileInfo> {
        // Both criteria are read once, so every picture is tested against the same filter and
        // text.
        val type = selectedFlow.value
        val text = queryFlow.value.trim()
        // With a type selected, a picture missing from datesFlow is dropped; for example, query "
        // m31 " becomes "m31" and matches the name "M31_a.jpg".
        return pictures.filter { picture ->
            (type == null || datesFlow.value[picture.id] == type) &&
                (text.isEmpty() || picture.name.contains(text, ignoreCase = true) ||
                    namesFlow.value[picture.id]?.contains(text, ignoreCase = true) == true)
        }
    }
}

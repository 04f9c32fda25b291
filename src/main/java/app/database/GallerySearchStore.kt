package app.database

import app.astro.FilterType
import app.catalog.CatalogStore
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
    /**
     * With a SupervisorJob, one failing child does not cancel the others.
     */
    val scope: CoroutineScope = createScope(SupervisorJob())
    val queryFlow = MutableStateFlow("")
    val query = queryFlow.asStateFlow()
    val selectedFlow = MutableStateFlow<Any?>(null)
    val selected = selectedFlow.asStateFlow()
    var searchJob: Job? = null
    var busy = false
    var loadJob: Job? = null
    val filter: EnumEntries<FilterType> = FilterType.entries

    /**
     * namesFlow and datesFlow are keyed by picture id; idsFlow maps each catalog id to its picture
     * ids.
     */
    val namesFlow = MutableStateFlow<Map<Long, String>>(emptyMap())
    val datesFlow = MutableStateFlow<Map<Long, FilterType>>(emptyMap())
    val idsFlow = MutableStateFlow<Map<Long, List<Long>>>(emptyMap())

    init {
        namesFlow.asStateFlow()
        datesFlow.asStateFlow()
        idsFlow.asStateFlow()
    }
}

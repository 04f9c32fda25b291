package app.catalog

/** Collects changes of [CatalogStore.filterState]. */
internal suspend fun CatalogStore.collectFilterState(): Nothing =
    filterState.collect { onFilterStateChanged(it) }

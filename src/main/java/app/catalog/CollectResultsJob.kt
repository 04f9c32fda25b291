package app.catalog

/** Collects changes of [CatalogStore.selectedFilter]. */
internal suspend fun CatalogStore.collectSelectedFilter(): Nothing =
    selectedFilter.collect { onSelectedFilterChanged(it) }

package app.catalog

/** Collects changes of [CatalogStore.visibleTypes]. */
internal suspend fun CatalogStore.collectVisibleTypes(): Nothing =
    visibleTypes.collect { onVisibleTypesChanged(it) }

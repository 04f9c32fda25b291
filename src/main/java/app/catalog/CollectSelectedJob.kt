package app.catalog

/** Collects changes of [CatalogStore.allTypesEnabled]. */
internal suspend fun CatalogStore.collectAllTypesEnabled(): Nothing =
    allTypesEnabled.collect { onAllTypesEnabledChanged(it) }

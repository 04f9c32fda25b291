package app.catalog

/** Collects changes of [CatalogStore.history]. */
internal suspend fun CatalogStore.collectHistory(): Nothing =
    history.collect { onHistoryChanged(it) }

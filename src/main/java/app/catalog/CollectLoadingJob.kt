package app.catalog

/** Collects changes of [CatalogStore.loading]. */
internal suspend fun CatalogStore.collectLoading(): Nothing =
    loading.collect { onLoadingChanged(it) }

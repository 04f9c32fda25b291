package app.catalog

/** Collects values of [CatalogStore.errors]. */
internal suspend fun CatalogStore.collectErrors(): Nothing =
    errors.collect { onError(it) }

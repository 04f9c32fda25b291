package app.catalog

/** Collects changes of [CatalogStore.cursor]. */
internal suspend fun CatalogStore.collectCursor(): Nothing =
    cursor.collect { onCursorChanged(it) }

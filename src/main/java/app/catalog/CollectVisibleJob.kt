package app.catalog

/** Collects changes of [CatalogStore.overlayEnabled]. */
internal suspend fun CatalogStore.collectOverlayEnabled(): Nothing =
    overlayEnabled.collect { onOverlayEnabledChanged(it) }

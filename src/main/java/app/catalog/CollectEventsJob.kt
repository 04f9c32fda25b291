package app.catalog

/** Collects the state flow of the lazily created FenneRex module. */
internal suspend fun CatalogStore.collectFenneRexState(): Nothing =
    pfModule.value.state.collect { onFenneRexState(it) }

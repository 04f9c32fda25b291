package app.catalog

/**
 * Loads the saved state if available and applies it to the current state.
 * If no state exists, simply leaves defaults in place.
 */
internal suspend fun CatalogStore.restoreState() {
    val state = poiRepository.getSavedFilterState()
    // Without saved state every flow keeps its value. An empty filter was saved as null, so
    // selectedFilter then stays unchanged.
    state?.let { s ->
        visibleTypes.value = s.selectedInstruments
        changeSortType(s.sortType)
        allTypesEnabled.value = s.showAllCelestialTypes
        // Only apply selectedObjectTypes when present.
        s.selectedObjectTypes?.let { first -> selectedFilter.value = first }
        // overlayEnabled and filterState are not restored.
    }
}

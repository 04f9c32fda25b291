package app.catalog

import app.catalog4.CatalogFilterState

/**
 * Saves the current filter, sort and toggle state through [CatalogStore.poiRepository].
 */
internal suspend fun CatalogStore.persistState() {
    // Each flow is read once here, so the saved record is a snapshot; changes made while
    // saveFilterState suspends are not included.
    val state =
        CatalogFilterState(
            selectedInstruments = visibleTypes.value,
            sortType = sortOrder.value,
            showAllCelestialTypes = allTypesEnabled.value,
            showAllTerrestrialTypes = overlayEnabled.value,
            // Empty selections are saved as null.
            selectedObjectTypes = selectedFilter.value.takeIf { it.isNotEmpty() },
            selectedPOITypeStrings = filterState.value.takeIf { it.isNotEmpty() },
        )
    poiRepository.saveFilterState(state)
}

package app.catalog.components


/**
 * Callbacks invoked by the catalog options menu.
 */
data class UniCatalogOptionsMenuCallbacks(
	val onFilterChange: Function1<Any?, Any?>,
	val onSortChange: Function1<Any?, Any?>,
	val onDisplayModeChange: Function1<Any?, Any?>,
	val onSkyWindowTap: Function0<Unit>,
	val onLocationTap: Function0<Unit>,
	val onTelescopeToggle: Function1<Any?, Any?>,
	val onBinocularsToggle: Function1<Any?, Any?>,
	val onCelestialAllToggle: Function0<Unit>,
	val onCelestialFilterToggle: Function1<Any?, Any?>,
	val onTerrestrialCategoryTap: Function1<Any?, Any?>,
	val onResetFilters: Function0<Unit>
)

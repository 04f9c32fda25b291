package app.catalog.components

import app.compose.lambda2.OneArgFunction

/**
 * Callbacks invoked by the catalog options menu.
 */
data class UniCatalogOptionsMenuCallbacks(
	val onFilterChange: OneArgFunction,
	val onSortChange: OneArgFunction,
	val onDisplayModeChange: OneArgFunction,
	val onSkyWindowTap: Function0<Unit>,
	val onLocationTap: Function0<Unit>,
	val onTelescopeToggle: OneArgFunction,
	val onBinocularsToggle: OneArgFunction,
	val onCelestialAllToggle: Function0<Unit>,
	val onCelestialFilterToggle: OneArgFunction,
	val onTerrestrialCategoryTap: OneArgFunction,
	val onResetFilters: Function0<Unit>
)

/*
 * Handles a tap in the catalog options menu. It first writes a new CatalogOptionsMenuState into
 * state and then reports the tap through the matching callback. kind 0 toggles one FilterType in
 * the celestial selection; any other kind treats the argument as a terrestrial category key.
 */
package app.catalog.components

import androidx.compose.runtime.MutableState
import app.astro.FilterType

class OptionsMenuClickHandler(
	val callbacks: UniCatalogOptionsMenuCallbacks,
	val state: MutableState<*>,
	val kind: Int
) : Function1<Any?, Any?> {
	override fun invoke(p1: Any?): Any? {
		when (kind) { // Kind is 0 for celestial filters, otherwise terrestrial categories
			0 -> {
				val celestialFilters = this.callbacks
				@Suppress("unchecked_cast")
				val state = state as MutableState<CatalogOptionsMenuState>

				val filterType = p1 as FilterType

				// A new set is built, so the set inside the current value stays untouched.
				// isAllCelestialSelected becomes true once every FilterType is present.
				val mutableSet = state.value.selectedCelestialFilters.toMutableSet()
				if (mutableSet.contains(filterType)) {
					mutableSet.remove(filterType)
				} else {
					mutableSet.add(filterType)
				}
				state.value =
					state.value.copy(
						selectedCelestialFilters = mutableSet,
						isAllCelestialSelected =
							(mutableSet.size == FilterType.entries.size)
					)
				celestialFilters.onCelestialFilterToggle.invoke(filterType)
			}
			else -> {
				val terrestrialCategories = this.callbacks
				@Suppress("unchecked_cast")
				val state = state as MutableState<CatalogOptionsMenuState>

				val category = p1 as String

				// "all" flips every downloaded entry together. If at least one exists and all are
				// selected, all become unselected; otherwise all become selected, so {a: selected,
				// b: not} makes both selected. Other entries keep their state.
				if (category == "all") {
					val currentMap =
						state.value.terrestrialCategoryStates.toMutableMap()
					val downloadedEntries =
						currentMap.filterValues { it is DownloadedState }

					val isAllSelected =
						downloadedEntries.isNotEmpty() &&
								downloadedEntries.values.all {
									(it as? DownloadedState)?.isSelected == true
								}
					val newValue = !isAllSelected

					currentMap.keys.forEach { key ->
						if (currentMap[key] is DownloadedState) {
							currentMap[key] = DownloadedState(newValue)
						}
					}
					state.value =
						state.value.copy(
							terrestrialCategoryStates = currentMap
						)
				} else {
					val currentState =
						state.value.terrestrialCategoryStates[category]
					val newMap =
						state.value.terrestrialCategoryStates.toMutableMap()

					if (currentState is SectionAction) {
						newMap[category] = NoSectionValue
					} else if (currentState is DownloadedState) {
						newMap[category] =
							DownloadedState(
								!currentState.isSelected
							)
					}
					state.value =
						state.value.copy(
							terrestrialCategoryStates = newMap
						)
				}
				// The callback runs after the state write, so state already holds the new
				// selection when it is called.
				terrestrialCategories.onTerrestrialCategoryTap.invoke(category)
			}
		}
		return Unit
	}
}

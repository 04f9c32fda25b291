/*
 * Holds one immutable snapshot of the catalog options menu: the chosen filter, sort and view mode,
 * the sky-window flag, the location name, the optics choices, the celestial and terrestrial filter
 * selections, and flags for showing filter categories and for modified filters. Callers change it
 * by building a new instance with copy() instead of mutating it, as DispatchingAction mode 0 does
 * when a filter is picked. toString is written out by hand and prints every field in declaration
 * order.
 */
package app.catalog.components

import app.catalog.ui.CatalogFilter
import app.data.geo.SearchQuery
import app.data.geo.ViewMode

data class CatalogOptionsMenuState(
    val selectedFilter: CatalogFilter,
    val selectedSort: SearchQuery,
    val displayMode: ViewMode,
    val isSkyWindowEnabled: Boolean,
    val locationName: String,
    val isTelescopeSelected: Boolean,
    val isBinocularsSelected: Boolean,
    val selectedCelestialFilters: Set<Any>,
    val isAllCelestialSelected: Boolean,
    val terrestrialCategoryStates: Map<String, Any>,
    val showFilterCategories: Boolean,
    val hasModifiedFilters: Boolean
) {
    /**
     * Builds the same shape as a generated data-class toString, listing all twelve fields in
     * constructor order, but the text starts with the label UniCatalogOptionsMenuState rather than
     * this class's own name.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("UniCatalogOptionsMenuState(selectedFilter=")
        builder.append(this.selectedFilter)
        builder.append(", selectedSort=")
        builder.append(this.selectedSort)
        builder.append(", displayMode=")
        builder.append(this.displayMode)
        builder.append(", isSkyWindowEnabled=")
        builder.append(this.isSkyWindowEnabled)
        builder.append(", locationName=")
        builder.append(this.locationName)
        builder.append(", isTelescopeSelected=")
        builder.append(this.isTelescopeSelected)
        builder.append(", isBinocularsSelected=")
        builder.append(this.isBinocularsSelected)
        builder.append(", selectedCelestialFilters=")
        builder.append(this.selectedCelestialFilters)
        builder.append(", isAllCelestialSelected=")
        builder.append(this.isAllCelestialSelected)
        builder.append(", terrestrialCategoryStates=")
        builder.append(this.terrestrialCategoryStates)
        builder.append(", showFilterCategories=")
        builder.append(this.showFilterCategories)
        builder.append(", hasModifiedFilters=")
        builder.append(this.hasModifiedFilters)
        builder.append(")")
        return builder.toString()
    }
}

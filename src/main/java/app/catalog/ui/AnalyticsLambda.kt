/*
 * Toggles one filter item in the captured FiltersDatasource, re-applies the catalog filters and
 * saves them. The selector [second] decides what is toggled. Modes 0 and 1 toggle a fixed
 * instrument-type item and then refresh terrestrial visibility. Every other value toggles the
 * astronomical object named by the FilterType argument.
 */
package app.catalog.ui

import app.astro.FilterType
import app.filters.FiltersDatasource
import app.status.CatalogFiltersManager

/**
 * Filter callbacks sharing one class; [second] selects the body that runs.
 */
class AnalyticsLambda(
    val first: FiltersDatasource,
    val second: Int,
) : (Any?) -> Any? {

    override fun invoke(first: Any?): Any? {
        when (second) {
            0 -> {
                // The cast only checks that the argument is a Boolean; the item is toggled
                // whatever its value is.
                first as Boolean
                this.first.toggleItem(
                    sectionId = "instrument_type",
                    itemId = "telescope",
                )
                this.first.updateTerrestrialVisibility()
                // Filters are applied before they are saved, so the saved state matches what was
                // just applied.
                CatalogFiltersManager.applyFilters(true)
                this.first.saveFilters()
                return Unit
            }

            1 -> {
                first as Boolean
                this.first.toggleItem(
                    sectionId = "instrument_type",
                    itemId = "binocular",
                )
                this.first.updateTerrestrialVisibility()
                CatalogFiltersManager.applyFilters(true)
                this.first.saveFilters()
                return Unit
            }

            else -> {
                // The toggled item id comes from the FilterType argument, so one selector value
                // covers every object type.
                val filter = first as FilterType
                val filterId = filter.id
                this.first.toggleItem(
                    sectionId = "astronomical_objects",
                    itemId = filterId,
                )
                CatalogFiltersManager.applyFilters(true)
                this.first.saveFilters()
                return Unit
            }
        }
    }
}

package app.catalog4

import app.catalog3.CelestialType
import app.data.geo.InstrumentType
import app.data.geo.SearchQuery
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * State holder for filter configurations.
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniCatalogCore.protocols.CatalogFilterState")
data class CatalogFilterState(
    // Object type filters
    val selectedCelestialFilters: Set<CelestialType> = CelestialType.getCelestialTypes().toSet(),
    val selectedTerrestrialFilters: Set<CelestialType> = CelestialType.getTerrestrialTypes().toSet(),

    // Instrument selection
    val selectedInstruments: Set<InstrumentType> =
        setOf(InstrumentType.TELESCOPE, InstrumentType.BINOCULAR),

    // Sort order
    val sortType: SearchQuery = SearchQuery.RECOMMENDED,

    // Show all types toggles
    val showAllCelestialTypes: Boolean = true,
    val showAllTerrestrialTypes: Boolean = true,

    // Environment filter
    val environment: EnvironmentFilter = EnvironmentFilter.CITY,

    // Selected object type strings for search filter
    val selectedObjectTypes: Set<String>? = null,

    // Selected POI type strings
    val selectedPOITypeStrings: Set<String>? = null
)

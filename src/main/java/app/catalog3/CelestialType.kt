package app.catalog3

import kotlinx.serialization.Serializable

/**
 * The object types of the catalog filters, as CatalogFilterState saves them: the sky catalog's
 * types (CelestialTypeCompanion sorts the entries into sky and terrestrial ones).
 */
@Serializable
enum class CelestialType {
    asteroid,
    comet,
    cluster,
    galaxy,
    nebula,
    planet,
    star,
    rare;

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun getCelestialTypes(): List<CelestialType> = CelestialTypeCompanion.getCelestialTypes() as List<CelestialType>

        @Suppress("UNCHECKED_CAST")
        fun getTerrestrialTypes(): List<CelestialType> = CelestialTypeCompanion.getTerrestrialTypes() as List<CelestialType>
    }
}

package app.models.protocols

import kotlinx.serialization.Serializable

/** Whether a catalog item is a sky object or a point of interest on the ground. */
@Serializable
enum class CatalogItemCategory {
    CELESTIAL,
    TERRESTRIAL,
}

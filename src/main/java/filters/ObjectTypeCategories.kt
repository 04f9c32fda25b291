package filters

import app.astro.FilterType
import app.astro.ObjectType

/**
 * The filter category under which the catalog filters a body of this type: the categories that
 * CatalogFiltersManager.applyFilters turns into object types, read back the other way.
 */
fun ObjectType.filterCategory(): FilterType = when (this) {
    ObjectType.ASTEROID, ObjectType.NEA -> FilterType.ASTEROIDS
    ObjectType.COMET -> FilterType.COMETS
    ObjectType.MAIN_SSO -> FilterType.MAJOR_PLANET
    ObjectType.NAMED_STAR -> FilterType.NAMED_STARS
    ObjectType.GALAXY -> FilterType.GALAXIES
    ObjectType.PLANETARY_NEBULA, ObjectType.EMISSION_NEBULA,
    ObjectType.REFLECTION_NEBULA, ObjectType.DIFFUSE_NEBULA -> FilterType.NEBULAE
    ObjectType.OPEN_CLUSTER, ObjectType.GLOBULAR_CLUSTER -> FilterType.CLUSTERS
    ObjectType.SUPERNOVA, ObjectType.SUPERNOVA_REMNANT, ObjectType.OTHER -> FilterType.OTHERS
}

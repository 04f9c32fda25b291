package filters

import app.astro.ObjectType
import app.bodies.query.ObjectTypeFilter

/** The category under which the catalog filters a body of this type, as Celestial.getCategory sorts them. */
fun ObjectType.filterCategory(): ObjectTypeFilter = when (this) {
    ObjectType.ASTEROID, ObjectType.NEA -> ObjectTypeFilter.Asteroid
    ObjectType.COMET -> ObjectTypeFilter.Comet
    ObjectType.MAIN_SSO -> ObjectTypeFilter.Planet
    ObjectType.NAMED_STAR -> ObjectTypeFilter.Star
    ObjectType.GALAXY -> ObjectTypeFilter.Galaxy
    ObjectType.PLANETARY_NEBULA, ObjectType.EMISSION_NEBULA, ObjectType.SUPERNOVA_REMNANT,
    ObjectType.REFLECTION_NEBULA, ObjectType.DIFFUSE_NEBULA -> ObjectTypeFilter.Nebula
    ObjectType.OPEN_CLUSTER, ObjectType.GLOBULAR_CLUSTER -> ObjectTypeFilter.Cluster
    ObjectType.SUPERNOVA, ObjectType.OTHER -> ObjectTypeFilter.Rare
}

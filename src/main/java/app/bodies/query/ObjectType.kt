package app.bodies.query

/**
 * Kind of a catalogue body. The catalogue database stores it as `bodies.objectType`, the ordinal
 * of this enum (CelestialBody.resolveType), so the order is part of the database format.
 */
enum class ObjectType {
    Planet,
    Moon,
    MainSSO,
    Asteroid,
    Comet,
    NEA,
    Trojan,
    Satellite,
    NamedStar,
    StarWithExoplanet,
    StarCluster,
    ClusterOfStars,
    OpenCluster,
    GlobularCluster,
    Nebula,
    DiffuseNebula,
    EmissionNebula,
    ReflectionNebula,
    PlanetaryNebula,
    SupernovaRemnant,
    Galaxy,
    GalaxyCluster,
    GalaxyClustering,
    Filament,
    DeepSkyRegion,
    Other,
}

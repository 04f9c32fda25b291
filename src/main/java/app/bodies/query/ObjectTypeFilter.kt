package app.bodies.query

/** The categories by which the catalog filters its bodies (Celestial.getCategory). */
enum class ObjectTypeFilter {
    Planet,
    Star,
    Galaxy,
    Nebula,
    Cluster,
    Comet,
    Asteroid,
    Rare,
}

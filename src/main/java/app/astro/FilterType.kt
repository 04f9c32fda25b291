package app.astro

/**
 * The categories that the catalogue and gallery filters offer for celestial objects, in the order
 * of the filter menu. [id] is the filter item id, [iconName] its icon and [resourceName] the name
 * of the string resource that titles it.
 */
enum class FilterType(val id: String, val iconName: String, private val title: String) {
    ASTEROIDS("asteroids", "icon_asteroids", "Asteroids"),
    COMETS("comets", "icon_comets", "Comets"),
    CLUSTERS("clusters", "icon_clusters", "Clusters"),
    GALAXIES("galaxies", "icon_galaxies", "Galaxies"),
    NEBULAE("nebulae", "icon_nebulae", "Nebulae"),
    MAJOR_PLANET("major_planet", "icon_major_planet", "Planets"),
    NAMED_STARS("named_stars", "icon_named_stars", "Stars"),
    OTHERS("others", "icon_others", "Others");

    val resourceName: String get() = "filter_type_$id"

    /** The title when no resource is looked up. */
    fun displayName(): String = title
}

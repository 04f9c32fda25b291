package app.data.geo

import kotlinx.serialization.Serializable

/**
 * How the catalogue list is sorted. [resourceName] names the string resource of its title and
 * [text] is shown when no resource has that name.
 */
@Serializable
enum class SearchQuery(val resourceName: String, val text: String) {
    RECOMMENDED("catalog_sort_recommended", "Recommended"),
    BRIGHTNESS_HIGH("catalog_sort_brightness_high", "Brightest first"),
    ALTITUDE_HIGH("catalog_sort_altitude_high", "Highest first"),
    NAME_AZ("catalog_sort_name_az", "Name (A-Z)"),
    DISTANCE("catalog_sort_distance", "Nearest first"),
    FADING_SOON("catalog_sort_fading_soon", "Setting soon"),
    APPEARING_SOON("catalog_sort_appearing_soon", "Rising soon"),
}

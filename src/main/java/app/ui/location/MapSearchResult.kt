/*
 * Holds one map search hit with its coordinates, display name and address.
 */
package app.ui.location

data class MapSearchResult(
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val address: String
) {
    /**
     * Combines name, address, latitude and longitude with multiplier 31. These are the fields the
     * generated equals compares, so equal results hash equal.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String =
        "MapSearchResult(name=$name, address=$address, latitude=$latitude, longitude=$longitude)"
}

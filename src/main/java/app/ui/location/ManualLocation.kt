/*
 * Holds a user-entered point with an optional name, as one kind of LocationChoice.
 */
package app.ui.location

/** Ручное местоположение (lat/lon/name) */
data class ManualLocation(
    val latitude: Double,
    val longitude: Double,
    val name: String?
) : LocationChoice() {
    override fun toString(): String =
        "Manual(latitude=$latitude, longitude=$longitude, name=$name)"
}

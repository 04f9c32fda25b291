/*
 * Pairs a location display string with whether it was entered manually.
 */
package app.viewmodel

data class GeolocData(
    val geolocStr: String,
    val isManualLocation: Boolean
)

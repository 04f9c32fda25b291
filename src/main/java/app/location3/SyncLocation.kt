/*
 * Passes a coordinate to the coordinator's module container as a GPS fix labelled "Location".
 */
package app.location3

import app.data.geo.LocationCoordinate

class SyncLocation(
    private val coordinator: LocationCoordinator,
    private val location: LocationCoordinate,
) {
    suspend fun run() {
        coordinator.dataLoader.onGpsFix(location, "Location")
    }
}

/*
 * Moves the map camera to the coordinates held in a UniLocation. It builds a zoom-14 update from
 * them and animates to it over 300 milliseconds, so focus must be called from a coroutine.
 */
package app.ui.location

import com.google.maps.android.compose.CameraPositionState as ApiClient
import app.data.geo.UniLocation
import app.maps.util.MapUtils
import com.google.android.gms.maps.model.LatLng

internal class CameraFocusFromStateJob(
    private val cameraController: ApiClient,
    private val locationState: UniLocation
) {
    suspend fun focus() {
        val latLng = LatLng(
            locationState.latitude,
            locationState.longitude
        )

        val cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 14f)
        cameraController.animate(cameraUpdate, 300)
    }
}

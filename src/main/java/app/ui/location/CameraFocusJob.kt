/*
 * Animates the map camera to a fixed LatLng target at zoom level 14 over 300 milliseconds. focus
 * suspends while the camera animation runs.
 */
package app.ui.location

import com.google.maps.android.compose.CameraPositionState as ApiClient
import app.maps.util.MapUtils
import com.google.android.gms.maps.model.LatLng

internal class CameraFocusJob(
    private val cameraController: ApiClient,
    private val target: LatLng
) {
    suspend fun focus() {
        val update = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
            target,
            14f
        )
        cameraController.animate(
            update,
            300
        )
    }
}

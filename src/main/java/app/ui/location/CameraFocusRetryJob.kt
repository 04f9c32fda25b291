/*
 * Animates the map camera to the given LatLng at zoom 14 over 300 milliseconds, with the same
 * steps as CameraFocusJob. Calling focus again simply starts another animation.
 */
package app.ui.location

import com.google.maps.android.compose.CameraPositionState as ApiClient
import app.maps.util.MapUtils
import com.google.android.gms.maps.model.LatLng

internal class CameraFocusRetryJob(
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

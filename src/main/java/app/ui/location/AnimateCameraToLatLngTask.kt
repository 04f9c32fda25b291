/*
 * Moves a Compose map camera to a coordinate and zoom level with an animation.
 */
package app.ui.location

import com.google.maps.android.compose.CameraPositionState as ApiClient
import com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom
import com.google.android.gms.maps.model.LatLng

class AnimateCameraToLatLngTask(private val cameraController: ApiClient,
                                private val latitude: Double,
                                private val longitude: Double,
                                private val zoom: Float) {
    suspend fun run() {
        val latLng = LatLng(latitude, longitude)
        val cameraUpdate = newLatLngZoom(latLng, zoom)
        // Animates over 300 ms and suspends until the animation finishes; cancelling the calling
        // coroutine interrupts it.
        cameraController.animate(cameraUpdate, 300)
    }
}

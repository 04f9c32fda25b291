/*
 * Wraps a target and zoom as a function that, when called on a Compose camera position state,
 * moves its camera there by assigning a new position.
 */
package app.ui.maps

import com.google.maps.android.compose.CameraPositionState as ApiClient
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraPositionUpdate(
    val target: LatLng,
    val zoom: Float,
    val mode: Int
) : (ApiClient) -> Unit {
    override fun invoke(map: ApiClient) {
        val position = CameraPosition.fromLatLngZoom(target, zoom)
        val update = position
        map.position = update
    }
}

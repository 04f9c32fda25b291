/*
 * Moves a map camera to a fixed point at zoom 13 with a 400 ms animation, suspending until the
 * animation finishes or is cancelled.
 */
package app.poimap

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope

class AnimateCameraToLocation(
    val map: CameraPositionState,
    val latitude: Double,
    val longitude: Double,
) {
    suspend fun animate(scope: CoroutineScope) {
        map.animate(
            CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 13f),
            400,
        )
    }
}

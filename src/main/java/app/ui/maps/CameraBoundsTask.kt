package app.ui.maps

import com.google.maps.android.compose.CameraPositionState as ApiClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds

/** Animates the map camera so that the given bounds fit the view. */
class CameraBoundsTask(
    private val map: ApiClient,
    private val bounds: LatLngBounds,
) {
    suspend fun run() {
        // Leaves 160 px of padding on every side so items at the edges stay visible.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 160)
        map.animate(cameraUpdate, 400)
    }
}

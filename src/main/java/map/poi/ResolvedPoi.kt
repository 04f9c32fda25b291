package map.poi

import com.google.android.gms.maps.model.LatLng
import poi.UniPoi

// ----------------------------------------------------------------------------
// Coordinate Resolver Coroutine — converts az/alt to lat/lng
// ----------------------------------------------------------------------------

data class ResolvedPoi(
    val poi: UniPoi,
    val coordinate: LatLng
)

package map

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.maps.UniMapItem
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState

/**
 * A Google map with one marker per item of [markers], titled with its name; a tap on a marker hands
 * its id to [onMarkerClick], whose result tells whether the tap was consumed.
 */
@Composable
fun ClusteredMap(
    markers: List<UniMapItem>,
    onMarkerClick: (String) -> Boolean,
    modifier: Modifier,
    apiClient: CameraPositionState,
    mapProperties: MapProperties,
) {
    GoogleMap(modifier = modifier, cameraPositionState = apiClient, properties = mapProperties) {
        markers.forEach { item ->
            Marker(
                state = rememberMarkerState(key = item.id, position = item.coordinate),
                title = item.name,
                icon = item.iconRes?.let { BitmapDescriptorFactory.fromResource(it) },
                onClick = { onMarkerClick(item.id) },
            )
        }
    }
}

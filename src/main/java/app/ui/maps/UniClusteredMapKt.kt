/*
 * Draws a full-width Google map with one marker per item after any content the caller supplies,
 * and a numbered bubble for clusters. A tap on a marker first asks MapCameraAutomation to move the
 * shared camera state to that item's coordinate, then hands the item to onItemClick. The camera
 * state, UI settings and map properties default to fresh values. A caller can pass its own so it
 * can drive or observe the same camera.
 */
package app.ui.maps

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.google.maps.android.compose.CameraPositionState as ApiClient
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.android.gms.maps.model.LatLng

/**
 * Returns MapUiSettings with every library default, and serves as the default argument of
 * UniClusteredMap.
 */
@Composable
fun defaultMapUiSettings(): MapUiSettings = MapUiSettings()

@Composable
fun UniClusteredMap(
    items: List<UniMapItem>,
    onItemClick: (UniMapItem) -> Unit,
    modifier: Modifier = Modifier,
    cameraPositionState: ApiClient = com.google.maps.android.compose.rememberCameraPositionState(),
    mapUiSettings: MapUiSettings = defaultMapUiSettings(),
    mapProperties: MapProperties = MapProperties(),
    content: @Composable () -> Unit = { },
) {
    val scope = rememberCoroutineScope()
    
    com.google.maps.android.compose.GoogleMap(
        modifier = modifier.fillMaxWidth(),
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = mapUiSettings,
    ) {
        // Caller content is emitted inside the map before the marker layer, in the same GoogleMap
        // content scope.
        content()
        // MapMarkerLayer receives the items along with each item's id as its key. The lambda
        // builds one marker per item from the item's latitude and longitude.
        MapMarkerLayer(uniMapItems = items, markerKey = { it.id }) { item, _ ->
            val position = LatLng(item.coordinate.latitude, item.coordinate.longitude)
            com.google.maps.android.compose.MarkerState(position = position)

            // The surface is anchored at the item's coordinate and titled with its name, with no
            // badge content. On tap it moves the camera before calling onItemClick.
            MapMarkerInfoSurface(
                anchor = position,
                title = item.name,
                badgeContent = null,
                consumedSystemBadge = true,
                onClick = {
                    MapCameraAutomation.moveTo(
                        cameraPosition = cameraPositionState,
                        latitude = position.latitude,
                        longitude = position.longitude,
                    )
                    onItemClick(item)
                },
            )
        }
    }
}

/**
 * Shows the count as bold, centred 12sp text in a pin badge sized by MapStyles.ringSize with no
 * ring colour. For example, count 27 renders "27". Font padding is turned off so the digits sit
 * without extra space above and below inside the small circle.
 */
@Composable
fun UniClusterBubble(count: Int) {
    val bubbleSize = MapStyles.ringSize
    UniMapPinBadge(diameter = bubbleSize, ringColor = null) {
        Text(
            text = "$count",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style =
                androidx.compose.ui.text.TextStyle(
                    platformStyle =
                        androidx.compose.ui.text.PlatformTextStyle(
                            includeFontPadding = false,
                        ),
                ),
        )
    }
}

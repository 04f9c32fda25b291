/*
 * Shows a full-screen dialog with a clustered map of catalog points, first centred on a chosen
 * device or on the user, with buttons to recentre the map and to switch the dark style.
 * RalbeNiaPoiMapScreen wraps the content in a Dialog, and the content takes four stores from Koin
 * and turns their flows into Compose state. Each new catalog list reruns ResolvePoiPins, which
 * fills the marker list, the marker-id-to-POI map and the loading flag. The map, the click handler
 * and the spinner all read those three values. Tapping a marker looks its id up in that map, and
 * the chosen POI slides up in a bottom panel.
 */
package app.poimap

import ui.components.UniTopBar
import ui.buttons.RoundButton

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.location3.LocationStore
import app.R
import app.envision.control.EnvisionControlStore
import app.device.DeviceId
import app.data.geo.UniLocation
import poi.UniPoi
import app.rentaria.ModuleContainer
import app.ui.maps.UniMapItem
import app.catalog.CatalogStore
import map.ClusteredMap
import app.ui.maps.rememberHasLocationPermission as hasLocationPermission
import app.theme.AppColors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.rememberCameraPositionState

/**
 * Top offset that places the option buttons below the top bar rather than over it.
 */
val PoiMapOptionsTopPadding: Dp = 92.dp
val PoiMapSecondaryDimension: Dp = 200.dp

@Composable
fun RalbeNiaPoiMapScreen(deviceId: DeviceId?, onDismiss: () -> Unit) {
    // A back press dismisses the dialog, but a tap outside it does not.
    Dialog(onDismissRequest = onDismiss, DialogProperties(true, false, false)) {
        RalbeNiaPoiMapScreenContent(deviceId, onDismiss)
    }
}

@Composable
private fun RalbeNiaPoiMapScreenContent(preselectDeviceId: DeviceId?, onBack: () -> Unit) {
    val locationController = koinInject<LocationStore>()
    val envisionCtrl = koinInject<EnvisionControlStore>()
    val cameraVm = koinInject<ModuleContainer>()
    val catalogStore = koinInject<CatalogStore>()

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    val userLocationState by locationController.locationStateReadOnly.collectAsState()
    val connectedDevices by envisionCtrl.envisionDevices.collectAsState()
    // Used when no device location flow is available
    val fallbackLocationFlow: StateFlow<UniLocation?> = remember {
        MutableStateFlow<UniLocation?>(
            null
        )
    }
    // This is null when no device was preselected or when the id is not among the connected
    // devices. In that case deviceLocation is read from the fallback flow and stays null, so later
    // lookups fall through to the user's location.
    val selectedDevice = preselectDeviceId?.let { connectedDevices[it] }
    val deviceLocation by (selectedDevice?.location ?: fallbackLocationFlow).collectAsState()
    val camerasList by catalogStore.terrestrialObjectsFlow.collectAsState()

    // The position is computed once, on first composition, from the device location, then the user
    // location, then fixed coordinates, at zoom 13. Later location updates do not move the camera,
    // and only the recentre button does.
    val initialCameraPosition = remember {
        val loc = deviceLocation ?: userLocationState
        CameraPosition.fromLatLngZoom(
            LatLng(loc?.latitude ?: 45.1885, loc?.longitude ?: 5.7245), 13f
        )
    }

    val apiClient = rememberCameraPositionState { position = initialCameraPosition }
    // These three states are written by ResolvePoiPins. isLoading starts true, so the spinner
    // shows from the first frame until the flag is set to false.
    val markersState = remember { mutableStateOf<List<UniMapItem>>(emptyList()) }
    val poisByMarkerId = remember { mutableStateOf<Map<String, UniPoi>>(emptyMap()) }
    val isLoading = remember { mutableStateOf(true) }
    val selectedPoi = remember { mutableStateOf<UniPoi?>(null) }
    val showDarkMap = remember { mutableStateOf(true) }

    val apiKeyExists = hasLocationPermission()

    // The effect is keyed on the catalog list, so each new emission cancels the running resolve
    // and starts a fresh one in this effect's coroutine scope.
    LaunchedEffect(camerasList) {
        ResolvePoiPins(cameraVm, mutableStateOf(camerasList), markersState, poisByMarkerId, isLoading).resolve(this)
    }

    // The properties are rebuilt only when the dark toggle or the permission result changes. A
    // null style gives the map's default look, and the my-location layer is enabled only when
    // apiKeyExists is true.
    val mapProperties = remember(showDarkMap.value, apiKeyExists) {
        MapProperties(
            isMyLocationEnabled = apiKeyExists,
            mapStyleOptions = if (showDarkMap.value)
                MapStyleOptions.loadRawResourceStyle(context, R.raw.maps_style_dark)
            else null
        )
    }

    // Children are drawn in order, so the buttons, the spinner and the panel declared after the
    // column sit above the map.
    Box(Modifier.fillMaxSize().background(AppColors.BACKGROUND_DEF), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UniTopBar(
                stringResource(R.string.map_viewer_title),
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
            // A click looks the marker id up in poisByMarkerId. An id that is not in the map sets
            // selectedPoi to null, which hides the panel.
            ClusteredMap(
                markers = markersState.value,
                onMarkerClick = { markerId: String ->
                    selectedPoi.value = poisByMarkerId.value[markerId]
                    true
                },
                modifier = Modifier.fillMaxSize(),
                apiClient = apiClient,
                mapProperties = mapProperties
            )
        }

        // Map options on right side below top bar
        Column(
            modifier = Modifier.align(Alignment.TopEnd).padding(top = PoiMapOptionsTopPadding, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // This recentres on the device location, or else on the user location, and does
            // nothing when neither is known. The zoom level is kept, because newLatLng moves only
            // the camera target.
            RoundButton(R.drawable.ic_round_patrol_svg, {
                val target = deviceLocation ?: userLocationState
                if (target != null) {
                    coroutineScope.launch {
                        apiClient.animate(CameraUpdateFactory.newLatLng(LatLng(target.latitude, target.longitude)))
                    }
                }
            })
            // Flipping this flag changes a key of mapProperties, so the style is reloaded or
            // removed on the next composition.
            RoundButton(R.drawable.ic_round_moon_svg, {
                showDarkMap.value = !showDarkMap.value
            })
        }

        if (isLoading.value) {
            CircularProgressIndicator(
                Modifier.align(Alignment.Center).size(40.dp),
                color = AppColors.LOGO_TOP
            )
        }

        // The panel enters by sliding up from one full height below over 300 ms and leaves
        // downward over 200 ms.
        AnimatedVisibility(
            visible = selectedPoi.value != null,
            enter = slideInVertically(initialOffsetY = { fullHeight -> fullHeight }, animationSpec = tween(300)),
            exit = slideOutVertically(targetOffsetY = { fullHeight -> fullHeight }, animationSpec = tween(200))
        ) { PoiPanel(selectedPoi.value) }
    }
}

/*
 * Shows a full-screen, non-interactive map centred on one coordinate, below a top bar titled with
 * the label. The left bar action calls onClose. The right one calls AccountOkRecomposeScope with
 * the remembered flag, context and coordinates. The map draws a marker labelled with the address
 * at the given zoom level.
 */
package app.ui.maps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.theme.AppColors
import ui.components.UniTopBar

@Composable
fun UniMapFullScreen(
    latitude: Double,
    longitude: Double,
    label: String?,
    zoomLevel: Int?,
    address: String?,
    onClose: () -> Unit
) {
    val appContext = LocalContext.current
    // Starts false and survives recomposition. It is passed to AccountOkRecomposeScope on each
    // right-bar tap.
    val isAccountOk = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UniTopBar(
            title = label.orEmpty(),
            onLeftClick = { onClose() },
            onRightClick = { AccountOkRecomposeScope(isAccountOk, appContext, latitude, longitude) }
        )

        BleDevice.MapContent(
            latitude = latitude,
            longitude = longitude,
            radiusKm = 0.02,
            showMarker = true,
            mapItems = null,
            zoomLevel = zoomLevel,
            markerLabel = address,
            interactive = false,
            modifier = Modifier.fillMaxSize()
        )
    }
}

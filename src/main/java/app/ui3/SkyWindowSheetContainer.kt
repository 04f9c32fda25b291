/*
 * Connects the sky window sheet to the app's stores. It collects the catalog's window and enabled
 * flags plus device state, picks the sheet style from the route, and hands change callbacks to
 * drawMiniSheet. Every edit sets the shared menuInit flag. Dismissal applies the changes only when
 * that flag is set, and disposal writes the chosen visibility back and refreshes objects and the
 * device selection.
 */
package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.catalog.CatalogStore
import app.devices.DevicesStateStore
import app.filters.FiltersDatasource
import app.location3.AppStateStore
import app.location3.UserContextStore
import device.DeviceType
import org.koin.compose.koinInject

@Composable
fun drawSheetContainer(
    route: NavRoute,
    modifier: Modifier = Modifier,
    sheetHeight: Float = 0.9f,
    onDismiss: (() -> Unit)? = null,
    catalogStore: CatalogStore = koinInject(),
    userContextStore: UserContextStore = koinInject(),
    filters: FiltersDatasource = koinInject(),
    appStateStore: AppStateStore = koinInject(),
    devicesStateStore: DevicesStateStore = koinInject()
) {
    val swState = catalogStore.skyWindowFlow.collectAsState()
    val swEnabledState = catalogStore.skyWindowEnabledFlow.collectAsState()
    devicesStateStore.mainDeviceFlow.collectAsState()
    val lastError = devicesStateStore.lastError.collectAsState()
    val devices = devicesStateStore.connectedDevicesFlow.collectAsState()
    // The pointing data is read from lastError. A match needs a connected device of type TELESCOPE
    // whose firmwareBuild equals its productID; otherwise both angles passed below are null.
    val st = lastError.value
    // Only use the pointing when it belongs to a connected telescope.
    val agalTelescope = st
        ?.takeIf { telescopeUlt ->
            devices.value.any { deviceIdentity ->
                deviceIdentity.firmwareBuild == telescopeUlt.productID &&
                        deviceIdentity.type == DeviceType.TELESCOPE
            }
        }
    val swState2 = swState.value
    val swEnabled = swEnabledState.value
    // This starts at "lessVisible", so unless the user picks another environment, the mini sheet's
    // disposal check passes and onDismiss runs.
    var prevIdentity by remember { mutableStateOf("lessVisible") }
    // Shared pending flag: it is set by both SkyWindowCallback instances and by the environment
    // handler, and read by onDismiss.
    val menuInit = remember { mutableStateOf(false) }
    // The catalog, Now and Night use the Clear sheet; Progress uses Solid.
    val sheetRoute = when (route) {
        NavRoute.Catalog, NavRoute.VisibleSkyNow, NavRoute.VisibleSkyNight ->
            KnownPeripheral.Clear

        NavRoute.VisibleSkyProgress ->
            KnownPeripheral.Solid
    }
    // Runs once when leaving composition. It re-applies the last chosen visibility, reloads
    // objects, and then reapplies the device selection.
    DisposableEffect(Unit) {
        onDispose {
            prevIdentity?.let { filters.setSkyAreaVisibility(it) }
            catalogStore.loadObjects(true)
            catalogStore.applyDeviceSelection()
        }
    }
    // Keyed on the stores so the same callback objects survive recomposition. Mode 0 applies a new
    // window and mode 1 toggles the enabled state.
    val onSkyWindowChange = remember(catalogStore, userContextStore) {
        SkyWindowCallback(catalogStore, userContextStore, menuInit, 0)
    }
    val onSheetToggle = remember(catalogStore, userContextStore) {
        SkyWindowCallback(catalogStore, userContextStore, menuInit, 1)
    }
    drawMiniSheet(
        skyWindow = swState2,
        skyWindowEnabled = swEnabled,
        selectedEnvironment = prevIdentity,
        modifier = modifier,
        onSkyWindowChange = onSkyWindowChange,
        onSheetToggle = onSheetToggle,
        onLessVisibleChange = { visibility: String ->
            prevIdentity = visibility
            filters.setSkyAreaVisibility(visibility)
            menuInit.value = true
        },
        onBack = onDismiss,
        onDismiss = {
            if (menuInit.value) {
                appStateStore.applySkyWindowChanges()
            }
        },
        telescopeAlt = agalTelescope?.altitude,
        telescopeAz = agalTelescope?.azimuth,
        route = sheetRoute,
        sheetHeight = sheetHeight,
    )
}

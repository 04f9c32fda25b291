/*
 * Shows one device's settings as a lazy list that DeviceSettingsList builds from the state holders
 * created here; the header, status card and binocular unit row composables follow. The holders are
 * keyed on the device, so choosing another device starts them afresh. Telescope actions go through
 * send, which lets one action run at a time and records its error. For connected binoculars, a
 * LaunchedEffect reads the distance unit whenever the units sheet is closed, and the status card
 * and unit row read those same holders.
 */
package app.settings3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.assistance.UniLocationUnitsScreen
import app.devices.DevicesStateStore
import command.CommandService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.units.DistanceUnit
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import device.DeviceType
import device.UniDevice
import org.koin.compose.koinInject
import ui.components.UniAdaptiveSheet

/**
 * The settings of one device (ActiveSheet.DeviceSettings): its header and status card, then the
 * sections of its kind (DeviceSettingsList). Binoculars show the distance unit that they hold,
 * which their units row changes through the app's location and units screen; a telescope's
 * switches, actions and forgetting it go to the telescope and the device store.
 */
@Composable
fun UniDeviceSettingsScreen(device: UniDevice?, onDismiss: () -> Unit) {
    val listState = rememberLazyListState()
    val devicesStore = koinInject<DevicesStateStore>()
    val commandService = koinInject<CommandService>()
    val scope = rememberCoroutineScope()
    val connected by devicesStore.connectedDevicesFlow.collectAsState()
    // Recomputed on each emission of the connected devices flow. It is true only when a device is
    // given and a connected device has its id, so a null device reads as disconnected and
    // read-only.
    val isConnected = device != null && connected.any { it.id == device.id }
    // The distance unit code read from the binoculars; null until read, or when they can't answer.
    val sectionsState = remember(device) { mutableStateOf<UByte?>(null) }
    // Holds the last error message from an action or a unit read, or null. A successful unit read
    // clears it, and it is handed to the list under three parameter names.
    val errorState = remember(device) { mutableStateOf<String?>(null) }
    // The telescope's red light, sight and azimuth lock as last switched, and whether an action runs.
    val redLightState = remember(device) { mutableStateOf(false) }
    val sightState = remember(device) { mutableStateOf(false) }
    val azimuthLockState = remember(device) { mutableStateOf(false) }
    // True while a send action runs; it gates further actions and is passed on as the busy flag.
    val systemState = remember(device) { mutableStateOf(false) }
    // Not keyed on the device, unlike the holders above, so an open units sheet stays open if the
    // device changes.
    var showUnits by remember { mutableStateOf(false) }
    // Wraps an action into a click handler that ignores its argument. Busy is set before the
    // coroutine starts, so a tap made before the action ends is dropped rather than queued. The
    // finally clears busy even when the action throws, and the exception's message, possibly null,
    // replaces the error.
    fun send(action: suspend () -> Unit): (Any?) -> Unit = {
        if (!systemState.value) {
            systemState.value = true
            // The scope belongs to this composition, so leaving the screen cancels a running
            // action.
            scope.launch {
                try { action() } catch (e: Exception) { errorState.value = e.message } finally { systemState.value = false }
            }
        }
    }
    // Values such as the busy flag are read here, so a change in them recomposes the screen and
    // rebuilds the list with current values.
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize().background(AppColors.background).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = DeviceSettingsList(
            isEnvisionMode = device?.type == DeviceType.ENVISION,
            isReadOnly = !isConnected,
            listState = listState,
            settingsState = device,
            isConnected = isConnected,
            isBusy = systemState.value,
            statusState = errorState,
            errorState = errorState,
            sectionsState = sectionsState,
            systemState = systemState,
            onEnvisionSection = { showUnits = true },
            showAdvanced = false,
            parameterState = redLightState,
            optionsState = sightState,
            unitState = errorState,
            selectionState = azimuthLockState,
            optionsContent = send { commandService.park2() },
            parameterContent = send { withContext(Dispatchers.IO) { commandService.createSession().sendReboot() } },
            systemContent = send { commandService.powerOff() },
            onDangerAction = {
                device?.let { devicesStore.forget(it) }
                onDismiss()
            }
        )
    )
    if (device?.type == DeviceType.ENVISION && isConnected) {
        // Read again each time the units screen closes, as it writes the unit to the binoculars.
        LaunchedEffect(device, showUnits) {
            // The effect restarts when the device or the sheet flag changes. While the sheet is
            // open it does nothing, so the first read happens on entry and later reads happen each
            // time the sheet closes.
            if (!showUnits) {
                try {
                    sectionsState.value = EnvisionSession.queryDistanceUnit(device)
                    errorState.value = null
                } catch (e: Exception) {
                    // A failed read keeps the unit last read, or null at first, and sets the error
                    // instead.
                    errorState.value = e.message
                }
            }
        }
    }
    if (showUnits) {
        // Dismissing the sheet and closing the units screen both clear the flag, which triggers
        // the read above.
        UniAdaptiveSheet({ showUnits = false }) {
            UniLocationUnitsScreen(onClose = { showUnits = false })
        }
    }
}

/** The device's name over its settings. */
@Composable
fun DeviceSettingsHeader(listState: LazyListState, settings: UniDevice?) {
    // Shows the title first, then the device name only when a device is known.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
        Text(stringResource(R.string.device_settings_title), style = UniTypography.textStyle(TextRole.TitleH3), color = AppColors.textPrimary)
        settings?.name?.let { Text(it, color = AppColors.textSecondary) }
    }
}

/** Whether the device is connected, whether an action on it runs, and the last error from it. */
@Composable
fun DeviceStatusCard(
    settings: UniDevice?,
    isConnected: Boolean,
    isBusy: Boolean,
    statusState: MutableState<*>,
    sectionsState: MutableState<*>,
    systemState: MutableState<*>,
    errorState: MutableState<*>,
    isReadOnly: Boolean,
    isEnvisionMode: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.card).padding(16.dp)
    ) {
        // The connection line always shows. The busy line shows only during an action, and the
        // error line only when the error holder holds a String, so null hides it.
        Text(
            stringResource(if (isConnected) R.string.settings_instrument_connected else R.string.device_settings_not_connected),
            color = AppColors.textPrimary
        )
        if (isBusy) Text(stringResource(R.string.device_settings_working), color = AppColors.textSecondary)
        (errorState.value as? String)?.let { Text(it, color = AppColors.textSecondary) }
    }
}

/** The binoculars' own settings: the distance unit that they show, which opens the units screen. */
@Composable
fun EnvisionSettingsSections(settings: UniDevice?, sections: MutableState<*>, onOpenSection: () -> Unit) {
    // The row opens the units screen only when a device is given; otherwise it does not respond to
    // clicks.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.card)
            .clickable(enabled = settings != null, onClick = onOpenSection).padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The value is the label of the DistanceUnit whose code matches. A code with no matching
        // entry falls back to DistanceUnit.describe, and a null code shows nothing.
        Text(stringResource(R.string.device_settings_distance_unit), color = AppColors.textPrimary)
        (sections.value as? UByte)?.let { code -> Text(DistanceUnit.entries.firstOrNull { it.code == code }?.label() ?: DistanceUnit.describe(code), color = AppColors.textSecondary) }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

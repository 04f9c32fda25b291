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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.assistance.UniLocationUnitsScreen
import app.devices.DevicesStateStore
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
 * sections of its kind. Binoculars show the distance unit that they hold, which their units row
 * changes through the app's location and units screen.
 */
@Composable
fun UniDeviceSettingsScreen(device: UniDevice?, onDismiss: () -> Unit) {
    val listState = rememberLazyListState()
    val connected by koinInject<DevicesStateStore>().connectedDevicesFlow.collectAsState()
    val isConnected = device != null && connected.any { it.id == device.id }
    // The distance unit code read from the binoculars; null until read, or when they can't answer.
    val sectionsState = remember(device) { mutableStateOf<UByte?>(null) }
    val errorState = remember(device) { mutableStateOf<String?>(null) }
    var showUnits by remember { mutableStateOf(false) }
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize().background(AppColors.background).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item(key = "header") { DeviceSettingsHeader(listState = listState, settings = device) }
        item(key = "status") { DeviceStatusCard(settings = device, isConnected = isConnected, errorState = errorState) }
        if (device?.type == DeviceType.ENVISION) {
            item(key = "envisionSections") {
                EnvisionSettingsSections(settings = device, sections = sectionsState, onOpenSection = { showUnits = true })
            }
        }
    }
    if (device?.type == DeviceType.ENVISION && isConnected) {
        // Read again each time the units screen closes, as it writes the unit to the binoculars.
        LaunchedEffect(device, showUnits) {
            if (!showUnits) {
                try {
                    sectionsState.value = EnvisionSession.queryDistanceUnit(device)
                    errorState.value = null
                } catch (e: Exception) {
                    errorState.value = e.message
                }
            }
        }
    }
    if (showUnits) {
        UniAdaptiveSheet({ showUnits = false }) {
            UniLocationUnitsScreen(onClose = { showUnits = false })
        }
    }
}

/** The device's name over its settings. */
@Composable
fun DeviceSettingsHeader(listState: LazyListState, settings: UniDevice?) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
        Text(stringResource(R.string.device_settings_title), style = UniTypography.textStyle(TextRole.TitleH3), color = AppColors.textPrimary)
        settings?.name?.let { Text(it, color = AppColors.textSecondary) }
    }
}

/** Whether the device is connected, with the last error from it. */
@Composable
fun DeviceStatusCard(settings: UniDevice?, isConnected: Boolean, errorState: MutableState<String?>) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.card).padding(16.dp)
    ) {
        Text(
            stringResource(if (isConnected) R.string.settings_instrument_connected else R.string.device_settings_not_connected),
            color = AppColors.textPrimary
        )
        errorState.value?.let { Text(it, color = AppColors.textSecondary) }
    }
}

/** The binoculars' own settings: the distance unit that they show, which opens the units screen. */
@Composable
fun EnvisionSettingsSections(settings: UniDevice?, sections: MutableState<UByte?>, onOpenSection: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.card)
            .clickable(enabled = settings != null, onClick = onOpenSection).padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(stringResource(R.string.device_settings_distance_unit), color = AppColors.textPrimary)
        sections.value?.let { code -> Text(DistanceUnit.entries.firstOrNull { it.code == code }?.label() ?: DistanceUnit.describe(code), color = AppColors.textSecondary) }
    }
    Spacer(modifier = Modifier.height(8.dp))
}

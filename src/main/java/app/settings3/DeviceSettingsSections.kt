/*
 * Builds the telescope's settings sections. Parameter switches change their state at once and send
 * the command on a coroutine; if the send throws, the switch goes back and the telescope's message
 * is kept. Action rows either send from here (dark frame, Wi-Fi) or open sheets driven by local
 * flags. Park, reboot and power off only hand the device to callbacks. The system section lists
 * what the device reports, and the danger zone passes its tap straight on.
 */
package app.settings3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.settings.components.SectionContainer as SettingsCard
import app.settings.components.UniSettingsCell
import app.theme.AppColors
import command.CommandService
import device.UniDevice
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ui.components.UniAdaptiveSheet

/**
 * The telescope's parameters: its red light, its sight and the azimuth lock, each sent to the
 * telescope as it is switched. [unitState] holds the last refusal of the telescope, shown below.
 */
@Composable
fun UniSettingsParameters(
    showAdvanced: Boolean,
    device: UniDevice?,
    parameterState: MutableState<*>,
    optionsState: MutableState<*>,
    unitState: MutableState<*>,
    selectionState: MutableState<*>
) {
    // Every command these switches send goes through this service.
    val commandService = koinInject<CommandService>()
    // Tied to this composable: coroutines started from a switch are cancelled when the section
    // leaves the screen.
    val scope = rememberCoroutineScope()
    // Builds a switch handler that moves the state at once, before the telescope answers. For
    // example, turning the red light on sets parameterState to true. If setLedColor2(true) then
    // throws, the state returns to false and the exception's message shows under the card; a null
    // message shows nothing.
    @Suppress("UNCHECKED_CAST")
    fun switch(state: MutableState<*>, send: suspend (Boolean) -> Unit): (Boolean) -> Unit = { value ->
        (state as MutableState<Boolean>).value = value
        scope.launch {
            try {
                send(value)
            } catch (e: Exception) {
                (state as MutableState<Boolean>).value = !value
                (unitState as MutableState<String?>).value = e.message
            }
        }
    }
    SettingsCard(modifier = Modifier.padding(top = 8.dp)) {
        // A switch shows on only when its state holds true, so null or any other value shows off.
        // Every switch is disabled while no device is given.
        ParameterSwitch(stringResource(R.string.device_settings_red_light), parameterState.value == true, device != null, switch(parameterState) { commandService.setLedColor2(it) })
        ParameterSwitch(stringResource(R.string.device_settings_sight), optionsState.value == true, device != null, switch(optionsState) { commandService.setSight2(it) })
        // The azimuth lock is left out entirely unless advanced options are shown.
        if (showAdvanced) {
            ParameterSwitch(stringResource(R.string.device_settings_azimuth_lock), selectionState.value == true, device != null, switch(selectionState) { commandService.setAzimuthControl2(it) })
        }
    }
    (unitState.value as? String)?.let { Text(it, color = AppColors.textSecondary) }
}

@Composable
private fun ParameterSwitch(title: String, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = AppColors.textPrimary)
        // With enabled false the switch does not call onChange, so no command is sent without a
        // device.
        Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
    }
}

/**
 * The telescope's actions: its Wi-Fi (name, password, channel), a dark frame and the observations
 * that it stores, sent from here; parking it, restarting it and powering it off, whose rows hand
 * the device to the screen, which sends the command.
 */
@Composable
fun DeviceOptionsSection(
    settings: UniDevice?,
    showAdvanced: Boolean,
    optionsContent: (Any?) -> Unit,
    parameterContent: (Any?) -> Unit,
    systemContent: (Any?) -> Unit
) {
    val commandService = koinInject<CommandService>()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These flags only open and close the sheets. They are remembered in this composition, so
    // leaving the screen closes both.
    var showWifi by remember { mutableStateOf(false) }
    var showStorage by remember { mutableStateOf(false) }
    // The outcome of the last dark frame: done, or the telescope's refusal.
    var darkFrame by remember { mutableStateOf<String?>(null) }
    // Looked up here because stringResource can only run during composition, not inside the
    // launched coroutine.
    val darkFrameDone = stringResource(R.string.device_settings_dark_frame_done)
    UniSettingsCell(stringResource(R.string.device_settings_wifi), { showWifi = true }, device = settings)
    // The subtitle shows the last outcome until the next tap replaces it; it starts empty.
    UniSettingsCell(stringResource(R.string.device_settings_dark_frame), {
        scope.launch { darkFrame = try { DarkFrameCommand(commandService).run(); darkFrameDone } catch (e: Exception) { e.message } }
    }, device = settings, subtitle = darkFrame, showChevron = false)
    UniSettingsCell(stringResource(R.string.settings_storage), { showStorage = true }, device = settings)
    // Park, reboot and power off send nothing here; the callbacks receive the device, which may be
    // null.
    UniSettingsCell(stringResource(R.string.device_settings_park), { optionsContent(settings) }, device = settings, showChevron = false)
    if (showAdvanced) {
        UniSettingsCell(stringResource(R.string.device_settings_reboot), { parameterContent(settings) }, device = settings, showChevron = false)
    }
    UniSettingsCell(stringResource(R.string.device_settings_power_off), { systemContent(settings) }, device = settings, showChevron = false)
    if (showWifi) {
        // The network's name is the telescope's name; a new one keeps its model prefix (the name up to its first dash).
        val name = settings?.wifiSSID ?: settings?.name ?: ""
        UniAdaptiveSheet({ showWifi = false }) {
            wifiSettingsScreen(name, 0, name.substringBefore('-'), { _, ssid, password, channel ->
                scope.launch { WifiAccessPointCommand(commandService, context)(ssid, password, channel.toInt()) }
            }, { showWifi = false })
        }
    }
    if (showStorage) {
        // Refreshing lists the observations again: a new screen loads them as it starts.
        var refreshes by remember { mutableStateOf(0) }
        UniAdaptiveSheet({ showStorage = false }) {
            // A new refreshes value disposes the screen inside and composes a fresh one, dropping
            // any state it had remembered.
            key(refreshes) {
                storageScreen(TelescopeStorage::load, {}, TelescopeStorage::delete, { showStorage = false }, { refreshes++ }, null, null, false)
            }
        }
    }
}

/**
 * Wraps DeviceOptionsSection in the screen's horizontal padding and a card, with a small gap
 * above.
 */
@Composable
fun DeviceOptionsItem(
    settings: UniDevice?,
    showAdvanced: Boolean,
    optionsContent: (Any?) -> Unit,
    parameterContent: (Any?) -> Unit,
    systemContent: (Any?) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = SettingsDimens.paddingScreen)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        SettingsCard {
            DeviceOptionsSection(
                settings = settings,
                showAdvanced = showAdvanced,
                optionsContent = optionsContent,
                parameterContent = parameterContent,
                systemContent = systemContent
            )
        }
    }
}

/** What the telescope says of itself: model, serial number, firmware and Wi-Fi network. */
@Composable
fun DeviceSystemSection(settings: UniDevice?, showAdvanced: Boolean, systemState: MutableState<*>) {
    SettingsCard(modifier = Modifier.padding(top = 8.dp)) {
        // Missing values are skipped rather than shown blank. firmwareBuild is preferred, and
        // firmwareVersion is used only when there is no build.
        listOfNotNull(
            settings?.model, settings?.serialNumber,
            settings?.firmwareBuild ?: settings?.firmwareVersion?.toString(), settings?.wifiSSID
        ).forEach { Text(it, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = AppColors.textSecondary) }
        // A working note appears only while systemState holds true.
        if (systemState.value == true) {
            Text(stringResource(R.string.device_settings_working), modifier = Modifier.padding(16.dp), color = AppColors.textPrimary)
        }
    }
}

/** Forgetting the device: [onDangerAction] removes it from the app. */
@Composable
fun DeviceDangerZone(onDangerAction: () -> Unit) {
    SettingsCard {
        // The tap goes straight to onDangerAction with no step in between.
        UniSettingsCell(stringResource(R.string.device_settings_forget), onDangerAction, showChevron = false)
    }
}

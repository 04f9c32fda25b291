/*
 * Builds one device's item in the settings list. It shows an info header, then a master control
 * bar for a connected telescope when a telescope is present, and, for the selected device, a
 * firmware update alert. The alert's version comes either from the release config store's flow or
 * from the update checker, depending on the display flag. Every action here is built from one of
 * the caller's boolean states.
 */
package app.settings3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.debug2.StateFlagAction
import app.firmwareupdate.ReleaseConfigStore
import app.update.UpdateChecker
import com.fentavel.valrevik.v5.R
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionVersionDisplay
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import device.DeviceType
import device.UniDevice
import org.koin.compose.koinInject

/**
 * Returns a composable item lambda instead of composing directly, so a lazy list can take it as
 * item content.
 */
internal fun deviceSettingsItemContent(
    device: UniDevice,
    hasTelescope: Boolean,
    isConnected: Boolean,
    enabled: Boolean,
    useEnvisionDisplay: Boolean,
    showDialogState: MutableState<Boolean>,
    showSheetState: MutableState<Boolean>,
    envisionUpdateState: MutableState<Boolean>,
    appUpdateState: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = SettingsDimens.paddingScreen),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        deviceInfoHeader(device)
        val isTelescope = device.type == DeviceType.TELESCOPE
        // All three conditions must hold: a telescope that is not connected, or one shown while
        // hasTelescope is false, gets no control bar.
        if (isTelescope && hasTelescope && isConnected) {
            // remember keeps one action per state across recompositions, built from the state
            // passed on first composition.
            val handlePower = remember { StateFlagAction(17, showDialogState) }
            val handleResetEq = remember { StateFlagAction(19, showSheetState) }
            masterControlBar(enabled, handlePower, handleResetEq)
        }
        if (device.isSelected) {
            if (useEnvisionDisplay) {
                val releaseConfigStore = koinInject<ReleaseConfigStore>()
                // collectAsState recomposes this item on each new config, and a null config
                // reaches the display call as a null version.
                val configFlow = releaseConfigStore.configFlow.collectAsState()
                val firmwareConfig: RalbeNiaFirmwareReleaseConfig? = configFlow.value
                val versionDisplay = EnvisionVersionDisplay.display(firmwareConfig?.currentVersion)
                val releaseNotes = stringResource(R.string.all_firmware_available)
                val retryAction = remember { StateFlagAction(21, envisionUpdateState) }
                firmwareUpdateAlert(versionDisplay, releaseNotes, retryAction)
            } else {
                val updateInfo = UpdateChecker.getOtaVersion()
                // The parts are joined with dots, so major 2, minor 1 and patch 0 give "2.1.0".
                val updateVersion = "${updateInfo.major}.${updateInfo.minor}.${updateInfo.patch}"
                val retrySetting = remember { StateFlagAction(25, appUpdateState) }
                // This path passes no release notes.
                firmwareUpdateAlert(updateVersion, null, retrySetting)
            }
        }
    }
}

/*
 * Shows the add-device flow one step at a time: invoke picks the screen for the given
 * AddDeviceStep and hands it values read from the State objects the class holds. The caller
 * supplies the states, launchers and managers, and the class wraps them into remembered action
 * objects that the step screens receive. Values are read with .value during composition, so each
 * screen redraws when the states it reads change. Success also starts the state manager and the
 * reboot watcher when it is first shown.
 */
package addDevice

import analytics.AnalyticsScreen
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.catalog.ui.OpenSettingsAction
import components.UniCircularProgress
import app.connection.ConnectionState
import app.connection.DeviceInfoState
import device.UniDevice
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope
import network.NetworkSelectionAction
import app.onboarding.SettingsLauncher
import org.koin.compose.koinInject
import reboot.RebootWatcher
import app.status.StateManagerHolder
import app.science.ui.SupportActions
import tracking.TrackScreenView
import app.telescope.WifiScanner

/**
 * currentStep is only used as a remember key and passed to NetworkSelectionAction; the screen that
 * is shown comes from the state argument of invoke.
 */
class AddDeviceContent(
    private val scanner: WifiScanner,
    private val allowedItems: Set<UniDevice>,
    private val currentStep: AddDeviceStep,
    private val deviceList: State<List<UniDevice>>,
    private val scanResults: State<List<*>>,
    private val wifiManager: WifiManager,
    private val connectionManager: DevicesStateStore,
    private val context: Context,
    private val onFinished: () -> Unit,
    private val permissions: Array<out String?>,
    private val scope: CoroutineScope,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val settingsLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val bluetoothLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val availableDevices: State<List<*>>,
    private val deviceName: MutableState<String?>,
    private val selectedNetwork: MutableState<Any?>,
    private val selectedSsid: MutableState<String?>,
    private val selectedDeviceInfo: MutableState<UniDevice?>,
    private val pendingDevice: MutableState<UniDevice?>,
    private val statusText: MutableState<String?>,
    private val progressState: MutableState<Boolean?>,
    private val errorState: MutableState<Boolean?>,
    private val uiState: State<DeviceInfoState?>,
    private val addResult: MutableState<UniDevice?>,
    private val connectionState: State<ConnectionState?>,
    private val secondaryState: MutableState<ConnectionState?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, state: AddDeviceStep) {
        when (state) {
            // Only a centred 32 dp progress indicator is shown while permissions are checked.
            AddDeviceStep.CheckingPermissions -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    UniCircularProgress(Modifier.size(32.dp))
                }
            }
            AddDeviceStep.Scanning -> {
                ScanningContent(
                    availableDevices.value,
                    scanner.devices.collectAsState().value,
                    scanResults.value,
                    deviceList.value,
                    allowedItems,
                    deviceName.value,
                    remember(currentStep, deviceList, scanResults, wifiManager, connectionManager) {
                        NetworkSelectionAction(
                            currentStep, wifiManager, deviceList, scanResults, deviceName, selectedNetwork,
                            selectedSsid, selectedDeviceInfo, pendingDevice, statusText, progressState,
                            errorState, connectionManager, 1,
                        )
                    },
                    remember(context) { SupportActions(context, 12) },
                )
            }
            AddDeviceStep.Connecting -> {
                // Falls back to the first known device while none is selected.
                ConnectingContent(uiState.value, selectedDeviceInfo.value ?: deviceList.value.firstOrNull())
            }
            AddDeviceStep.Success -> {
                val stateManager = koinInject<StateManagerHolder>()
                // Each LaunchedEffect(Unit) starts when Success enters composition and is
                // cancelled when it leaves, so it runs again if the step is re-entered.
                LaunchedEffect(Unit) { stateManager.init() }
                val rebootWatcher = koinInject<RebootWatcher>()
                // The watcher receives the addResult state object itself, not its current value.
                LaunchedEffect(Unit) { rebootWatcher.awaitReboot(addResult) }
                TrackScreenView(AnalyticsScreen.AddDeviceSuccess, null)
                SuccessContent(addResult.value, onFinished)
            }
            AddDeviceStep.Failed -> {
                FailedContent(
                    connectionState.value,
                    secondaryState.value,
                    selectedDeviceInfo.value?.model ?: selectedDeviceInfo.value?.name,
                    remember(connectionManager, permissions, context, this.scope, permissionLauncher) {
                        AutoTapCoroutine(connectionManager, permissionLauncher, permissions, secondaryState, context, this.scope, pendingDevice)
                    },
                    remember(context) { SupportActions(context, 13) },
                    remember(settingsLauncher, context) { OpenSettingsAction(settingsLauncher, context, 1) },
                    remember(bluetoothLauncher) { SettingsLauncher(bluetoothLauncher, 2) },
                    remember(connectionManager, permissions, context, this.scope, permissionLauncher) {
                        AutoTapCoroutine(connectionManager, permissionLauncher, permissions, context, secondaryState, pendingDevice, this.scope)
                    },
                )
            }
        }
    }
}

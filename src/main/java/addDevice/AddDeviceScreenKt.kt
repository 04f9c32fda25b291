/*
 * Runs a full-screen Compose flow that finds a device and connects to it. Permission checks lead
 * to a Bluetooth scan, which runs alongside a Wi-Fi network scan, and the two result sets merge
 * into one selectable list. A choice is handed to DevicesStateStore over Bluetooth or Wi-Fi, and
 * the screen then shows connecting, success or failure. The step comes from a local override
 * (currentState) when it is set; when it is null, the step is derived from the store's flows and
 * the screen's own localError. Every launcher, the retry button and the store's permission
 * requests lead back to startScanOrRequestPermissions, then startScan, then
 * devicesStore.startScan, and a non-null result becomes localError.
 */
@file:JvmName("AddDeviceScreenKt")

package addDevice

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.connection.BluetoothOff
import app.connection.ConnectionFailed
import app.connection.ConnectionState
import app.connection.DeviceInfoState
import app.connection.PermissionDenied
import app.connection.Unsupported
import app.connection.WifiDisabled
import app.devices.DevicesStateStore
import app.devices.connectViaWifi
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.ProductModels
import app.logging.log
import app.storage3.DeviceCategory
import app.storage3.UserPreferencesStore
import app.telescope.WifiNetworkInfo
import app.telescope.WifiScanner
import app.ui.addDevice.DeviceImageView
import app.ui.bottomsheets.UniBottomSheetPasswordDevice
import app.ui.layout.UniCircularProgress
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import compose.Locals
import tips.ConnectionTipsView
import app.maps.util.ActivityBusyChecker
import naming.DeviceNames
import device.DeviceType
import device.UniDevice
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import observation.ui.components.AlertButton
import observation.ui.components.AlertCard
import org.koin.compose.koinInject
import app.widgets.UniButtons
import ui.buttons.TextButton
import ui.components.AlertSeverity
import ui.components.StatusBarSpacer
import ui.components.StatusBadge
import ui.components.UniDialog
import ui.components.UniTopBar
import ui.device.BatteryIcon
import ui.device.DeviceAvatarView

/**
 * Screen entry point; onDismiss is called from the close button and after the user confirms
 * success. All sheets and dialogs are drawn after the main Column, so they sit above it and their
 * visibility depends only on the remembered flags below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddDeviceScreen(onDismiss: () -> Unit) {
    // Collaborators are resolved from Koin on each composition; the store owns the scan and
    // connection state that this screen only reads and triggers.
    val devicesStore: DevicesStateStore = koinInject()
    val productModels: ProductModels = koinInject()
    val wifiScanner: WifiScanner = koinInject()
    val preferences: UserPreferencesStore = koinInject()

    // Coroutines launched here are cancelled when the screen leaves composition, including any
    // startScan still waiting for its result.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // State from DevicesStateStore
    val scannedDevices by devicesStore.scannedDevices.collectAsState()
    // A non-null connectionStep is enough to move the derived step to Connecting, even with no
    // device in connectingDevices.
    val connectionStep by devicesStore.connectionStep.collectAsState()
    // Kept as a State object, not only as the delegated value below, so ScanRestartCoroutine can
    // be given the holder and read the current error later instead of a copy from this
    // composition.
    val connectionErrorState = devicesStore.connectionError.collectAsState()
    val connectionError by connectionErrorState
    val connectedDevices by devicesStore.connectedDevices.collectAsState()
    val connectingDevices by devicesStore.connectingDevices.collectAsState()
    val pendingDevice by devicesStore.pendingDevice.collectAsState()

    // Device history, most recently connected first
    val deviceHistory = remember {
        // remember has no keys, so the history is read once on entry and does not refresh while
        // the screen stays open.
        devicesStore.deviceHistory.getDevices(DeviceCategory.TELESCOPE)
    }
    // Set of exact, case-sensitive names; ScanningContent checks each row against it to pass
    // isKnown.
    val knownDeviceNames = remember(deviceHistory) { deviceHistory.map { it.name }.toSet() }

    // Local UI state
    val currentState = remember { mutableStateOf<AddDeviceStep?>(AddDeviceStep.CheckingPermissions) }
    // Holds errors raised by this screen (a failed startScan, or a permission sheet dismissed) and
    // takes priority over the store's error in FailedContent.
    val localError = remember { mutableStateOf<ConnectionState?>(null) }
    // The name captured at selection time; the success check prefers it over selectedDevice, so it
    // still matches after selectedDevice changes.
    val connectingDeviceName = remember { mutableStateOf<String?>(null) }
    val selectedDevice = remember { mutableStateOf<UniDevice?>(null) }
    val connectedDevice = remember { mutableStateOf<UniDevice?>(null) }

    // Map central store state to screen step.
    val step: AddDeviceStep = currentState.value
        ?: if (connectionError == null && localError.value == null) {
            if (connectingDevices.isEmpty() && connectionStep == null) AddDeviceStep.Scanning else AddDeviceStep.Connecting
        } else {
            AddDeviceStep.Failed
        }

    val showFilters = remember { mutableStateOf(false) }
    val filterText = remember { mutableStateOf("") }
    val showPendingDeviceSheet = remember { mutableStateOf(false) }
    val showHelpSheet = remember { mutableStateOf(false) }
    val showPermissionSheet = remember { mutableStateOf(false) }
    val showDeviceSheet = remember { mutableStateOf(false) }
    val showWifiEnableSheet = remember { mutableStateOf(false) }
    val pendingWifiSsid = remember { mutableStateOf<String?>(null) }
    // The Wi-Fi target is stored here while the user is away in system settings;
    // wifiConnectLauncher reads it and then clears it.
    val pendingWifiPassword = remember { mutableStateOf<String?>(null) }
    // The secured device whose password the password sheet asks for.
    val securedDevice = remember { mutableStateOf<UniDevice?>(null) }
    val filterApplied = remember { mutableStateOf(false) }

    // Android 12 (API 31) and later use the runtime Bluetooth scan and connect permissions; older
    // versions need fine location for BLE scanning.
    val requiredPermissions = remember {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    // Permission request launcher
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { _: Map<String, Boolean> ->
        if (hasPermissions(context, requiredPermissions)) {
            startScan(scope, currentState, devicesStore, localError)
        } else {
            showPermissionSheet.value = true
        }
    }

    rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        if (!granted) {
            showDeviceSheet.value = true
        }
    }

    // Bluetooth enable launcher
    val bluetoothEnableLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        startScanOrRequestPermissions(
            devicesStore, permissionLauncher, requiredPermissions, context, localError, currentState, scope
        )
    }

    // WiFi manager used to check whether WiFi is enabled
    val wifiManager = remember(context) {
        // Taken from the application context, so the manager does not keep a reference to the
        // Activity.
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    val wifiEnableLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        if (wifiManager.isWifiEnabled) {
            startScanOrRequestPermissions(
                devicesStore, permissionLauncher, requiredPermissions, context, localError, currentState, scope
            )
        }
    }

    val wifiConnectLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        val ssid = pendingWifiSsid.value
        // A missing password becomes an empty string, which connectViaWifi also gets for open
        // networks elsewhere in this file.
        val password = pendingWifiPassword.value ?: ""
        // Connects only if an SSID was stored and Wi-Fi is now on; returning from settings with
        // Wi-Fi still off connects to nothing.
        if (ssid != null && wifiManager.isWifiEnabled) {
            scope.launch {
                devicesStore.connectViaWifi(ssid, password)
            }
        }
        // Cleared in every case, so a later return from settings cannot reuse a stale target.
        pendingWifiSsid.value = null
        pendingWifiPassword.value = null
    }

    val permissionRequest by devicesStore.permissionRequest.collectAsState()
    val permissionRequestHandled = remember { mutableStateOf(false) }
    // Each non-null request from the store runs the scan path once: the flag blocks repeats until
    // the store publishes null again, which resets it. A new non-null request that arrives without
    // a null in between is therefore ignored.
    LaunchedEffect(permissionRequest) {
        if (permissionRequest == null) {
            permissionRequestHandled.value = false
        } else if (!permissionRequestHandled.value) {
            permissionRequestHandled.value = true
            startScanOrRequestPermissions(
                devicesStore, permissionLauncher, requiredPermissions, context, localError, currentState, scope
            )
        }
    }

    // Success is detected by exact name. The device name stored on selection is tried first, then
    // the selected device. The check runs while the step is Connecting, or Scanning again (a Wi-Fi
    // attempt clears its step as its telescope joins the connected list), with no store error.
    LaunchedEffect(connectingDevices, connectedDevices) {
        // The effect is keyed only on the two lists, so step and connectionError are the values
        // from the composition in which it was launched.
        if ((step == AddDeviceStep.Connecting || step == AddDeviceStep.Scanning) && connectionError == null) {
            val targetName = connectingDeviceName.value ?: selectedDevice.value?.name
            // Matching is by exact, case-sensitive name; a connected entry named "SCOPE" does not
            // satisfy a target of "Scope".
            val device = connectedDevices.firstOrNull { it.name == targetName }
            if (device != null) {
                connectedDevice.value = device
                currentState.value = AddDeviceStep.Success
            }
        }
    }

    LaunchedEffect(connectedDevices) {
        // If the device shown as connected leaves the connected list, the override is dropped and
        // the step falls back to the derived value, usually Scanning.
        if (step == AddDeviceStep.Success && connectedDevices.none { it.name == connectedDevice.value?.name }) {
            currentState.value = null
        }
    }

    LaunchedEffect(scannedDevices) {
        // When the scan list empties, the filter dialog closes and its text resets, so a new scan
        // starts unfiltered.
        if (scannedDevices.isEmpty()) {
            showFilters.value = false
            filterText.value = ""
        }
    }

    LaunchedEffect(pendingDevice) {
        // Sheet visibility follows the store's pending device; a new pending device opens the
        // sheet again even after a dismissal.
        showPendingDeviceSheet.value = pendingDevice != null
    }

    // Keep the screen on while this screen is shown
    val window = ActivityBusyChecker.findActivity(context)?.window
    // Keyed on Unit, so this runs once when the screen enters composition and is undone when it
    // leaves.
    DisposableEffect(Unit) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        wifiScanner.startScan()
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            wifiScanner.stopScan()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Wi-Fi scanning pauses while the app is in the background. Adding the observer to a lifecycle
    // that is already resumed delivers ON_RESUME at once, so startScan is also called here right
    // after the call above.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                wifiScanner.startScan()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                wifiScanner.stopScan()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // A scan that failed as Bluetooth went off (the store's Disconnected) starts again once it is back on.
    val bleState = devicesStore.bleState.collectAsState()
    // A remembered flag that outlives recompositions; it and the other holders are given to
    // ScanRestartCoroutine, which runs again each time bleState's value changes.
    val bluetoothWasOff = remember { mutableStateOf(false) }
    // step is passed as the value from this composition, while the error, flag and override are
    // passed as State holders that the block can read and write later.
    LaunchedEffect(bleState.value, block = ScanRestartCoroutine(step, bleState, bluetoothWasOff, localError, connectionErrorState, devicesStore, permissionLauncher, requiredPermissions, context, scope, currentState, null) as suspend CoroutineScope.() -> Unit)

    // Starts the first scan, or the permission request, once on entry.
    LaunchedEffect(Unit) {
        startScanOrRequestPermissions(
            devicesStore, permissionLauncher, requiredPermissions, context, localError, currentState, scope
        )
    }

    // On tablets the animated content is limited to 500dp wide and centred by the Box below; on
    // phones it fills the width.
    val maxContentWidth = if (Locals.LocalDefault.current.isTablet()) 500.dp else Dp.Unspecified

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top
    ) {
        StatusBarSpacer()
        val screenTitle = when (step) {
            AddDeviceStep.CheckingPermissions -> resolveStringResource("add_device_navigation_title_add")
            // While scanning, the title switches from the add text to the select text once at
            // least one Bluetooth device is found.
            AddDeviceStep.Scanning -> resolveStringResource(
                if (scannedDevices.isNotEmpty()) "add_device_navigation_title_select" else "add_device_navigation_title_add"
            )
            AddDeviceStep.Connecting -> resolveStringResource("add_device_connecting_title")
            AddDeviceStep.Success -> resolveStringResource("add_device_success_title")
            AddDeviceStep.Failed -> resolveStringResource("add_device_error_title_connection_failed")
        }
        UniTopBar(
            title = screenTitle,
            navigationIcon = {
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            },
            actions = {
                IconButton(onClick = { preferences.openHelpCenter(context) }) {
                    // The toolbar help action opens the help centre through the preferences store.
                    Icon(painterResource(2131231356), contentDescription = null)
                }
            }
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Crossfades between steps. The content lambda branches on targetStep, not step, so
            // outgoing content keeps rendering its own step during the fade.
            AnimatedContent(
                targetState = step,
                modifier = Modifier
                    .then(if (maxContentWidth != Dp.Unspecified) Modifier.widthIn(max = maxContentWidth) else Modifier)
                    .fillMaxSize(),
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "AddDeviceStateTransition"
            ) { targetStep ->
                val wifiNetworks by wifiScanner.scanResultsFlow.collectAsState()
                when (targetStep) {
                    // CheckingPermissions uses the scanning layout, so the first frame already
                    // shows the spinner.
                    AddDeviceStep.CheckingPermissions, AddDeviceStep.Scanning -> ScanningContent(
                        bluetoothDevices = scannedDevices,
                        wiFiDevices = wifiNetworks,
                        devices = connectedDevices,
                        connectingDevices = connectingDevices,
                        knownDeviceNames = knownDeviceNames,
                        filterText = filterText.value,
                        onDeviceSelected = { device, source ->
                            selectedDevice.value = device
                            connectingDeviceName.value = device.name
                            if (device.isOnline == true) {
                                // A secured network asks for its password first.
                                securedDevice.value = device
                            } else if (source != ConnectSource.BluetoothOnly && !wifiManager.isWifiEnabled) {
                                // Wi-Fi-capable selections with Wi-Fi off are stored first; the
                                // SSID falls back to the device name, and the enable sheet sends
                                // the user to settings before connecting.
                                pendingWifiSsid.value = device.wifiSSID ?: device.name
                                pendingWifiPassword.value = ""
                                showWifiEnableSheet.value = true
                            } else {
                                // Clearing the override lets the derived step switch to Connecting
                                // as soon as the store reports a connecting device or a step.
                                currentState.value = null
                                onDeviceSelected(devicesStore, device, source)
                            }
                        },
                        onFilterClick = { showFilters.value = true }
                    )

                    // connectionStep supplies the progress message key; ConnectingContent falls
                    // back to a default text when it is null.
                    AddDeviceStep.Connecting -> ConnectingContent(
                        deviceInfo = connectionStep,
                        targetDevice = selectedDevice.value
                    )

                    AddDeviceStep.Success -> SuccessContent(
                        device = connectedDevice.value,
                        onFinish = {
                            currentState.value = null
                            onDismiss()
                        }
                    )

                    // An empty name is passed when nothing was selected, for example when the scan
                    // itself failed.
                    AddDeviceStep.Failed -> FailedContent(
                        error = connectionError,
                        localError = localError.value,
                        deviceName = selectedDevice.value?.name ?: "",
                        onRetry = {
                            currentState.value = null
                            startScanOrRequestPermissions(
                                devicesStore, permissionLauncher, requiredPermissions, context, localError,
                                currentState, scope
                            )
                        },
                        onOpenAppSettings = {
                            val settingsIntent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.packageName, null)
                            )
                            context.startActivity(settingsIntent)
                        },
                        onBluetoothSettingsRequest = {
                            bluetoothEnableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                        },
                        onWiFiSettingsRequest = {
                            wifiEnableLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
                        },
                        onWifiQuickFallback = selectedDevice.value?.wifiSSID?.let { ssid ->
                            {
                                // Both the override and localError are cleared, so the derived
                                // step can leave Failed once the store error changes.
                                currentState.value = null
                                localError.value = null
                                devicesStore.connectViaWifi(ssid, "")
                            }
                        }
                    )
                }
            }
        }
    }

    // The filter dialog lists only the Bluetooth scan results, matched case-insensitively, and
    // always connects them as BluetoothOnly, even when a matching Wi-Fi network exists.
    if (showFilters.value) {
        UniDialog(
            onDismissRequest = {
                showFilters.value = false
                filterText.value = ""
            },
            containerColor = AppColors.surface
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedTextField(
                    value = filterText.value,
                    onValueChange = {
                        filterText.value = it
                        filterApplied.value = it.isNotBlank()
                    },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                scannedDevices
                    .filter { it.name.contains(filterText.value, ignoreCase = true) }
                    .forEach { device ->
                        DeviceListItem(device, JoystickColors.Discovered, ConnectSource.BluetoothOnly, false) {
                            showFilters.value = false
                            selectedDevice.value = device
                            connectingDeviceName.value = device.name
                            currentState.value = null
                            onDeviceSelected(devicesStore, device, ConnectSource.BluetoothOnly)
                        }
                    }
            }
        }
    }

    // Dismissing the sheet also clears the store's pending device, which hides the sheet again
    // through the effect above.
    if (showPendingDeviceSheet.value && pendingDevice != null) {
        ModalBottomSheet(
            onDismissRequest = {
                showPendingDeviceSheet.value = false
                devicesStore.clearPendingDevice()
            },
            containerColor = AppColors.surface
        ) {
            pendingDevice?.let { device ->
                DeviceListItem(device, JoystickColors.Discovered, ConnectSource.BluetoothOnly, false) {
                    showPendingDeviceSheet.value = false
                    selectedDevice.value = device
                    connectingDeviceName.value = device.name
                    // The pending device always goes through Bluetooth, without the routing in
                    // onDeviceSelected.
                    devicesStore.connectViaBluetooth(device)
                }
            }
        }
    }

    // The password sheet is shown while securedDevice is set; connecting uses the device's
    // wifiSSID, or its name when wifiSSID is null.
    securedDevice.value?.let { device ->
        ModalBottomSheet(onDismissRequest = { securedDevice.value = null }, containerColor = AppColors.surface) {
            UniBottomSheetPasswordDevice(
                deviceName = device.name,
                onConnect = { _, password ->
                    securedDevice.value = null
                    currentState.value = null
                    devicesStore.connectViaWifi(device.wifiSSID ?: device.name, password)
                },
                onCancel = { securedDevice.value = null },
                shaped = false
            )
        }
    }

    // Dismissing drops the stored Wi-Fi target; confirming opens Wi-Fi settings through
    // wifiConnectLauncher, whose callback does the connect.
    if (showWifiEnableSheet.value) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = {
                showWifiEnableSheet.value = false
                pendingWifiSsid.value = null
                pendingWifiPassword.value = null
            },
            sheetState = sheetState,
            containerColor = AppColors.surface
        ) {
            UniButtons.Primary(
                text = resolveStringResource("general_enable"),
                onClick = {
                    showWifiEnableSheet.value = false
                    wifiConnectLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            )
        }
    }

    // Dismissing the sheet records PermissionDenied and clears the override, so the derived step
    // becomes Failed with the settings action. Confirming asks for the permissions again.
    if (showPermissionSheet.value) {
        ModalBottomSheet(
            onDismissRequest = {
                showPermissionSheet.value = false
                localError.value = PermissionDenied
                currentState.value = null
            },
            containerColor = AppColors.surface
        ) {
            UniButtons.Primary(
                text = resolveStringResource("general_enable"),
                onClick = {
                    showPermissionSheet.value = false
                    permissionLauncher.launch(requiredPermissions)
                }
            )
        }
    }

    if (showHelpSheet.value) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showHelpSheet.value = false },
            sheetState = sheetState,
            containerColor = AppColors.background
        ) {
            TextButton(
                title = resolveStringResource("add_device_error_help_button"),
                onClick = { preferences.openHelpCenter(context) }
            )
        }
    }

    if (showDeviceSheet.value) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showDeviceSheet.value = false },
            sheetState = sheetState,
            containerColor = AppColors.background
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                connectedDevices.forEach { device ->
                    DeviceListItem(device, JoystickColors.Connected, ConnectSource.Both, false) {}
                }
            }
        }
    }
}

/**
 * Routes a selection to a transport. BluetoothOnly always uses BLE. WiFiOnly connects with the
 * device name as the SSID and an empty password. Both uses Wi-Fi only when the scanned SSID
 * differs from the name.
 */
fun onDeviceSelected(devicesStore: DevicesStateStore, device: UniDevice, source: ConnectSource) {
    when (source) {
        ConnectSource.BluetoothOnly -> {
            AppLogger.log("[AddDeviceScreen] BLE flow for ${device.name}", LogCategory.General)
            devicesStore.connectViaBluetooth(device)
        }
        ConnectSource.WiFiOnly -> {
            AppLogger.log("[AddDeviceScreen] WiFi Quick Connect for ${device.name} (source=${source})", LogCategory.General)
            // Wi-Fi-only rows are built with name equal to the SSID, so the name works as the
            // network name here.
            devicesStore.connectViaWifi(device.name, "")
        }
        ConnectSource.Both -> {
            // A WiFi SSID that differs from the device name is used for a direct WiFi connection
            val renamedSsid = device.wifiSSID
            // Example: name "Scope" and wifiSSID "SCOPE" compare equal ignoring case, so BLE is
            // used; wifiSSID "Scope-1" differs, so the device joins that Wi-Fi network directly.
            val isRenamed = renamedSsid != null && !renamedSsid.equals(device.name, ignoreCase = true)
            if (isRenamed) {
                AppLogger.log(
                    "[AddDeviceScreen] WiFi Quick Connect for ${device.name} (renamed SSID=$renamedSsid)",
                    LogCategory.General
                )
                // The assertion cannot fail, because isRenamed is true only when renamedSsid is
                // non-null.
                devicesStore.connectViaWifi(renamedSsid!!, "")
            } else {
                AppLogger.log(
                    "[AddDeviceScreen] BLE flow for ${device.name} (source=${source}, no rename)",
                    LogCategory.General
                )
                devicesStore.connectViaBluetooth(device)
            }
        }
    }
}

/**
 * Returns true only when every listed permission is granted; an empty array gives true.
 */
fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
    return permissions.all { permission ->
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}

fun startScanOrRequestPermissions(
    devicesStore: DevicesStateStore,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    requiredPermissions: Array<String>,
    context: Context,
    localError: MutableState<ConnectionState?>,
    currentState: MutableState<AddDeviceStep?>,
    coroutineScope: CoroutineScope
) {
    // The store's scan request and the local error are reset first, so a retry starts from a clean
    // state.
    devicesStore.scanRequest.value = null
    localError.value = null
    if (hasPermissions(context, requiredPermissions)) {
        startScan(coroutineScope, currentState, devicesStore, localError)
    } else {
        // When permissions are missing, the scan starts later from the permission launcher's
        // callback, and only if the grant check passes then.
        launcher.launch(requiredPermissions)
    }
}

fun startScan(
    coroutineScope: CoroutineScope,
    currentState: MutableState<AddDeviceStep?>,
    devicesStore: DevicesStateStore,
    localError: MutableState<ConnectionState?>
) {
    // The override is cleared before the scan starts, so the screen shows the derived step while
    // the scan runs.
    currentState.value = null
    coroutineScope.launch {
        val error = devicesStore.startScan()
        if (error != null) {
            // A non-null result from the store's startScan becomes the local error, which moves
            // the derived step to Failed.
            localError.value = error
            currentState.value = null
        }
    }
}

@Composable
fun ConnectingContent(
    deviceInfo: DeviceInfoState?,
    targetDevice: UniDevice?
) {
    // Envision devices get the binocular connection tips and default message; any other device, or
    // no device, gets the telescope ones.
    val isBinoculars = targetDevice != null && DeviceNames.isEnvision(targetDevice)
    val isTablet = Locals.LocalDefault.current.isTablet()
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(if (isTablet) Modifier.widthIn(max = 500.dp) else Modifier)
            .padding(bottom = if (isTablet) 16.dp else 50.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isTablet) Modifier else Modifier.weight(1f))
        ) {
            // Example: on a tablet with an 900dp-tall screen, 40 percent is 360dp, capped to
            // 320dp; on an 800dp phone the cap is about 493.6dp.
            val imageMaxHeight = if (isTablet) {
                (screenHeight * 0.4f).coerceAtMost(320.dp)
            } else {
                screenHeight * 0.6169951f
            }
            // When there is no target, a placeholder telescope named "Unknown" is shown, so the
            // image view always has a device.
            DeviceImageView(
                targetDevice ?: UniDevice(type = DeviceType.TELESCOPE, name = "Unknown"),
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = imageMaxHeight)
            )
            ConnectionTipsView(
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 16.dp),
                isBinoculars
            )
        }
        Spacer(Modifier.height(34.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            UniCircularProgress(modifier = Modifier.size(32.dp), strokeWidth = 3.dp)
            Spacer(Modifier.height(18.dp))
            Text(
                text = resolveStringResource("add_device_connecting_title"),
                color = AppColors.textHighlight(),
                textAlign = TextAlign.Center,
                style = UniTypography.textStyle(TextRole.TitleH3)
            )
            Spacer(Modifier.height(8.dp))
            // The store's step message key is shown when there is one; otherwise the default
            // message for the device kind.
            Text(
                text = resolveStringResource(
                    deviceInfo?.messageKey
                        ?: if (isBinoculars) "add_device_connecting_message_binoculars" else "add_device_connecting_message_telescope"
                ),
                modifier = Modifier.heightIn(min = 44.dp),
                color = AppColors.textMuted,
                textAlign = TextAlign.Center,
                style = UniTypography.textStyle(TextRole.BodyCaption)
            )
        }
    }
}

/**
 * Draws one row. Connected rows ignore taps, Connecting rows show a leading spinner, and the
 * trailing mark depends on the status: a tinted icon for Connected, nothing for Connecting, a
 * chevron for Discovered.
 */
@Composable
fun DeviceListItem(
    device: UniDevice,
    status: JoystickColors,
    connectSource: ConnectSource,
    isKnown: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(AppColors.surface, RoundedCornerShape(12.dp))
            .clickable(enabled = status != JoystickColors.Connected, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (status == JoystickColors.Connecting) {
            UniCircularProgress(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        }
        DeviceAvatarView(device = device, size = 44.dp)
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = device.name.uppercase(Locale.ROOT),
                color = AppColors.textPrimary,
                maxLines = 1,
                style = UniTypography.textStyle(TextRole.TitleSubtitle)
            )
            val batteryLevel = device.batteryLevel
            // Example: a BluetoothOnly row with no battery value has no second line; a Both row
            // with no battery value still adds the spacer and an empty Row.
            if (connectSource == ConnectSource.WiFiOnly || connectSource == ConnectSource.Both || batteryLevel != null) {
                Spacer(Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Wi-Fi icon appears only for Wi-Fi-only rows, not for rows reachable both
                    // ways.
                    if (connectSource == ConnectSource.WiFiOnly) {
                        Image(
                            painter = painterResource(2131231447),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            colorFilter = ColorFilter.tint(AppColors.textSecondary)
                        )
                    }
                    if (batteryLevel != null) {
                        BatteryIcon(batteryLevel.toDouble(), Modifier.size(20.dp, 10.dp), device.isCharging)
                        Text(
                            text = "$batteryLevel%",
                            color = AppColors.textSecondary,
                            style = UniTypography.textStyle(TextRole.BodyOverline)
                        )
                    }
                }
            }
        }
        when (status) {
            JoystickColors.Connected -> Image(
                painter = painterResource(2131231220),
                contentDescription = "Connected",
                modifier = Modifier.size(14.dp),
                colorFilter = ColorFilter.tint(AppColors.success)
            )
            JoystickColors.Connecting -> {}
            JoystickColors.Discovered -> Text(
                text = "\u203a",
                color = AppColors.textTertiary,
                style = UniTypography.textStyle(TextRole.TitleH3)
            )
        }
    }
}

/**
 * Shows the error view for a failed scan or connection, choosing texts, icon and buttons from the
 * error type.
 */
@Composable
fun FailedContent(
    error: ConnectionState?,
    localError: ConnectionState?,
    deviceName: String,
    onRetry: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onBluetoothSettingsRequest: () -> Unit,
    onWiFiSettingsRequest: () -> Unit,
    onWifiQuickFallback: (() -> Unit)?
) {
    // An error raised by the screen itself wins over the store's error.
    val currentError = localError ?: error
    // Keeps the last error visible while the screen animates away
    val lastError = remember { mutableStateOf(currentError) }
    // SideEffect runs after each successful composition, so lastError always holds the most recent
    // non-null error.
    SideEffect {
        if (currentError != null) {
            lastError.value = currentError
        }
    }
    // Example: retry clears both errors while the crossfade still shows this content; shownError
    // then stays on the last error, so the title does not switch to the unknown text during the
    // fade.
    val shownError = currentError ?: lastError.value

    // Determine error title and message based on error type
    val errorTitle = resolveStringResource(
        when (shownError) {
            is BluetoothOff -> "add_device_error_title_bluetooth_off"
            is WifiDisabled -> "add_device_error_title_wifi_disabled"
            is PermissionDenied -> "add_device_error_title_permission_denied"
            is ConnectionFailed -> "add_device_error_title_connection_failed"
            is Unsupported -> "add_device_error_title_unsupported"
            else -> "add_device_error_title_unknown"
        }
    )
    val errorMessage = resolveStringResource(
        when (shownError) {
            is BluetoothOff -> "add_device_error_message_bluetooth_off"
            is WifiDisabled -> "add_device_error_message_wifi_disabled"
            is PermissionDenied -> "add_device_error_message_permission_denied"
            is Unsupported -> "add_device_error_message_unsupported"
            else -> "add_device_error_message_connection_failed"
        }
    )
    // Only Bluetooth off, Wi-Fi off and denied permission get a dedicated action; for every other
    // error the main button retries and the second button is hidden.
    val primaryAction: (() -> Unit)? = when (shownError) {
        is BluetoothOff -> onBluetoothSettingsRequest
        is WifiDisabled -> onWiFiSettingsRequest
        is PermissionDenied -> onOpenAppSettings
        else -> null
    }
    val primaryButtonKey = when {
        primaryAction == null -> "add_device_error_button_try_again"
        shownError is BluetoothOff || shownError is WifiDisabled -> "general_enable"
        else -> "add_device_error_button_open_settings"
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        val context = LocalContext.current
        val preferences: UserPreferencesStore = koinInject()
        // The help card and the Wi-Fi fallback card appear only for a failed connection.
        if (shownError is ConnectionFailed) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                val helpButtonText = resolveStringResource("add_device_error_help_button")
                // Remembered so the button receives the same lambda on each recomposition unless
                // the context or store changes.
                val openHelp = remember(context, preferences) { { preferences.openHelpCenter(context) } }
                AlertCard(
                    message = resolveStringResource("add_device_error_help_message"),
                    severity = AlertSeverity.Warning,
                    iconRes = 2131231356,
                    action = AlertButton(helpButtonText, openHelp)
                )
                if (onWifiQuickFallback != null) {
                    val fallbackMessage = resolveStringResource("add_device_error_wifi_fallback_message")
                    val fallbackButtonText = resolveStringResource("add_device_error_wifi_fallback_button")
                    val fallback = remember(onWifiQuickFallback) { { onWifiQuickFallback() } }
                    AlertCard(
                        message = fallbackMessage,
                        severity = AlertSeverity.Warning,
                        iconRes = 2131231447,
                        action = AlertButton(fallbackButtonText, fallback)
                    )
                }
            }
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StatusBadge(size = 64.dp, severity = AlertSeverity.Error, glow = false, border = false) {
                    Icon(
                        imageVector = if (shownError is BluetoothOff || shownError is WifiDisabled) Icons.Filled.Warning else Icons.Filled.Close,
                        contentDescription = null
                    )
                }
                Spacer(Modifier.height(20.dp))
                Text(
                    text = errorTitle.uppercase(Locale.ROOT),
                    color = AppColors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = UniTypography.textStyle(TextRole.TitleH2)
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = errorMessage,
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = UniTypography.textStyle(TextRole.BodyCaption)
                )
                Spacer(Modifier.height(20.dp))
                // With no dedicated action, this button calls onRetry, matching its try-again
                // label.
                UniButtons.Primary(
                    text = resolveStringResource(primaryButtonKey),
                    onClick = primaryAction ?: onRetry
                )
                if (primaryAction != null) {
                    Spacer(Modifier.height(12.dp))
                    TextButton(
                        title = resolveStringResource("add_device_error_button_try_again"),
                        onClick = onRetry
                    )
                }
            }
        }
    }
}

/**
 * Merges connected, connecting, Bluetooth and Wi-Fi results into one list with stable order, then
 * draws a scaling spinner above a filterable list. The remembered list is rebuilt only when one of
 * its four inputs changes; filterText and knownDeviceNames are applied during drawing.
 */
@Composable
fun ScanningContent(
    bluetoothDevices: List<UniDevice>,
    wiFiDevices: List<WifiNetworkInfo>,
    devices: List<UniDevice>,
    connectingDevices: List<UniDevice>,
    knownDeviceNames: Set<String>,
    filterText: String,
    onDeviceSelected: (UniDevice, ConnectSource) -> Unit,
    onFilterClick: () -> Unit
) {
    val connectedNames = devices.map { it.name }.toSet()
    val connectingNames = connectingDevices.map { it.name }.toSet()
    // Keeps list positions stable while devices appear and disappear
    val itemOrder = remember { mutableListOf<String>() }
    // Entries are keyed by lowercased name, and later loops overwrite earlier ones, in order:
    // connected, connecting, scanned Bluetooth, Wi-Fi only. The exclusions use exact names, so
    // names that differ only in case can overwrite each other.
    val listEntries = remember(devices, connectingDevices, bluetoothDevices, wiFiDevices) {
        val entriesByKey = LinkedHashMap<String, Triple<UniDevice, JoystickColors, ConnectSource>>()
        for (device in devices) {
            entriesByKey[device.name.lowercase()] = Triple(device, JoystickColors.Connected, ConnectSource.Both)
        }
        for (device in connectingDevices.filter { it.name !in connectedNames }) {
            entriesByKey[device.name.lowercase()] = Triple(device, JoystickColors.Connecting, ConnectSource.Both)
        }
        for (scanned in bluetoothDevices.filter { it.name !in connectedNames && it.name !in connectingNames }) {
            val key = scanned.name.lowercase()
            // A scanned device is paired with the first Wi-Fi network named the same or with the
            // name plus a hyphen suffix; a match turns it into a Both entry carrying that SSID.
            val ssid = wiFiDevices.firstOrNull { isSameOrPrefixedName(scanned.name, it.ssid) }?.ssid
            val source = if (ssid != null) ConnectSource.Both else ConnectSource.BluetoothOnly
            val device = if (ssid != null) scanned.copy(wifiSSID = ssid) else scanned
            entriesByKey[key] = Triple(device, JoystickColors.Discovered, source)
        }
        wiFiDevices
            .filter { network -> entriesByKey.keys.none { isSameOrPrefixedName(it, network.ssid) } }
            .filter { it.ssid !in connectedNames && it.ssid !in connectingNames }
            .forEach { network ->
                val device = UniDevice(type = DeviceType.TELESCOPE, name = network.ssid, isOnline = network.secured, wifiSSID = network.ssid)
                entriesByKey[network.ssid.lowercase()] = Triple(device, JoystickColors.Discovered, ConnectSource.WiFiOnly)
            }
        // Keys that are gone are removed, and new keys are appended at the end. Example: order [a,
        // b] with entries {b, c} becomes [b, c]; adding a later gives [b, c, a]. A status change
        // keeps a row's position.
        itemOrder.retainAll { entriesByKey.containsKey(it) }
        for (key in entriesByKey.keys) {
            if (!itemOrder.contains(key)) {
                itemOrder.add(key)
            }
        }
        // itemOrder is a plain list, not Compose state, so changing it never triggers
        // recomposition; it is only read inside this remember block.
        itemOrder.mapNotNull { entriesByKey[it] }
    }
    val isEmpty = listEntries.isEmpty()
    val hasItems = !isEmpty
    val isExpanded = remember { mutableStateOf(false) }
    val knownItemCount = remember { mutableIntStateOf(0) }
    val bumpScale = remember { mutableFloatStateOf(1.0f) }
    val isBumping = remember { mutableStateOf(false) }
    val showPulse = remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()
    val itemHeight = 64.dp
    val itemSpacing = 8.dp
    val listPadding = 16.dp

    LaunchedEffect(isExpanded.value) {
        if (isExpanded.value) {
            showPulse.value = false
        }
    }
    // When the list grows, the spinner area shrinks and briefly scales to 1.05 for 150ms before
    // springing back. knownItemCount is updated afterwards, so the next change compares against
    // this size.
    LaunchedEffect(listEntries.size) {
        if (listEntries.size > knownItemCount.intValue) {
            isExpanded.value = true
            isBumping.value = true
            bumpScale.floatValue = 1.05f
            delay(150)
            bumpScale.floatValue = 1.0f
            isBumping.value = false
        } else if (listEntries.isEmpty()) {
            showPulse.value = true
        }
        knownItemCount.intValue = listEntries.size
    }

    // Example: with a 700dp-tall area, the spinner box may be at most 700dp while collapsed or
    // empty, and 448dp once expanded with items.
    val baseScale by animateFloatAsState(
        targetValue = if (!isEmpty && isExpanded.value) 0.64f else 1.0f,
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 300.0f),
        label = "baseScale"
    )
    val bumpAnimatedScale by animateFloatAsState(
        targetValue = bumpScale.floatValue,
        animationSpec = spring(dampingRatio = 0.75f, stiffness = 400.0f),
        label = "bumpScale"
    )

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bump scale is applied in the graphics layer, so it enlarges the drawing without
            // changing the layout.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = this@BoxWithConstraints.maxHeight * baseScale)
                    .graphicsLayer {
                        scaleX = bumpAnimatedScale
                        scaleY = bumpAnimatedScale
                    },
                contentAlignment = Alignment.Center
            ) {
                UniCircularProgress(modifier = Modifier.size(itemHeight), strokeWidth = 3.dp)
            }
            if (hasItems) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    IconButton(onClick = onFilterClick) {
                        Icon(Icons.Filled.Search, contentDescription = null)
                    }
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(itemSpacing),
                    contentPadding = PaddingValues(bottom = listPadding)
                ) {
                    // A blank filter shows every entry; otherwise names are matched
                    // case-insensitively, while itemOrder still keeps the filtered rows in their
                    // places.
                    items(listEntries.filter { filterText.isBlank() || it.first.name.contains(filterText, ignoreCase = true) }) { entry ->
                        val (device, status, source) = entry
                        // isKnown uses an exact name match against the connection history.
                        DeviceListItem(device, status, source, device.name in knownDeviceNames) {
                            onDeviceSelected(device, source)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the confirmation; onFinish is the only way forward from here.
 */
@Composable
fun SuccessContent(
    device: UniDevice?,
    onFinish: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StatusBadge(size = 64.dp, severity = AlertSeverity.Valid, glow = true, border = false) {
                Icon(Icons.Filled.Check, contentDescription = null)
            }
            Spacer(Modifier.height(18.dp))
            // This title is uppercased with the device's default locale, while other titles on
            // this screen use Locale.ROOT.
            Text(
                text = resolveStringResource("add_device_success_title").uppercase(Locale.getDefault()),
                color = AppColors.textHighlight(),
                textAlign = TextAlign.Center,
                style = UniTypography.textStyle(TextRole.TitleH2)
            )
            Spacer(Modifier.height(8.dp))
            // Envision devices get the binocular message; everything else, including a null
            // device, gets the telescope message.
            val message = if (device?.type == DeviceType.ENVISION) {
                resolveStringResource("add_device_success_message_binoculars")
            } else {
                resolveStringResource("add_device_success_message_telescope")
            }
            Text(
                text = message,
                color = AppColors.textMuted,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                style = UniTypography.textStyle(TextRole.BodySecondary)
            )
        }
        UniButtons.Primary(
            text = resolveStringResource("add_device_success_button"),
            onClick = onFinish,
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp)
                .height(52.dp)
        )
    }
}

// Looks up a string resource by its name; falls back to the name itself
@Composable
fun resolveStringResource(key: String): String {
    val context = LocalContext.current
    // getIdentifier returns 0 when no string has that name, so the raw key is shown; for example,
    // a missing "general_enable" shows that exact text. The lookup runs again on every
    // recomposition.
    val resId = context.resources.getIdentifier(key, "string", context.packageName)
    return if (resId != 0) {
        context.getString(resId)
    } else {
        key
    }
}

/**
 * Case-insensitive match: "Scope" matches "SCOPE" and "scope-7F", but not "Scope2". An empty
 * device name matches only an empty SSID or one that starts with a hyphen.
 */
fun isSameOrPrefixedName(deviceName: String, ssid: String): Boolean {
    val name = deviceName.lowercase()
    val candidate = ssid.lowercase()
    return candidate == name || candidate.startsWith("$name-")
}

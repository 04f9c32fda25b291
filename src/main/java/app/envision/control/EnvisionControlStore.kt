package app.envision.control

import app.envision.target.MutableTarget
import android.content.Context
import app.coroutines.BinocularClient
import app.coroutines.EnvisionTransferSender
import app.data.geo.LocationCoordinate
import app.data.geo.UniLocation
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.motion.FollowStrategy
import app.motion.LocationService
import app.motion.StopDetector
import app.rentaria.ModuleContainer
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import device.DeviceType
import device.JobType
import device.UniDevice
import device.UniDeviceJob
import fennerex.models.PFViewPoint
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import app.firmwareupdate.EnvisionUpdateController
import org.koin.core.context.GlobalContext
import java.util.UUID

/**
 * Control state of the connected binoculars: which devices a command goes to (the command scope),
 * the focused device, the follow mode and its settings, the calibration marks and the running jobs.
 * Koin holds one (ServiceDefinitions); screens collect its StateFlows and the handlers of this
 * package change them.
 *
 * The start definition (ServiceDefinitions index 15, first commit) builds it with the context and
 * seven Koin-resolved arguments. The callers read six of them: deviceStore, settingsStore,
 * stopDetector, locationService (DispatchCallback), fenneRexStore (StoreInitialStateLoader: a
 * StateFlow<PFState> under .state, as ModuleContainer holds) and transferSender (FetchAndCollect).
 * The seventh is not read by any caller yet, so it is not written here.
 */
class EnvisionControlStore(
    val context: Context,
    val deviceStore: DevicesStateStore,
    val settingsStore: UserPreferencesStore,
    val stopDetector: StopDetector,
    @JvmField val locationService: LocationService,
    val fenneRexStore: ModuleContainer,
    val transferSender: EnvisionTransferSender,
) {
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The command scope; the scope sheet emits into it directly. */
    val commandScopeFlow = MutableStateFlow(FollowScope.Focused)
    val commandScopeState: MutableStateFlow<FollowScope> get() = commandScopeFlow
    @JvmField
    val commandScopePromptVisible = MutableStateFlow(false)
    @JvmField
    val confirmDialogVisible = MutableStateFlow(false)

    val followModeState = MutableStateFlow(FollowMode.AtEachTransfer)
    val configurationModeState = MutableStateFlow(ConfigurationMode.Guided)
    val autoTransferAtConnectionState = MutableStateFlow(true)
    val autoTransferWhenStoppedState = MutableStateFlow(false)
    /** Metres between two transfers in [FollowMode.ByInterval]. */
    val followIntervalState = MutableStateFlow(500)
    /** Brightness of the binoculars' overlay, 0..1. */
    val arBrightnessState = MutableStateFlow(1f)
    var advisoryThresholdMode = AdvisoryThresholdMode.Fixed

    /** Fixes less accurate than this, in metres, are dropped. */
    val maxAccuracy = 100.0
    /** Metres added to the threshold before a stop far from the baseline raises an advisory. */
    val hysteresis = 10.0
    /** The last accepted location fix. */
    var lastFix: UniLocation? = null

    /** The connected binoculars by device id, and the focused one's id. */
    internal val envisionDevices = MutableStateFlow<Map<DeviceId, BinocularState>>(emptyMap())
    val focusedDeviceState = MutableStateFlow<DeviceId?>(null)
    internal val focusedDevice: BinocularState? get() = focusedDeviceState.value?.let { envisionDevices.value[it] }
    /** The focused binocular among the given connected devices, if it is one of them. */
    fun focusedDevice(connectedDevices: List<UniDevice>): UniDevice? = focusedDevice?.let { f -> connectedDevices.find { it.id == f.deviceId } }

    /** The binoculars that a command reaches under the current command scope. */
    internal val devicesInScope: List<BinocularState>
        get() = when (commandScopeFlow.value) {
            FollowScope.Broadcast -> envisionDevices.value.values.toList()
            FollowScope.Focused -> listOfNotNull(focusedDevice)
        }

    /** The devices in scope that are still connected: the targets of follow mode. */
    internal val scopedDevices: List<BinocularState> get() = devicesInScope.filter { it.connected.value }

    val calibrationPendingUuids = MutableStateFlow<Set<UUID>>(emptySet())
    val calibrationBannerUuids = MutableStateFlow<Set<UUID>>(emptySet())

    /** Go-to jobs shown on a device until they are cleared, by device name. */
    val goToJobs = HashMap<String, UniDeviceJob>()
    var followJob: Job? = null
    var ambientJob: Job? = null
    @JvmField
    var streamJob: Job? = null
    @JvmField
    var foregroundServiceActive = false

    /** How follow mode watches the user's position while the app is in the background. */
    var backgroundMonitorStrategy = FollowStrategy.Continuous
    /** The background stop monitor of follow mode; its fixes go to ControlStoreHandler case 0. */
    val backgroundMonitor: LocationService get() = locationService

    init {
        // One BinocularState per connected binocular; its device flow ends (and it reads as
        // disconnected) when the device leaves the connected devices, and its entry is dropped.
        scope.launch {
            deviceStore.connectedDevicesFlow.collect { devices ->
                val binoculars = devices.filter { it.type == DeviceType.ENVISION }
                val current = envisionDevices.value
                val added = binoculars.filter { it.id !in current }.associate { device ->
                    device.id as DeviceId to BinocularState(
                        device, context, deviceStore,
                        deviceFlowSource = deviceStore.connectedDevicesFlow
                            .map { list -> list.firstOrNull { it.id == device.id } }
                            .transformWhile { d -> if (d != null) emit(d); d != null },
                        followTargetSource = flowOf(emptyList()),
                        informationSource = flowOf(null),
                        parentScope = scope,
                    )
                }
                val ids = binoculars.map { it.id }.toSet()
                envisionDevices.value = current.filterKeys { it in ids } + added
                binoculars.filter { it.id !in current }.forEach { onDeviceConnected(it) }
            }
        }
        // The main device that the user chooses, when it is connected binoculars, becomes the focused one
        // (the first commit's EnvisionFixCollector kind 0, whose file stays out of the build).
        scope.launch {
            deviceStore.mainDeviceFlow.collect { main -> if (main?.type == DeviceType.ENVISION && main.id in envisionDevices.value) focusedDeviceState.value = main.id }
        }
        // The modes that ControlStoreHandler saved by label come back at start.
        val savedFollow = settingsStore.readString(SettingKey.EnvisionFollowMode)
        FollowMode.entries.firstOrNull { it.label == savedFollow }?.let { followModeState.value = it }
        val savedConfiguration = settingsStore.readString(SettingKey.EnvisionConfigurationMode)
        ConfigurationMode.entries.firstOrNull { it.label == savedConfiguration }?.let { configurationModeState.value = it }
        autoTransferAtConnectionState.value = settingsStore.readBoolean(SettingKey.EnvisionAutoTransferAtConnection)
        autoTransferWhenStoppedState.value = settingsStore.readBoolean(SettingKey.EnvisionAutoTransferWhenStopped)
    }

    /** Sets the command scope; [persist] records that the user chose it and hides the prompt that asks. */
    fun setCommandScope(scope: FollowScope, persist: Boolean = false) {
        commandScopeFlow.value = scope
        if (persist) {
            settingsStore.putBoolean2(SettingKey.EnvisionCommandScopeAsked, true)
            commandScopePromptVisible.value = false
        }
    }

    /** Links the connected binoculars [devices] so that the next command reaches them all: the broadcast scope. */
    fun linkDevices(devices: List<UniDevice>) = setCommandScope(FollowScope.Broadcast)

    /**
     * The distance from the baseline, in metres, past which a fix raises an advisory: the follow
     * interval, and in [AdvisoryThresholdMode.Dynamic] also the uncertainty of both fixes.
     */
    fun computeThreshold(baseline: UniLocation, fix: UniLocation): Double {
        val interval = followIntervalState.value.toDouble()
        return when (advisoryThresholdMode) {
            AdvisoryThresholdMode.Fixed -> interval
            AdvisoryThresholdMode.Dynamic -> interval + baseline.horizontalAccuracy + fix.horizontalAccuracy
        }
    }

    /** Shows [title] as the current job of the device named [deviceName]. */
    fun writeDeviceJob(type: JobType, title: String, deviceName: String) {
        deviceStore.updateDeviceByName(deviceName) { it.currentJob = UniDeviceJob(type, title) }
    }

    /** Makes a newly connected binocular the focused device when none is focused. */
    fun onDeviceConnected(device: UniDevice) {
        if (focusedDevice == null) {
            focusedDeviceState.value = device.id
        }
        // The binocular's firmware is weighed against the release, which shows or hides its update notice.
        scope.launch { runCatching { GlobalContext.getOrNull()?.getOrNull<EnvisionUpdateController>()?.evaluateOnConnect(device) } }
    }

    /** Starts location monitoring for follow mode: each fix goes through ControlStoreHandler case 0. */
    fun startAmbientAwareness() {
        val handler = ControlStoreHandler(this, 0)
        locationService.handler = { fix -> handler(fix) }
        locationService.startBackgroundMonitor()
    }

    /** Stops location monitoring for follow mode. */
    fun stopAmbientAwareness() {
        followJob?.cancel()
        followJob = null
        ambientJob?.cancel()
        locationService.stopBackgroundMonitor()
        locationService.handler = null
    }

    /**
     * A background fix raised an advisory on [deviceState]: the terrain of [location] is prepared
     * and sent to the binocular.
     */
    internal fun onBackgroundTransfer(deviceState: BinocularState, location: UniLocation, reason: String) {
        val device = deviceState.findDevice() ?: return
        MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaControlStore] background transfer on ${deviceState.deviceName} ($reason)", LogCategory.EnvisionFollowMode)
        scope.launch {
            try {
                val payload = transferSender.prepare(null, location, null, ResultCollector(this@EnvisionControlStore))
                transferSender.deliver(payload, device, BinocularClient(device, deviceStore.bluetoothController)) { progress ->
                    deviceState.setProgress(progress.toFloat(), null)
                }
                deviceState.clearRefreshReason()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                MapHelpers.logError("[RalbeNiaControlStore] background transfer on ${deviceState.deviceName} failed: $e", LogCategory.EnvisionFollowMode)
            }
        }
    }

    /** Sends the goto to [target] to the binocular [device]; a refused or failed goto is logged. */
    suspend fun sendGoto(target: MutableTarget, device: UniDevice) {
        BinocularClient(device, deviceStore.bluetoothController).goto(target).onFailure {
            MapHelpers.logError("[RalbeNiaControlStore] goto on ${device.name} failed: $it", LogCategory.EnvisionTransfer)
        }
    }

    /** Loads the FenneRex viewpoint at [location]; whether it loaded. */
    suspend fun loadViewpoint(location: UniLocation): Boolean = try {
        val coordinate = LocationCoordinate(
            location.latitude, location.longitude, location.altitude,
            location.verticalAccuracy, location.horizontalAccuracy, "gps", location.speed,
        )
        fenneRexStore.loadViewpoint(PFViewPoint(coordinate, null))
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        MapHelpers.logError("[RalbeNiaControlStore] viewpoint load failed: $e", LogCategory.EnvisionTransfer)
        false
    }
}

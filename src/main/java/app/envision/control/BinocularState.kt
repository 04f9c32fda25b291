/*
 * Keeps the observable UI state of one connected binocular, with each value held in a private
 * MutableStateFlow and exposed read-only. Values are first seeded from the UniDevice passed in. A
 * collector launched from init then keeps them current from deviceFlowSource, and turns connected
 * to false when that flow completes. Progress, refresh reason and load state change only through
 * the setters and reset, which outside callers drive. followTarget and information share their
 * sources inside a scope that is a child of the parent's job, so cancelling the parent stops them
 * and the collector.
 */
package app.envision.control

import android.content.Context
import app.data.geo.UniLocation
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.media.util.AppUtils
import app.scopes.AppScopes
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.UUID
import ui.buttons.LoadState

internal class BinocularState(
    device: UniDevice,
    val context: Context,
    val deviceRegistry: DevicesStateStore,
    deviceFlowSource: Flow<UniDevice>,
    followTargetSource: Flow<List<Any?>>,
    informationSource: Flow<Any?>,
    parentScope: CoroutineScope,
) {

    @JvmField
    val deviceId = device.id
    @JvmField
    val deviceName = device.name
    /**
     * Null when lastSeen is null; otherwise lastSeen's string form must be in UUID form, or
     * UUID.fromString throws IllegalArgumentException during construction.
     */
    val deviceUuid: UUID? = device.lastSeen?.let { UUID.fromString(it.toString()) }

    // Own supervisor job, child of the parent scope's job
    private val scope = AppScopes.Strings.createScope(SupervisorJob(parentScope.coroutineContext[Job]))

    /**
     * Starts true, and only DeviceFlowCollector writes it, setting it to false. Nothing here sets
     * it back to true.
     */
    private val _connected = MutableStateFlow(true)
    val connected: StateFlow<Boolean> = _connected.asStateFlow()

    private val _deviceFlow = MutableStateFlow(AppUtils.displayNameOf(device, context))
    val deviceFlow: StateFlow<String> = _deviceFlow.asStateFlow()

    /**
     * Recomputed from currentJob on every device emission, so a job change on the device switches
     * the mode.
     */
    private val _mode = MutableStateFlow(BinocularScopeMode.toMode(device.currentJob))
    val mode: StateFlow<BinocularScopeMode> = _mode.asStateFlow()

    private val _terrain = MutableStateFlow(device.batteryLevel)
    val terrain: StateFlow<Int?> = _terrain.asStateFlow()

    private val _signal = MutableStateFlow(device.isCharging)
    val signal: StateFlow<Boolean?> = _signal.asStateFlow()

    private val _accuracy = MutableStateFlow(device.envisionSyncState.accuracy)
    val accuracy: StateFlow<Int?> = _accuracy.asStateFlow()

    /**
     * Always in 0..1 with two decimals when set through setProgress; reset returns it to 0.
     */
    private val _progress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = _progress.asStateFlow()

    /**
     * Null means no label. It is written together with progress, so a setProgress call without a
     * label clears the previous one.
     */
    private val _sourceLabelRes = MutableStateFlow<Int?>(null)
    val sourceLabelRes: StateFlow<Int?> = _sourceLabelRes.asStateFlow()

    private val _refreshState = MutableStateFlow<LoadState>(LoadState.Idle)
    val state: StateFlow<LoadState> = _refreshState.asStateFlow()

    private val _pending = MutableStateFlow(false)
    val pending: StateFlow<Boolean> = _pending.asStateFlow()

    private val _info = MutableStateFlow<String?>(null)
    val target: StateFlow<String?> = _info.asStateFlow()

    private val _refreshReason = MutableStateFlow<AdvisoryType?>(null)
    val refreshReason: StateFlow<AdvisoryType?> = _refreshReason.asStateFlow()

    private val _location = MutableStateFlow<UniLocation?>(null)
    val location: StateFlow<UniLocation?> = _location.asStateFlow()

    var observerJob: Job? = null

    /**
     * The source is collected only while someone subscribes, and for 5 seconds after the last
     * subscriber leaves. Until the first emission, readers get an empty list.
     */
    val followTarget = followTargetSource.stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = emptyList()
    )

    /**
     * Repeated equal values are dropped before sharing, so subscribers see only changes.
     */
    val information = informationSource
        .distinctUntilChanged()
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = emptyList<Any?>()
        )

    var initialized = false

    var active = false

    init {
        // Collection starts as soon as the object is built. If the scope is cancelled instead of
        // the source completing, collect throws and connected is left true.
        scope.launch(block = DeviceFlowCollector(deviceFlowSource, this))
    }

    /**
     * Looks the device up in the registry by id on every call, with no caching, so the result can
     * be null.
     */
    fun findDevice(): UniDevice? = deviceRegistry.findConnectedDevice(deviceId)

    fun clearRefreshReason() {
        // Returns early when there is nothing to clear, so the log records only real clears.
        val current = _refreshReason.value ?: return
        MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaBinocularState] $deviceName — terrainRefreshReason cleared (was: $current)", LogCategory.AppDevicesStateStore)
        _refreshReason.value = null
    }

    fun setRefreshReason(reason: AdvisoryType?) {
        // Setting the same reason again is a no-op and is not logged. Passing null clears the
        // reason, and that path logs "set: null".
        if (_refreshReason.value == reason) return
        _refreshReason.value = reason
        MapHelpers.logInfo(AppLogger.instance, "[RalbeNiaBinocularState] $deviceName — terrainRefreshReason set: $reason", LogCategory.AppDevicesStateStore)
    }

    fun setProgress(fraction: Float, labelRes: Int?) {
        // Example: 0.456 gives 45.6, which rounds to 46 and becomes 0.46. A value of 1.3 is first
        // clamped to 1.0, and a value of -0.2 becomes 0.
        val clamped = RangeUtils.clamp(fraction, 0f, 1f)
        // Rounded to two decimals
        val snapped = Math.round(clamped * 100f) / 100f
        _progress.value = snapped
        _sourceLabelRes.value = labelRes
    }

    /**
     * Leaves refreshReason, pending, location and the device-derived values untouched.
     */
    fun reset() {
        _refreshState.value = LoadState.Idle
        _progress.value = 0f
        _sourceLabelRes.value = null
    }

    /**
     * The launch block of init: each snapshot of the device refreshes its name, mode, battery,
     * calibration and sync accuracy. The device flow ends when the device leaves the connected
     * devices, and the binocular then reads as disconnected.
     */
    private class DeviceFlowCollector(
        private val source: Flow<UniDevice>,
        private val state: BinocularState,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            source.collect { device ->
                state._deviceFlow.value = AppUtils.displayNameOf(device, state.context)
                state._mode.value = BinocularScopeMode.toMode(device.currentJob)
                state._terrain.value = device.batteryLevel
                state._signal.value = device.isCharging
                state._accuracy.value = device.envisionSyncState.accuracy
            }
            // Reached only when the source completes normally.
            state._connected.value = false
        }
    }

}

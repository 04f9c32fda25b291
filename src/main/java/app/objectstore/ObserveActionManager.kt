/*
 * Decides whether the observe/GoTo button is enabled and, if not, which ButtonReason to show, from
 * the devices store and the observation session. observeButtonState gives a reactive path that
 * recomputes whenever the main device, connected devices or goto flag emit. getButtonState gives a
 * synchronous path that reuses a single cached result while nothing has changed. Both paths derive
 * the same inputs and end in computeButtonState, an ordered chain of checks where the first
 * failure decides the reason. isGotoAllowed applies a similar but stricter boolean check of its
 * own.
 */
package app.objectstore

import android.content.Context
import android.content.SharedPreferences
import app.data.geo.InstrumentType
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.media.util.AppUtils
import app.observation3.ObservationStore
import device.DeviceType
import device.JobType
import device.UniDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import org.koin.java.KoinJavaComponent

/**
 * Computes the state of the observe/GoTo action button from the connected devices
 * and the observation session.
 */
class ObserveActionManager {

    /**
     * objectState reads .value on every access, so each call sees whatever this holder currently
     * yields.
     */
    private val objectStateStore =
        getPlatformMessages<DevicesStateStore>()
    val objectState: DevicesStateStore get() = objectStateStore.value

    private val observationStore =
        getPlatformMessages<ObservationStore>()
    val session: ObservationStore get() = observationStore.value

    /** The flags of the observe flow, such as the one-time best-for-device warning. */
    val prefs: Lazy<SharedPreferences> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinJavaComponent.get<Context>(Context::class.java).getSharedPreferences("observe_action", Context.MODE_PRIVATE)
    }

    /**
     * Holds a single entry for whichever object was last queried, so a call for another objectName
     * replaces it.
     */
    private var lastState: CachedState? = null

    // ─── Button State ───

    /**
     * Returns a Flow of the button state that only emits when the state changes.
     */
    fun observeButtonState(
        objectName: String,
        altitude: Double?,
        bestForDevice: InstrumentType?,
        cardID: ULong?
    ): Flow<Extreme> {
        // combine reruns the combiner when any of the three flows emits; distinctUntilChanged then
        // drops equal states, so onEach runs only when the button state differs from the last one.
        return combine(
            objectState.mainDeviceFlow,
            objectState.connectedDevicesFlow,
            session.gotoInProgress,
            ButtonStateCombiner(
                this, altitude, bestForDevice, cardID
            )::invoke
        )
            .distinctUntilChanged()
            .onEach(ButtonStateEmitJob(objectName, null) as suspend (Extreme) -> Unit)
    }

    /**
     * Synchronous snapshot of the current button state.
     * Returns the cached result when none of the inputs have changed.
     */
    fun getButtonState(
        objectName: String,
        altitude: Double?,
        bestForDevice: InstrumentType?,
        cardID: ULong?
    ): Extreme {
        // ── Snapshot current state ──
        val hasDevices = objectState.connectedDevices.value.isNotEmpty()
        // hasDevices comes from connectedDevices, while the compatibility check below scans
        // connectedDevicesFlow.
        val mainDevice = objectState.mainDeviceFlow.value
        val isOperator = mainDevice?.isReady ?: false
        val jobType = mainDevice?.currentJob?.type
        val deviceType = mainDevice?.type
        // Uses the same bound-telescope rule as ButtonStateCombiner, so both paths agree on when a
        // goto blocks the button.
        val isGotoInProgress = session.gotoInProgress.value && session.activeBoundTelescope == mainDevice?.id
        val canGoBelowHorizon = ObserveActionManager.isEnvisionCompatible(
            objectState.connectedDevicesFlow.value, bestForDevice, cardID
        )

        // ── guard: if inputs + device state haven't changed, return cached ──
        val cached = lastState

        // The cache is reused only for the same object; a different name always falls through to a
        // fresh computation.
        if (cached != null && cached.objectName == objectName) {

            // Example: cached 12.5 and new 12.5 match, cached null and new null match, cached null
            // and new 3.0 do not.
            val altMatch = if (cached.altitude == null || altitude == null) {
                // Both null = match; one null one not = mismatch
                cached.altitude == null && altitude == null
            } else {
                cached.altitude == altitude
            }
            // Every input of computeButtonState is compared, so any single difference forces a
            // recomputation.
            if (altMatch &&
                cached.bestForDevice == bestForDevice &&
                cached.cardID == cardID &&
                cached.hasConnectedDevices == hasDevices &&
                cached.isOperator == isOperator &&
                cached.jobType == jobType &&
                cached.deviceType == deviceType &&
                cached.isGotoInProgress == isGotoInProgress &&
                cached.canGoBelowHorizon == canGoBelowHorizon
            ) {
                return cached.state
            }
        }

        // ── Compute and cache ──
        val reason = computeButtonState(
            altitude, bestForDevice, cardID,
            hasDevices, isOperator, jobType, deviceType,
            isGotoInProgress, canGoBelowHorizon
        )
        // Stored after computing so the next call with identical inputs returns this result
        // directly.
        lastState = CachedState(
            objectName, altitude, bestForDevice, cardID,
            hasDevices, isOperator, jobType, deviceType,
            isGotoInProgress, canGoBelowHorizon, reason
        )
        // Logged on each recomputation, even when the new state equals the previously cached one.
        AppLogger.instance.logDebug(
            "[ObserveActionManager] buttonState CHANGED for '$objectName': $reason",
            LogCategory.AppObserveAction
        )
        return reason
    }

    fun isGotoAllowed(
        altitude: Double?,
        bestForDevice: InstrumentType?,
        cardID: ULong?
    ): Boolean {
        // Binocular objects never allow a goto, whatever devices are connected.
        if (bestForDevice == InstrumentType.BINOCULAR) return false
        val hasDevices = objectState.connectedDevices.value.isNotEmpty()
        if (!hasDevices) return false

        val mainDevice = objectState.mainDeviceFlow.value
        val deviceType = mainDevice?.type
        // A main device with no type skips this check rather than failing it.
        if (deviceType != null && !AppUtils.isSupportedDevice(deviceType, bestForDevice, cardID)) return false

        val isOperator = objectState.mainDeviceFlow.value?.isReady ?: false
        if (!isOperator) return false

        // Unlike computeButtonState, below-horizon targets are refused here even for an Envision:
        // altitude -2 or 86 gives false, while null skips the limit.
        if (altitude != null && (altitude < 0 || altitude > 85)) return false

        return true
    }

    companion object {
        /**
         * Returns true only when a connected device is supported for the object, is an ENVISION
         * and a cardID is present; an empty list gives false. Example: one supported ENVISION with
         * cardID 7 gives true; the same device with a null cardID gives false.
         */
        fun isEnvisionCompatible(
            devices: List<UniDevice>,
            bestForDevice: InstrumentType?,
            cardID: ULong?
        ): Boolean {
            for (device in devices) {
                if (AppUtils.isSupportedDevice(
                        device.type,
                        bestForDevice,
                        cardID
                    )
                ) {
                    if (device.type == DeviceType.ENVISION && cardID != null) return true
                }
            }
            return false
        }

        /**
         * Determines if the ActionButton should be enabled and, if not, why.
         *
         * Without a connected device, or with a main device that doesn't support the object,
         * the button is disabled (NO_DEVICE_CONNECTED or INCOMPATIBLE_DEVICE).
         */
        fun computeButtonState(
            altitude: Double?,
            bestForDevice: InstrumentType?,
            cardID: ULong?,
            hasConnectedDevices: Boolean,
            isOperator: Boolean,
            jobType: JobType?,
            deviceType: DeviceType?,
            isGotoInProgress: Boolean,
            canGoBelowHorizon: Boolean
        ): Extreme {
            // The order of checks sets the reported reason: with no devices and altitude -5, the
            // result is NO_DEVICE_CONNECTED, not ALTITUDE_TOO_LOW.
            if (!hasConnectedDevices) {
                return DisabledAction(ButtonReason.NO_DEVICE_CONNECTED)
            }
            if (deviceType != null && !AppUtils.isSupportedDevice(
                    deviceType,
                    bestForDevice,
                    cardID
                )
            ) {
                return DisabledAction(ButtonReason.INCOMPATIBLE_DEVICE)
            }
            if (!isOperator) {
                return DisabledAction(ButtonReason.NOT_OPERATOR)
            }
            // A tracking job on the main device is reported with the same reason as the session's
            // goto flag.
            if (jobType == JobType.TRACKING_PROGRESS) {
                return DisabledAction(ButtonReason.GOTO_IN_PROGRESS)
            }
            if (isGotoInProgress) {
                return DisabledAction(ButtonReason.GOTO_IN_PROGRESS)
            }
            // A failed Envision sync blocks the button just like one still running.
            if (jobType == JobType.ENVISION_SYNCING ||
                jobType == JobType.ENVISION_TERRAIN_TRANSFER ||
                jobType == JobType.ENVISION_PLAYLIST_TRANSFER ||
                jobType == JobType.ENVISION_SYNC_FAILED
            ) {
                return DisabledAction(ButtonReason.ENVISION_SYNCING)
            }
            // A null altitude skips both limits. Example: -3 passes when canGoBelowHorizon is
            // true, and 85 exactly passes while 85.1 gives ALTITUDE_TOO_HIGH.
            if (altitude != null) {
                if (altitude < 0 && !canGoBelowHorizon) return DisabledAction(ButtonReason.ALTITUDE_TOO_LOW)
                if (altitude > 85) return DisabledAction(ButtonReason.ALTITUDE_TOO_HIGH)
            }
            // Reached only when every check above has passed.
            return AccountOkRecomposeScope
        }
    }
}

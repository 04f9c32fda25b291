/*
 * Runs one of many single-argument callbacks, picked by `branch`, using the three constructor
 * fields as captured values cast to whatever that branch needs. Some branches write Compose
 * `MutableState` values or launch coroutines. Others add a lifecycle observer and return a
 * `DisposableEffectHandle` holding the owner and observer. The fallback branch writes scale and
 * alpha into a graphics layer. Callers must put the right types in `first`, `second` and `third`
 * for the branch they choose, because a mismatch fails with a `ClassCastException` only when
 * `invoke` runs.
 */
package app.debug2

import android.content.Context
import android.net.nsd.NsdServiceInfo
import android.view.Window
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.J3_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.R
import app.bodies.query.BodyDaoImpl
import app.bodies.query.SearchObjectItem
import calibration.CalibrationController
import app.calibration.CalibrationIdle
import app.calibration.CalibrationRunningState
import app.calibration.CalibrationStartCoroutine
import app.calibration.CalibrationWaiting
import calibration.FailedState
import calibration.Failure
import calibration.FailureKind
import calibration.MissingPrerequisiteKey
import envision.calibration.steps.CalibrationMode
import app.calibration.ui.CalibrationRunning
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.compose.items.ArgFunctionLambda
import app.ui.compose.ListItemAccessor
import app.compose.lambda.LazyItemContent
import app2.CardId
import app.devices.isConnectedDevice
import app.di.KoinHolder
import app.di.scope.KoinContainer
import app.discovery.ServiceRemovedReporter
import app.discovery.TelescopeConnectionManager
import app.widgets.DisposableEffectHandle
import app.envision.control.EnvisionControlStore
import app.envision.stream.BraneLixOverrides
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filters.FiltersDatasource
import app.firmwareupdate.EnvisionUpdateController
import app.home.HomeScreen
import app.home.TourSkyTapCoroutine
import app.location3.LocationStore
import app.logging.MapHelpers
import app.navigation.SceneCoordinator
import app.objectinfo.ConnectionState
import app.onboarding2.OneShot
import app.settings3.ActionStatusRunner
import app.settings3.KeyLambda
import app.settings3.WiFiSettingsComponents
import app.skywindow.EffectDisposer
import app.state.machine.AnchorState
import app.telescope.WifiScanner
import app.tour2.GuidedTourSession
import app.ui.location.LocationMode
import app.ui.location.LocationState
import app.ui.navigation.CatalogScreen
import app.ui.navigation.Screen
import app.ui.ratio.RatioOption
import ui.login.view.NavActions
import app.viewmodel.ExploreViewModel
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Several single-argument callbacks sharing one class; branch selects the body.
class ActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val branch: Int,
) : Function1<Any?, Any?> {
    /**
     * Dispatches on `branch`. Most bodies return `Unit`. The lifecycle branches return a handle,
     * branch 13 returns an `EffectDisposer`, and branch 15 returns whatever
     * `PreviewAnimationClock.i` produces.
     */
    override fun invoke(value: Any?): Any? {
        when (branch) {
            0 -> {
                val yes = value as Boolean
                val override1 = this.first as BraneLixOverrides
                // The override is written before `second` is checked, so the flag is kept even
                // when `second` is null and the update controller is never touched.
                override1.setRequireFirmwareUpdate(yes)
                if (this.second == null) return Unit
                val controller = this.third as EnvisionUpdateController
                // Prefers the controller's current `result`. Otherwise it falls back to the
                // location of the first connected device, and it is null when neither exists.
                val location = controller.result.value ?: controller.deviceManager.devicesFlow.value.firstOrNull { it.isConnectedDevice }?.location
                controller.setStateMandatory(location, J3_2(yes, controller, 2))
                // The log text always says `mandatory=true` whatever `yes` is, which matches the
                // unconditional `setStateMandatory` call above.
                MapHelpers.logInfo(AppLogger.instance, "[EnvisionUpdate] DEBUG requires=" + yes + " mandatory=true on connected envision", LogCategory.AppEnvisionUpdate)
                return Unit
            }
            2 -> {
                // `window` may be null; `addFlags` is then skipped, but the scan check and
                // returned handle still run.
                val window = this.first as Window?
                window?.addFlags(128)
                // The scan starts only when the fine-location permission check returns 0. Without
                // it no scan starts, yet a handle is still returned.
                if (ContextCompat.checkSelfPermission(this.second as Context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    (this.third as WifiScanner).startScan()
                }
                // The handle carries the same window and scanner objects this branch used.
                return DisposableEffectHandle(3, this.first, this.third)
            }
            3 -> {
                val context_1: Context = this.second as Context
                val scanner_1 = this.third as WifiScanner
                // The observer is built from the context and scanner. The handle below receives
                // this exact instance, the one added to the lifecycle.
                val observer = androidx.lifecycle.compose.d_2(1, context_1, scanner_1)
                val lifecycle = (this.first as LifecycleOwner).lifecycle
                lifecycle.addObserver(observer)
                return DisposableEffectHandle(4, this.first, observer)
            }
            4 -> {
                // `value` is the requested calibration mode. `second` is the device id, where null
                // means no binocular is bound.
                val mode = value as CalibrationMode
                val controller_1 = this.first as CalibrationController
                val showDialog = this.third as MutableState<Any?>
                val state = controller_1.state
                val mode_1 = controller_1.mode
                val id = this.second as UUID?
                if (id == null) {
                    MapHelpers.logWarning("[Calib360] start without a binocular — showing not connected", LogCategory.EnvisionSession)
                    mode_1.value = mode
                    state.value = FailedState(FailureKind.NotConnected)
                    showDialog.value = CalibrationRunning(mode)
                    return Unit
                }
                val current = state.value
                // Prerequisites are checked only when the state is neither RunningState nor
                // Waiting. In those two states the request is only logged and nothing is
                // started.
                if (current != CalibrationRunningState && current != CalibrationWaiting) {
                    // The control store is looked up in the Koin root scope only if a Koin
                    // instance exists. Without one, the firmware check is skipped and status
                    // checks decide alone.
                    val koinApp = KoinHolder.instance
                    val store = if (koinApp != null) {
                        (koinApp.koin as KoinContainer).rootScope.get(EnvisionControlStore::class, null) as EnvisionControlStore?
                    } else {
                        null
                    }
                    // The firmware check comes first: an id present in `connectionStates` is
                    // refused as `FirmwareUnsupported` even if its status would pass.
                    val blocked = if (store != null && store.connectionStates.value.contains(id)) {
                        Failure.FirmwareUnsupported
                    } else {
                        // The status flow's current value is read once. A null value means no
                        // status has arrived, and the start is refused as `StatusUnavailable`.
                        val status = controller_1.deviceStore.statusStore.getStatusFlow(id).value
                        if (status == null) {
                            Failure.StatusUnavailable
                        } else {
                            // Calibration may only start from these observation modes.
                            when (status.resolveMode()) {
                                AnchorState.SKY_MAPPING, AnchorState.CALIBRATION, AnchorState.CALIBRATION_ANCHOR -> {
                                    // Flags are tested in order 2, 3, 4 and the first missing one
                                    // decides the failure. For example, with flags 2 and 4 both
                                    // unset, only `GpsFix` is reported.
                                    if (!status.hasFlag(2)) {
                                        Failure.GpsFix
                                    } else {
                                        if (!status.hasFlag(3)) {
                                            Failure.TimeSync
                                        } else {
                                            if (!status.hasFlag(4)) {
                                                Failure.Compass
                                            } else {
                                                // Only `LANDSCAPE` needs a target: both goto targets
                                                // are masked to their low 16 bits. For example,
                                                // A=0x10000 and B=0 both mask to 0, which gives
                                                // `NothingToAimAt`.
                                                if (mode == CalibrationMode.LANDSCAPE && (status.gotoTargetA.toInt() and 0xFFFF) == 0 && (status.gotoTargetB.toInt() and 0xFFFF) == 0) {
                                                    Failure.NothingToAimAt
                                                } else null
                                            }
                                        }
                                    }
                                }
                                else -> Failure.ObservationMode
                            }
                        }
                    }
                    // A refusal sets a failed state that wraps the missing prerequisite and
                    // reports it under a snake_case reason. No coroutine is launched and the
                    // device id and mode are left as they were.
                    if (blocked != null) {
                        MapHelpers.logWarning("[Calib360] start refused locally — missing " + blocked, LogCategory.EnvisionSession)
                        state.value = FailedState(MissingPrerequisiteKey(blocked))
                        // The mapping covers all seven failures the checks above can produce, so
                        // adding a `Failure` value used here requires a new case.
                        val reason = when (blocked) {
                            Failure.GpsFix -> "gps_fix"
                            Failure.TimeSync -> "time_sync"
                            Failure.Compass -> "compass"
                            Failure.ObservationMode -> "observation_mode"
                            Failure.NothingToAimAt -> "nothing_to_aim_at"
                            Failure.StatusUnavailable -> "status_unavailable"
                            Failure.FirmwareUnsupported -> "firmware_unsupported"
                        }
                        CalibrationController.reportBlocked(reason, mode, id)
                    } else {
                        // The id, mode and idle state are written before launch. The previous job
                        // is cancelled first, so the `job` field only ever refers to the newest
                        // start coroutine.
                        controller_1.deviceId.value = id
                        mode_1.value = mode
                        state.value = CalibrationIdle
                        controller_1.job?.cancel()
                        controller_1.job = controller_1.scope.launch(block = CalibrationStartCoroutine(controller_1, mode, id, null))
                    }
                } else {
                    MapHelpers.logInfo(AppLogger.instance, "[Calib360] start ignored — a session is already in flight", LogCategory.EnvisionSession)
                }
                // The dialog is shown on every path that reaches here: after a refusal, after a
                // launch, and when a session is already in flight.
                showDialog.value = CalibrationRunning(mode)
                return Unit
            }
            5 -> {
                // `value` is a callback passed to the runner along with the action in `second` and
                // the loading state. The method returns right after launching and does not wait
                // for the result.
                val callback = value as Function1<Any?, Any?>
                val scope = this.first as CoroutineScope
                val isLoading = this.third as MutableState<Any?>
                val call = ActionStatusRunner(this.second as Function1<Any?, Any?>, callback, isLoading, null)
                scope.launch(block = call)
                return Unit
            }
            6 -> {
                val it = value as String
                val length = it.length
                val context_2 = this.first as Context
                val passwordError = this.second as MutableState<String?>
                // Input longer than 63 characters only sets the error. The password state is not
                // updated, so the field keeps its last accepted value. A 64-character paste is
                // rejected, while 63 characters are stored and then validated.
                if (length > 63) {
                    passwordError.value = context_2.getString(R.string.wifi_password_too_long)
                } else {
                    val password = this.third as MutableState<String>
                    password.value = it
                    WiFiSettingsComponents.validatePassword(context_2, passwordError, it)
                }
                return Unit
            }
            7 -> {
                val context_0: Context = this.second as Context
                val showSkyWindow = this.third as MutableState<Any?>
                // Same pattern as branch 3, but the observer is built from the context and the
                // sky-window visibility state, and the handle is built with code 6.
                val observer_1 = androidx.lifecycle.compose.d_2(2, context_0, showSkyWindow)
                val lifecycle_1 = (this.first as LifecycleOwner).lifecycle
                lifecycle_1.addObserver(observer_1)
                return DisposableEffectHandle(6, this.first, observer_1)
            }
            8 -> {
                val shown = value as SkyObject
                // Delegates entirely. The shown object, store, scope and coordinator are passed
                // through unchanged.
                HomeScreen.handleObjectShown(this.first as CatalogStore, this.second as CoroutineScope, this.third as SceneCoordinator, shown)
                return Unit
            }
            9 -> {
                val cardId = value as CardId
                // A fresh `MainScope` is created for each call and not stored, so nothing in this
                // code cancels the tour-tap coroutine. The `ObjectRef` is shared with that
                // coroutine.
                MainScope().launch(block = TourSkyTapCoroutine(this.first as CatalogStore, cardId, this.second as GuidedTourSession, this.third as kotlin.jvm.internal.Ref.ObjectRef<Any?>, null))
                return Unit
            }
            10 -> {
                val list = value as LazyListScope
                // Builds the ratio list: one item per element of `content`. Keys come from
                // `KeyLambda(18)` wrapped with the list, and item types come from
                // `ListItemAccessor`.
                val keyFunction = KeyLambda(18)
                val content = this.first as List<*>
                val size = content.size
                val keyLambda = ArgFunctionLambda(23, keyFunction, content)
                val typeLambda = ListItemAccessor(content, 13)
                val currentRatio = this.second as RatioOption
                val onRatioChange = this.third as Function1<Any?, Any?>
                // Each row's content gets the list, the current ratio and the change callback, so
                // selection is reported back through `third`.
                list.items(size, keyLambda, typeLambda, composableLambdaInstance(2039820996, true, LazyItemContent(content, onRatioChange, 3, currentRatio)))
                return Unit
            }
            11 -> {
                val locationStore: LocationStore = this.second as LocationStore
                val locationState = this.third as MutableState<Any?>
                // Same observer pattern, built from the location store and location state, with
                // the handle built with code 9.
                val observer_0 = androidx.lifecycle.compose.d_2(3, locationStore, locationState)
                val lifecycle_0 = (this.first as LifecycleOwner).lifecycle
                lifecycle_0.addObserver(observer_0)
                return DisposableEffectHandle(9, this.first, observer_0)
            }
            12 -> {
                val mode_0 = value as LocationMode
                val selectedLocationMode = this.second as MutableState<LocationMode>
                selectedLocationMode.value = mode_0
                // Every selected mode is stored, but only `Automatic` also switches the state to
                // `Auto` and starts monitoring. Other modes leave the location state and
                // monitoring as they were.
                if (mode_0 == LocationMode.Automatic) {
                    val locationState_0 = this.third as MutableState<Any?>
                    locationState_0.value = LocationState.Auto
                    (this.first as LocationStore).startMonitoring()
                }
                return Unit
            }
            13 -> {
                val filterManager = this.first as FiltersDatasource
                // The catalog is rebuilt before filters are reset and before the sections flow is
                // read, so the environment lookup sees the rebuilt sections.
                filterManager.buildCatalog()
                (this.second as CatalogStore).resetFilters()
                val environmentSection = filterManager.filterSectionsFlow.value.firstOrNull { it.id == "environment" }
                val selected = environmentSection?.items?.firstOrNull { it.isSelected }
                val selectedEnvironment = this.third as MutableState<String?>
                // If no environment item is selected, or the section is absent,
                // `selectedEnvironment` keeps its previous value and the log shows that value.
                if (selected != null) {
                    selectedEnvironment.value = selected.title
                }
                MapHelpers.logDebug("[SkyWindowSheetContainer] Initialized - environment: " + selectedEnvironment.value, LogCategory.AppSkywindow)
                return EffectDisposer(2)
            }
            14 -> {
                // The local selection is written first, then the filter is applied, and finally
                // the flag in `third` is set to true.
                val it_0 = value as String
                (this.second as MutableState<String>).value = it_0
                (this.first as FiltersDatasource).selectFilter("environment", it_0)
                (this.third as MutableState<Boolean>).value = true
                return Unit
            }
            15 -> {
                // Passes the transition, callback, clock and raw `value` to
                // `PreviewAnimationClock.i` and returns its result.
                return PreviewAnimationClock.i(this.first as Transition<*>, this.second as Function0<Unit>, this.third as PreviewAnimationClock, value)
            }
            16 -> {
                // The ref flag is cleared and the cached IP for this service name is dropped on
                // every call. The address map is changed only when `starts` is false.
                val starts = value as Boolean
                val manager = this.second as TelescopeConnectionManager
                val serviceInfo = this.third as NsdServiceInfo
                (this.first as Ref.BooleanRef).element = false
                // The IP cache is guarded by `addressLock`, while the address map below is locked
                // on itself. The two updates are not atomic together.
                synchronized(manager.addressLock) { manager.ipCache.remove(serviceInfo.serviceName) }
                if (!starts) {
                    val remaining = Ref.IntRef()
                    synchronized(manager.telescopeAddresses) {
                        manager.telescopeAddresses.remove(serviceInfo.serviceName)
                        // The remaining count is read inside the same lock as the removal, so the
                        // reporter gets the size right after this service left, not a later value.
                        remaining.element = manager.telescopeAddresses.size
                    }
                    manager.scope.launch(block = ServiceRemovedReporter(remaining, serviceInfo, null))
                    // `launch` does not wait, so `updateStatus` may run before the removal
                    // reporter does.
                    manager.updateStatus()
                }
                return Unit
            }
            17 -> {
                val it_1 = value as Screen
                val backStackEntry = (this.third as State<*>).value as NavBackStackEntry?
                val currentRoute = backStackEntry?.destination?.route
                // A different route triggers navigation. Tapping the current route only acts for
                // the catalog screen, and other screens on their own route do nothing.
                if (it_1.route != currentRoute) {
                    val navController = this.first as NavHostController
                    navController.navigate(it_1.route, NavActions(navController, 4))
                } else if (it_1 is CatalogScreen) {
                    val viewModel = this.second as ExploreViewModel
                    // On a repeated catalog tap, a pending flag makes the view model post a
                    // one-shot status event instead of refreshing the catalogue.
                    if (viewModel.witsFlagPending) {
                        viewModel.status.postValue(OneShot(Unit))
                    } else {
                        viewModel.refreshCatalogue()
                    }
                }
                return Unit
            }
            18 -> {
                val beginScan = value as Boolean
                (this.third as MutableState<Boolean>).value = false
                if (beginScan) {
                    // The callback runs only when a scan is requested and the connection state is
                    // one of the two update states. A null state does nothing.
                    val connectionState = this.first as ConnectionState?
                    if (connectionState == ConnectionState.UpdateAppRequired || connectionState == ConnectionState.UpdateRequired) {
                        (this.second as Function0<Unit>).invoke()
                    }
                }
                return Unit
            }
            else -> {
                val graphicsLayer = value as GraphicsLayerScope
                val scaleAnim = this.first as Animatable<*, *>
                val floatValue = (scaleAnim.value as Number).toFloat()
                val pulseAnim = this.second as Animatable<*, *>
                // Each axis is the product of pulse and base scale. For example, scale 0.5 with
                // pulse 1.2 gives 0.6 on both axes.
                graphicsLayer.scaleX = (pulseAnim.value as Number).toFloat() * floatValue
                val floatValue1 = (scaleAnim.value as Number).toFloat()
                graphicsLayer.scaleY = (pulseAnim.value as Number).toFloat() * floatValue1
                // Alpha comes straight from the third animatable. Clipping is turned off, so a
                // scale above 1 can draw outside the bounds.
                graphicsLayer.alpha = ((this.third as Animatable<*, *>).value as Number).toFloat()
                graphicsLayer.clip = false
                return Unit
            }
        }
    }
}

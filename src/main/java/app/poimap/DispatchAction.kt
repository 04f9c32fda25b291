/*
 * Each invocation runs one branch on the calling thread. Branches write Compose state that was
 * passed in, call a store, controller or the shared AppPresentationCoordinator, or call a function
 * value. Kinds 15 and 21 also start coroutines and return before these finish: kind 15 on a scope
 * held in argument, kind 21 on one held in receiver. Where a branch does several things, the steps
 * run in the order written. Several branches write false to a passed MutableState flag, named
 * presentSheet in most of them.
 */
package app.poimap

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.UriHandler
import androidx.core.content.ContextCompat
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.article.loader.DeviceFilterState
import app.catalog3.SkyObject
import app.connection.ConnectionState
import app.debug.UiStateHolder
import app.devices.DevicesStateStore
import app.envision.control.BinocularState
import app.envision.control.EnvisionControlStore
import envision.calibration.steps.CalibrationMode
import calibration.CalibrationController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filters.FiltersDatasource
import app.home.HomeContentView
import app.location3.AppStateStore
import app.logging.MapHelpers
import app.observation2.ObservationStoreSetup
import onboarding2.OnboardingStore
import onboarding.OnboardingPhase
import app.science.AcquisitionStep
import app.science.UniScienceStore
import app.serial.SummaryState
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.status.CatalogFiltersManager
import app.storage3.SettingKey
import app.tabs.UrlLauncher
import app.tour2.WhatsNewStore
import app.uni.models.CarriedTour
import app.util2.AppUtils
import envision.calibration.content.Tip
import envision.calibration.content.TipAction
import enums.HubEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mivelor.AppContext

/**
 * One callback class serving many UI actions: kind picks the branch, and receiver and argument are
 * cast to what that branch expects. A mismatched pair throws ClassCastException. Any kind outside
 * 0 to 28 falls to the sky-window branch.
 * Kinds 12 to 14 (the onboarding buttons) are in app.onboarding6.OnboardingStepAction.
 */
internal class DispatchAction(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            28 -> {
                val context = receiver as Context
                UrlLauncher.openCustomTab(context, argument as String)
            }
            // Forwards the argument to the receiver function, and it may be null. A non-null
            // argument that is not a Double throws at the cast.
            27 -> {
                val action = receiver as Function1<Double?, Unit>
                action(argument as Double?)
            }
            26 -> {
                val store = receiver as DeviceFilterState
                val type = argument as SummaryState
                val current = store.effectiveFilter.value
                // Any manual tap turns the automatic filter off first, even when the filter it
                // leads to equals the stored one.
                if (store.automaticFilter.value) {
                    MapHelpers.logInfo(AppLogger.instance, "[Hub] Device checked by hand: automatic filter off", LogCategory.AppPresentation)
                    store.setAutomaticFilter(false)
                }
                // Acts like two checkboxes. From All, tapping Telescope leaves Binocular, and
                // tapping anything else leaves Telescope. From Telescope, tapping Telescope keeps
                // Telescope, so the last checked type cannot be cleared. Tapping any other type
                // returns All.
                val next = when (current) {
                    SummaryState.All -> if (type == SummaryState.Telescope) SummaryState.Binocular else SummaryState.Telescope
                    else -> if (current == type) current else SummaryState.All
                }
                // next is derived from effectiveFilter but compared with selectedFilter. The state
                // write, the saved setting and the log run only when those two differ.
                if (next != store.selectedFilter.value) {
                    store.selectedFilter.value = next
                    store.filterSource.putString2(SettingKey.HubDeviceFilter, next.rawValue)
                    MapHelpers.logInfo(AppLogger.instance, "[Hub] Device filter → ${next.rawValue}", LogCategory.AppPresentation)
                }
            }
            25 -> {
                val store = receiver as DeviceFilterState
                val active = argument as State<Boolean>
                // Automatic mode is the inverse of the passed toggle, so a toggle reading true
                // turns automatic filtering off.
                val automatic = !active.value
                store.setAutomaticFilter(automatic)
            }
            24 -> {
                val step = argument as AcquisitionStep
                (receiver as UniScienceStore).pendingMode = step
                val coordinator = AppPresentationCoordinator.instance
                coordinator.presentHomeSheet(ActiveSheet.Science)
            }
            23 -> {
                val entry = receiver as UniHubCollectionEntry
                // Tracking runs even when no open callback is passed. A null argument skips only
                // the open.
                AppUtils.trackArticleOpened(entry, HubEntryPoint.HubCarousel)
                val onOpenEntry = argument as Function1<UniHubCollectionEntry?, Unit>?
                onOpenEntry?.let { it(entry) }
            }
            22 -> {
                val action = receiver as Function1<TourType?, Unit>
                action(argument as TourType?)
            }
            21 -> {
                val sheetScaffoldState = argument as BottomSheetScaffoldState
                val scope = receiver as CoroutineScope
                // Runs in a coroutine on the passed scope, and invoke returns without waiting for
                // it.
                scope.launch { partialExpandSheet(sheetScaffoldState) }
            }
            20 -> {
                // Only the receiver's type is checked; its value is not used further.
                receiver as ObservationStoreSetup
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[AppScreenStore] resetObservationScreen (keeping bindings alive for PiP/notifications)",
                    LogCategory.AppObservation,
                )
                AppPresentationCoordinator.instance.resetObservationScreen()
                (argument as MutableState<Boolean?>).value = false
            }
            // The object details sheet's close button is galbetec.ui.components.CloseDetailSheetAction.
            19 -> galbetec.ui.components.CloseDetailSheetAction(argument as MutableState<Boolean>)()
            18 -> {
                val stateHolder = receiver as UiStateHolder
                val flag = argument as MutableState<Boolean?>
                // Both the passed flag and the holder's state are cleared, and the holder is set
                // to null rather than to a default.
                flag.value = false
                stateHolder.mutableState.value = null
            }
            17 -> {
                val store = receiver as WhatsNewStore
                val presentSheet = argument as MutableState<Boolean?>
                // The current article is marked seen before the dialog flag is cleared through
                // HomeContentView.
                store.markCurrentArticleAsSeen2()
                HomeContentView.setReviewDialogShown(presentSheet, false)
            }
            16 -> {
                val presentSheet = argument as MutableState<Boolean?>
                presentSheet.value = false
                val statusNotificationStack = receiver as SnapshotStateList<StatusNotification?>
                // Closing also empties the whole notification stack, not just its top entry.
                statusNotificationStack.clear()
            }
            15 -> {
                // The store is resolved from AppContext on each call rather than passed in.
                val devicesStore = AppContext.resolve(DevicesStateStore::class.java)
                val captured = receiver as UniDevice
                // Only a visible device is copied. That single copy becomes the connected device
                // and is also the one recorded in history.
                if (captured.isVisible) {
                    val connected = captured.copy()
                    devicesStore.replaceConnectedDevice(connected)
                    devicesStore.deviceHistoryStore.record(connected)
                }
                // lastSeen serves as the device id here. When it is null no persist job starts,
                // and the argument is never cast to a scope.
                val deviceId = captured.lastSeen
                if (deviceId != null) {
                    (argument as CoroutineScope).launch {
                        deviceIdPersistJob(devicesStore, deviceId, captured)
                    }
                }
            }
            11 -> {
                val mode = argument as MutableState<CalibrationMode?>
                mode.value = receiver as CalibrationMode
            }
            10 -> {
                val controller = receiver as CalibrationController
                val close = argument as (() -> Unit)
                controller.reset()
                close()
            }
            9 -> {
                val tips = receiver as List<*>
                val index = argument as MutableIntState
                if (tips.isNotEmpty()) {
                    // Cycles through the tips. With 3 tips, index 2 wraps to 0. The empty check
                    // prevents an Int modulo by zero, which would throw ArithmeticException.
                    index.intValue = (index.intValue + 1) % tips.size
                }
            }
            8 -> {
                val tip = receiver as Tip
                val onTipAction = argument as Function1<TipAction?, Unit>
                // A tap on a tip whose action is disabled does nothing.
                if (tip.isActionEnabled) {
                    onTipAction(tip.action)
                }
            }
            7 -> {
                val tip = argument as Tip
                val uriHandler = receiver as UriHandler
                // Unlike kind 8, the Tip arrives in argument and the handler in receiver.
                uriHandler.openUri(tip.actionURL)
            }
            6 -> {
                val connectionState = receiver as ConnectionState?
                if (connectionState != null) {
                    val state = argument as MutableState<ConnectionState?>
                    if (connectionState != state.value) {
                        state.value = connectionState
                    }
                }
            }
            5 -> {
                val presentSheet = argument as MutableState<Boolean?>
                presentSheet.value = false
                // The flag is cleared before the system Wi-Fi panel is launched through the result
                // launcher.
                val wifiSettings = android.content.Intent(Settings.Panel.ACTION_WIFI)
                (receiver as ManagedActivityResultLauncher<android.content.Intent, *>).launch(wifiSettings)
            }
            4 -> {
                // A null callback makes the tap a no-op, but a null object is still passed to a
                // present callback.
                val onContinue = receiver as Function1<SkyObject?, Unit>?
                val celestialObject = argument as SkyObject?
                onContinue?.let { onContinueFun ->
                    onContinueFun(celestialObject)
                }
            }
            3 -> {
                val filtersStore = receiver as FiltersDatasource
                val controller = argument as EnvisionControlStore
                // Filters are applied, then saved, then the control store is told that the
                // terrestrial selection changed.
                CatalogFiltersManager.applyFilters(true)
                filtersStore.saveFilters()
                controller.onTerrestrialSelectionChanged()
            }
            2 -> {
                val summaryAction = receiver as Function1<FirmwareReleaseConfig?, Unit>
                summaryAction(argument as FirmwareReleaseConfig?)
            }
            1 -> {
                val receiverCarried = argument as MutableState<String?>
                // The logo name is read through article.metadata at tap time, so the state gets
                // the value current at that moment.
                val logoName = (receiver as CarriedTour).article.metadata.logoName
                receiverCarried.value = logoName
            }
            0 -> {
                val state = argument as MutableState<Boolean?>
                // When the binocular is found, its id becomes the coordinator's primary device,
                // the device becomes the current target, and the flag is set true. When it is
                // absent, nothing changes, including the flag.
                val candidate = (receiver as BinocularState).findDevice()
                if (candidate != null) {
                    AppPresentationCoordinator.primaryDevice = candidate.id
                    AppPresentationCoordinator.currentTarget = candidate
                    state.value = true
                }
            }
            else -> {
                // Kinds 12 to 14 and negative kinds also land here, since no branch above names
                // them.
                val store = receiver as AppStateStore
                val sky = argument as MutableState<Boolean>
                // Changes are applied only while the flag is true, and the flag is then cleared. A
                // repeat call does nothing until the flag is set again.
                if (sky.value) {
                    store.applySkyWindowChanges()
                    sky.value = false
                }
            }
        }
    }
}

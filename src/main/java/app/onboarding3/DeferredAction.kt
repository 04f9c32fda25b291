/*
 * Packs many different zero-argument UI callbacks into one callable class: the constructor fixes a
 * case number and up to three captured values, and invoke() branches on the number to run one of
 * them. Most branches close a dialog or menu, or store a chosen value in Compose state, then hand
 * off to a store, view model, launcher or callback taken from the captures. Several branches
 * launch coroutines in a captured scope and return before those finish. The instance itself holds
 * no mutable state, so it can be invoked repeatedly; anything that changes lives in the captured
 * objects.
 */
package app.onboarding3

import android.content.Context
import kotlin.math.roundToInt
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import addDevice.ConnectSource
import addDevice.onDeviceSelected
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.assistance.OpenedTour
import app.bindings.ListenerBinding
import app.bindings.MapState
import app.bluetooth.WifiViewModel
import app.catalog2.CatalogReleaseStore
import app.compose.components.FirmwareRowModel
import app.debug2.DeviceItem
import app.debug2.TimeDebugOverlay
import app.devices.DevicesStateStore
import app.devices.RefreshDeviceCoroutine
import app.devices.launchDeviceCoroutine
import app.discovery.AnalyticsTracker
import app.envision.control.EnvisionControlStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filters.FiltersDatasource
import app.firmware.FirmwareUpdateStore
import app.firmware.state.LibraryEntry
import app.hub.components.delayedDismissJob
import app.location3.LocationStore
import app.logging.MapHelpers
import app.media.util.AppUtils
import app.objectinfo.ObjectDetailViewModel
import app.objectinfo.RatingAction
import app.objectinfo.RatingViewModel
import app.observation.PhotoViewModel
import app.observation.ui2.colorPulseAnimation
import app.onboarding7.OnboardingStartupRunner
import app.pip.vibrateTick
import app.poimap.DispatchAction
import app.serial.TourType
import app.settings3.DisplayMode
import app.settings3.SortOrder
import app.status.CatalogFiltersManager
import app.storage3.SettingKey
import app.tour2.OfflineArticleStore
import app.ui.location.ConnectionState
import app.ui.location.showSuccessThenIdleTask
import app.ui.navigation.hideSheet
import app.ui.navigation.hideBottomSheet
import app.uni.models.UniOfflineArticleManifest
import app.account2.PasswordResetViewModel
import device.UniDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mivelor.AppContext
import onboarding2.OnboardingStore
import settings.updateCheckCoroutine
import ui.buttons.LoadState
import ui.login.view.delayedStateLaunch
import ui.sheets.FilterItem
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.ui.main.view.MainActivity

/** Shared action holder; [caseId] selects which captured action runs.
 * Case 0 (accepting the terms in onboarding) is app.onboarding3.CguAcceptAction.
 */
class DeferredAction(
    val caseId: Int,
    val state: Any?,   // first capture
    val owner: Any?,   // second capture
    val extra: Any?,   // third capture
) : () -> Any? {

    /**
     * caseId picks the branch and fixes how state, owner and extra are cast; a capture of the
     * wrong type throws ClassCastException. Every case returns Unit except 28.
     */
    override fun invoke(): Any? {
        // Each capture slot means something different in each branch, so whoever builds an
        // instance must match the slot order of the chosen case. Any caseId without its own
        // branch, including 0 and negative numbers, runs the final else branch.
        when (caseId) {
                // Calls onSelect before hiding the dialog, so if onSelect throws, the dialog stays
                // visible; cases 2 and 3 hide it first.
                1 -> {
                    val dialogVisible = state as MutableState<Boolean>
                    val onSelect = owner as Function1<DeviceItem, Unit>
                    val item = extra as DeviceItem
                    onSelect(item)
                    dialogVisible.value = false
                    return Unit
                }
                2 -> {
                    val dialogVisible = state as MutableState<Boolean>
                    dialogVisible.value = false
                    val onSelect = owner as Function1<LibraryEntry, Unit>
                    val entry = extra as LibraryEntry
                    onSelect(entry)
                    return Unit
                }
                3 -> {
                    val dialogVisible = state as MutableState<Boolean>
                    dialogVisible.value = false
                    // Unlike cases 1 and 2, the item is not cast, so extra may be null or any type
                    // the callback accepts.
                    val onSelect = owner as Function1<Any?, Unit>
                    onSelect(extra)
                    return Unit
                }
                4 -> {
                    // TimeDebugOverlay.resetPlayback gets extra first and state second, the
                    // reverse of the capture order; onReset runs only after it returns.
                    TimeDebugOverlay.resetPlayback(extra as MutableIntState, state as MutableState<Boolean>)
                    val onReset = owner as Function0<Unit>
                    onReset()
                    return Unit
                }
                5 -> {
                    val filterItem = owner as FilterItem
                    val datasource = state as FiltersDatasource
                    val sectionId = filterItem.sectionId
                    // A section already reported as downloaded is handed to downloadSection with a
                    // DispatchAction continuation over the same datasource and store, and nothing
                    // is toggled here.
                    val downloaded = datasource.isSectionDownloaded(sectionId)
                    val envisionStore = extra as EnvisionControlStore
                    if (downloaded) {
                        datasource.downloadSection(sectionId, DispatchAction(3, datasource, envisionStore))
                        return Unit
                    }
                    val sections = datasource.filterSectionsFlow.value
                    // If the section id is missing from the current flow value, the action does
                    // nothing, not even re-applying filters.
                    val section = sections.firstOrNull { it.id == sectionId } ?: return Unit
                    val items = section.items
                    var anyUnselected = false
                    val scannedItems = items
                    if (scannedItems.isEmpty()) {
                        while (true) {
                            anyUnselected = false
                            break
                        }
                    } else {
                        // Stops at the first unselected item, so anyUnselected ends true when one
                        // exists and false when every item is selected; an empty section also
                        // gives false.
                        val scanIterator = scannedItems.iterator()
                        while (true) {
                            if (!scanIterator.hasNext()) {
                                anyUnselected = false
                                break
                            }
                            anyUnselected = !(scanIterator.next().isSelected as Boolean)
                            if (anyUnselected as Boolean) break
                        }
                    }
                    // Select every unselected item if there is one, otherwise deselect all.
                    val selectedToToggle = !anyUnselected
                    // Example: selections [true, false, true] give anyUnselected = true, so only
                    // the one false item is toggled and all end selected; [true, true] toggles
                    // both off. An empty section toggles nothing but still applies and saves
                    // filters below.
                    val toToggle = items.filter { it.isSelected == selectedToToggle }
                    val toggleIterator = toToggle.iterator()
                    for (item in toggleIterator) {
                        datasource.toggleItem(sectionId, item.id)
                    }
                    // Filters are applied, then saved, then the store is told, in that order and
                    // after all toggles, so each runs once per action rather than once per item.
                    CatalogFiltersManager.applyFilters(true)
                    datasource.saveFilters()
                    envisionStore.onTerrestrialSelectionChanged()
                    return Unit
                }
                6 -> {
                    // A two-step confirm: the first call arms and gives a haptic tick, and the
                    // next call ticks again, runs the optional onConfirm and disarms, so onConfirm
                    // needs two calls in a row.
                    val armedState = state as MutableState<Boolean>
                    val armed = armedState.value
                    val haptics = owner as HapticFeedback
                    if (armed) {
                        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        val onConfirm = extra as Function0<Unit>?
                        onConfirm?.invoke()
                        armedState.value = false
                    } else {
                        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        armedState.value = true
                    }
                    return Unit
                }
                7 -> {
                    // Only forwards to the callback; the device comes from state and the source
                    // from extra.
                    val onConnect = owner as Function2<UniDevice, ConnectSource, Unit>
                    onConnect(state as UniDevice, extra as ConnectSource)
                    return Unit
                }
                8 -> {
                    // onDeviceSelected takes the store, device and source from extra, owner and
                    // state, a different slot use from case 7.
                    onDeviceSelected(extra as DevicesStateStore, owner as UniDevice, state as ConnectSource)
                    return Unit
                }
                9 -> {
                    val dialogVisible = state as MutableState<Boolean>
                    dialogVisible.value = false
                    // The dialog closes and the attempt is logged before any branch, even when
                    // nothing is pending afterwards.
                    MapHelpers.logInfo(AppLogger.instance, "[AddDeviceScreen] Connect anyway to " + (extra as State<UniDevice?>).value?.name, LogCategory.General)
                    val selectedDevice = extra as State<UniDevice?>
                    val device = selectedDevice.value
                    val model = device?.model
                    // A device with a model but no lastSeen takes the full connect path: the
                    // pending device and Wi-Fi password are read, cleared in the store and passed
                    // to launchDeviceCoroutine in the store's scope. With no pending device this
                    // returns without refreshing.
                    if (model != null) {
                        val currentDevice = extra as State<UniDevice?>
                        val current = currentDevice.value
                        val lastSeen = current?.lastSeen
                        if (lastSeen == null) {
                            val deviceStore = owner as DevicesStateStore
                            val pending = deviceStore.pendingDevice
                            val pendingDevice = pending.value ?: return Unit
                            val wifiPassword = deviceStore.pendingWifiPassword
                            // Clearing before launching means a second invocation finds no pending
                            // device and starts nothing.
                            pending.value = null
                            deviceStore.pendingWifiPassword = ""
                            deviceStore.scope.launch { launchDeviceCoroutine(deviceStore, pendingDevice, wifiPassword) }
                            return Unit
                        }
                    }
                    // Any other selection (null device, no model, or a lastSeen value) only
                    // refreshes the pending device, again clearing it before the coroutine starts.
                    val refreshStore = owner as DevicesStateStore
                    val pendingFlow = refreshStore.pendingDevice
                    val refreshDevice = pendingFlow.value
                    if (refreshDevice != null) {
                        pendingFlow.value = null
                        refreshStore.scope.launch { RefreshDeviceCoroutine(refreshStore, refreshDevice) }
                    }
                    return Unit
                }
                10 -> {
                    // The dialog is hidden before the permission launcher opens the system
                    // request.
                    val dialogVisible = state as MutableState<Boolean>
                    dialogVisible.value = false
                    val launcher = owner as ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
                    val permissions = extra as Array<String>
                    launcher.launch(permissions)
                    return Unit
                }
                11 -> {
                    val firmwareStore = owner as FirmwareUpdateStore
                    val selectedRow = state as MutableState<FirmwareRowModel?>
                    // The firmware store is reset before the new row is stored as selected.
                    firmwareStore.reset()
                    val row = extra as FirmwareRowModel
                    selectedRow.value = row
                    return Unit
                }
                12 -> {
                    // Cases 12, 13 and 17 share one shape: store the chosen value from owner in
                    // state, then close the menu held in extra.
                    val sortState = state as MutableState<SortOrder>
                    val order = owner as SortOrder
                    sortState.value = order
                    val menuVisible = extra as MutableState<Boolean>
                    menuVisible.value = false
                    return Unit
                }
                13 -> {
                    val modeState = state as MutableState<DisplayMode>
                    val mode = owner as DisplayMode
                    modeState.value = mode
                    val menuVisible = extra as MutableState<Boolean>
                    menuVisible.value = false
                    return Unit
                }
                14 -> {
                    MapHelpers.logInfo(AppLogger.instance, "[UniOnboardingStartupRunner] onTerrainReady — unlocking", LogCategory.AppOnboarding)
                    // The shared BooleanRef makes completeStartup run at most once across every
                    // action holding the same ref, while onReady runs on each call.
                    val unlocked = owner as Ref.BooleanRef
                    if (!(unlocked.element as Boolean)) {
                        unlocked.element = true
                        OnboardingStartupRunner.completeStartup(state as OnboardingStartupRunner)
                    }
                    val onReady = extra as Function0<Unit>?
                    onReady?.invoke()
                    return Unit
                }
                15 -> {
                    // onSubmit runs first, and the password is read from state afterwards, so
                    // connect gets whatever value the state holds at that moment.
                    val onSubmit = owner as Function0<Unit>
                    onSubmit()
                    val passwordState = state as MutableState<String>
                    val password = passwordState.value
                    val wifiViewModel = extra as WifiViewModel
                    wifiViewModel.connect(password)
                    return Unit
                }
                16 -> {
                    val onClick = owner as Function0<Unit>
                    onClick()
                    val onDismiss = extra as Function0<Unit>
                    val scope = state as CoroutineScope
                    // The dismiss callback is not called here but handed to delayedDismissJob in
                    // the captured scope, so this returns before it runs.
                    scope.launch { delayedDismissJob(onDismiss) }
                    return Unit
                }
                17 -> {
                    val connectionState = state as MutableState<ConnectionState>
                    val connection = owner as ConnectionState
                    connectionState.value = connection
                    val menuVisible = extra as MutableState<Boolean>
                    menuVisible.value = false
                    return Unit
                }
                18 -> {
                    val loadState = state as MutableState<LoadState>
                    val scope = owner as CoroutineScope
                    // While the state is already Loading, calls do nothing, so a repeated tap
                    // during loading starts no second task.
                    val current = loadState.value
                    val loading = LoadState.Loading
                    if (current != loading) {
                        loadState.value = loading
                        val locationStore = extra as LocationStore
                        scope.launch { showSuccessThenIdleTask(locationStore, loadState) }
                    }
                    return Unit
                }
                19 -> {
                    val scope = owner as CoroutineScope
                    val releaseStore = extra as CatalogReleaseStore
                    val checking = state as MutableState<Boolean>
                    // Launches the update check with the checking flag and returns at once.
                    scope.launch { updateCheckCoroutine(releaseStore, checking) }
                    return Unit
                }
                20 -> {
                    val manifest = state as UniOfflineArticleManifest
                    val articleId = manifest.articleId
                    val tourType = extra as TourType
                    val articleStore = owner as OfflineArticleStore
                    // The article id comes from the manifest in state; whether a download happens
                    // is left to downloadIfNeeded.
                    articleStore.downloadIfNeeded(tourType, articleId)
                    return Unit
                }
                21 -> {
                    val tourType = owner as TourType
                    val manifest = extra as UniOfflineArticleManifest
                    val openedTour = state as MutableState<OpenedTour?>
                    val articleId = manifest.articleId
                    // Opening a tour replaces the whole OpenedTour value with a new one built from
                    // the tour type and the manifest's article id.
                    val tour = OpenedTour(tourType, articleId)
                    openedTour.value = tour
                    return Unit
                }
                22 -> {
                    val sending = state as MutableState<Boolean>
                    // The sending flag is raised before submit, and delayedStateLaunch runs on
                    // Dispatchers.Default with the same scope and flag; the analytics event is
                    // logged without waiting for either.
                    sending.value = true
                    val resetViewModel = owner as PasswordResetViewModel
                    resetViewModel.submit()
                    val scope = extra as CoroutineScope
                    scope.launch(Dispatchers.Default) { delayedStateLaunch(scope, sending) }
                    val tracker = AnalyticsTracker.instanceProvider.get()
                    AnalyticsTracker.logEvent(tracker, "user_forgotpassword_resend")
                    return Unit
                }
                23 -> {
                    val activityState = MainActivity.stateCode
                    val activity = owner as MainActivity
                    val activityViewModel = activity.getViewModel()
                    // The view model's visibility flag is posted false before the sheet hide is
                    // launched in the captured scope.
                    activityViewModel.sheetVisible.postValue(false)
                    val sheetState = extra as ModalBottomSheetState
                    val scope = state as CoroutineScope
                    scope.launch { hideSheet(sheetState) }
                    return Unit
                }
                24 -> {
                    val detailViewModel = owner as ObjectDetailViewModel
                    val sheetState = extra as ModalBottomSheetState
                    val scope = state as CoroutineScope
                    // Details load before the sheet hide is launched; the hide runs in the scope
                    // and this returns without waiting.
                    detailViewModel.loadDetails()
                    scope.launch { hideBottomSheet(sheetState) }
                    return Unit
                }
                25 -> {
                    val currentRating = extra as State<Int>
                    // Two ratings are read: the live rating in extra decides whether onLowRating
                    // runs, while previousRating from the view model drives analytics and the
                    // follow-up.
                    if (currentRating.value < 5) {
                        val onLowRating = owner as Function0<Unit>
                        onLowRating()
                    }
                    val ratingViewModel = state as RatingViewModel
                    val rating = ratingViewModel.previousRating.value
                    // A null rating or one outside 0..5 ends the action before any analytics
                    // event.
                    if (rating == null || rating < 0 || rating > 5) {
                        return Unit
                    }
                    val tracker = AnalyticsTracker.instanceProvider.get()
                    val params = Bundle()
                    params.putInt("rate", rating)
                    tracker.addDeviceInfo(params, "rating_onrate_validate")
                    // Example: previousRating 3 logs rate = 3 and opens the survey page through
                    // the application context; 5 logs rate = 5 and posts the share mode instead.
                    if (rating < 5) {
                        val surveyIntent = Intent("android.intent.action.VIEW").setData(Uri.parse("https://survey.example/rating"))
                        surveyIntent.addFlags(268435456)
                        val application = ValreVikApplication.Companion
                        AppContext.get().startActivity(surveyIntent)
                        return Unit
                    }
                    ratingViewModel.ratingMode.postValue(RatingAction.ShareOnAmazon)
                    return Unit
                }
                26 -> {
                    // Order: vibration tick, then the state callback, then the extra callback.
                    val context = owner as Context
                    vibrateTick(context)
                    val onFirst = state as Function0<Unit>
                    onFirst()
                    val onSecond = extra as Function0<Unit>
                    onSecond()
                    return Unit
                }
                27 -> {
                    val dragging = state as MutableState<Boolean>
                    dragging.value = false
                    val logger = AppLogger.instance
                    val offsetXState = owner as MutableFloatState
                    val offsetYState = extra as MutableFloatState
                    val offsetX = offsetXState.floatValue
                    // Offsets are rounded for the log only, e.g. 12.6 becomes 13 and -3.4 becomes
                    // -3; the float states themselves stay unchanged.
                    val roundedX = offsetX.roundToInt()
                    val offsetY = offsetYState.floatValue
                    val roundedY = offsetY.roundToInt()
                    MapHelpers.logDebug(
                        k_2.n("[PiP][DRAG_CANCEL] offset=(", roundedX, ", ", ")", roundedY),
                        LogCategory.AppUi)
                    return Unit
                }
                28 -> {
                    val mapState = owner as MapState
                    // The star-projected cast only checks that the listener is a two-argument
                    // function, not its parameter types.
                    val listener = state as Function2<*, *, *>
                    val delegate = mapState.mapDelegate
                    val binding = ListenerBinding(delegate, listener, extra)
                    // This case returns the new binding rather than Unit, so the caller must
                    // keep the result.
                    return binding
                }
                else -> {
                    // The pulse animation is launched on Dispatchers.Main in the captured scope,
                    // and saveFrame is called right after, without waiting for the animation.
                    val mainDispatcher = Dispatchers.Main
                    val scope = owner as CoroutineScope
                    val animatable = extra as Animatable<Float, AnimationVector1D>
                    scope.launch(mainDispatcher) { colorPulseAnimation(animatable) }
                    val photoViewModel = state as PhotoViewModel
                    photoViewModel.saveFrame()
                    return Unit
                }
            }
    }
}

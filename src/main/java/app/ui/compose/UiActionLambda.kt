/*
 * Packs many small Compose click and dismiss actions into one zero-argument function object, with
 * the integer opcode choosing which action runs. Each constructor stores its captured values in
 * four untyped slots: ctx, arg1, arg2 and arg3. invoke() switches on the opcode, casts those slots
 * back to the types that branch expects, and then does one of three things: updates Compose state,
 * calls view models or shared managers, or launches a job on a captured coroutine scope without
 * waiting for it. Which slot a constructor fills must match the cast in the branch for its opcode;
 * a mismatch shows up only as a ClassCastException when the action is invoked.
 */
package app.ui.compose

import app.discovery.AnalyticsTracker
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.TooltipState
import androidx.compose.material3.internal.BasicTooltipKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.core.content.ContextCompat
import articles.ArticleRef
import app.assistance.TerrestrialDataSizeLoader
import app.bluetooth.BluetoothScanViewModel
import callbacks.PlayerCallbackLambda
import catalog.ArticleViewModel
import app.status.CatalogFiltersManager
import catalogs.SortOption
import coverage.CoverageManager
import device.ConnectionState
import device.UniDevice
import app.devices.DevicesStateStore
import dialogs.DialogViewModel
import events.EventLogger
import explore.ExploreViewModel
import explore.FiltersViewModel
import explore.SortViewModel
import gallery.GalleryViewModel
import app.data.geo.UniLocation
import handlers.CallbackLambda
import handlers.NotificationLaunchJob
import java.io.BufferedReader
import java.io.InputStreamReader
import jobs.AnimatedStateLambda
import app.settings3.DeviceIdSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lab.LabViewModel
import layers.DayNightLayers
import layers.DayNightMode
import listeners.PlayerListener
import ui.buttons.LoadState
import app.location2.LocationSource
import app.location2.UniLocationManager
import app.ui.location.CameraFocusFromStateJob
import app.filelog.AppLogger
import app.filelog.LogCategory
import logging.logInfo
import logging.logWarning
import map.MapController
import media.PictureInfo
import media.PicturesManager
import app.data.metadata.UniCatalogReleaseConfig
import app.science.mission.RecordState
import app.science.mission.ScienceMissionViewModel
import app.navigation.SceneCoordinator
import notification.NotificationsManager
import objectjobs.SelectionResultJob
import objectpage.GoToRequest
import objects.CatalogSelection
import objects.Selection
import observation.ObservationUi
import observation.ReleaseCoroutine
import org.json.JSONObject
import app.poimap.AnimateCameraToLocation
import popups.PopupController
import app.science.ui.BottomSheetShowCoroutine
import screens.ScreenMode
import selection.SelectionController
import services.ServiceLocator
import settings.DownloadCoroutine
import settings.ErrorState
import settings.ToolbarState
import settings.UpdateAvailableState
import app.ui.navigation.HideSheetAndSetFlag
import sheets.SheetMode
import app.ui.navigation.ShowDefaultSheet
import app.ui.navigation.ShowSheetPlain
import slewing.SlewState
import app.storage3.BrowserMode
import app.storage3.UserPreferencesStore
import app.observation3.ObservationStore
import targets.TargetManager
import app.tour.EndReason
import tour.TourSession
import tracking.TrackingController
import ui.PlayerOptions
import youtube.PlayerChromeClient
import youtube.PlayerContainer

/**
 * Click and dismiss handlers shared by several Compose screens; [opcode] picks the action,
 * the other fields hold the values it captured.
 */
@Suppress("UNCHECKED_CAST")
class UiActionLambda : () -> Any? {
    /**
     * Selects the branch of invoke(). Any value outside 0 to 28 falls through to the else branch,
     * the float toggle.
     */
    @JvmField val opcode: Int
    /**
     * Usually the coroutine scope or main receiver of the action, but the branch for each opcode
     * decides the real type, such as a callback, a view model, a mode enum or an activity.
     */
    @JvmField val ctx: Any?
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?

    constructor(opcode: Int, state: MutableState<*>, otherState: MutableState<*>, first: Any?, second: Any?) {
        // This constructor puts the first MutableState in arg3 and the second in arg2, unlike the
        // next constructor, which puts its single state in arg3 and its third value in arg2.
        this.opcode = opcode
        ctx = first
        arg3 = state
        arg1 = second
        arg2 = otherState
    }

    /**
     * Used for opcodes whose branch reads one MutableState from arg3 and up to three other values
     * from ctx, arg1 and arg2.
     */
    constructor(opcode: Int, state: MutableState<*>, first: Any?, second: Any?, third: Any?) {
        this.opcode = opcode
        ctx = first
        arg1 = second
        arg3 = state
        arg2 = third
    }

    /**
     * Fixes the opcode at 6, the gallery delete action. The picture state goes to arg3 and the
     * Context to arg2, matching the casts in that branch.
     */
    constructor(pictureState: MutableState<*>, activity: Activity?, galleryViewModel: GalleryViewModel, context: Context) {
        opcode = 6
        arg3 = pictureState
        ctx = activity
        arg1 = galleryViewModel
        arg2 = context
    }

    /**
     * Fixes the opcode at 21. The dialog flag is cleared first, and the camera moves only if the
     * location state holds a value at click time.
     */
    constructor(dialogShown: MutableState<*>, location: State<*>, scope: CoroutineScope, mapController: MapController) {
        opcode = 21
        arg3 = dialogShown
        arg2 = location
        ctx = scope
        arg1 = mapController
    }

    /**
     * Fixes the opcode at 16, the forget-device action. onDone in arg3 runs after the device is
     * forgotten.
     */
    constructor(device: UniDevice, scope: CoroutineScope, store: DevicesStateStore, onDone: Function0<*>) {
        opcode = 16
        arg1 = device
        ctx = scope
        arg2 = store
        arg3 = onDone
    }

    /**
     * Generic positional constructor: the values fill ctx, arg1, arg2 and arg3 in order, with the
     * opcode passed last.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, opcode: Int) {
        this.opcode = opcode
        ctx = first
        arg1 = second
        arg2 = third
        arg3 = fourth
    }

    /**
     * This order differs from the generic constructor: the scope goes to ctx, the target to arg1,
     * the extra value to arg2 and the state to arg3.
     */
    constructor(target: Any?, scope: CoroutineScope, state: MutableState<*>, extra: Any?, opcode: Int) {
        this.opcode = opcode
        arg1 = target
        ctx = scope
        arg3 = state
        arg2 = extra
    }

    /**
     * Fixes the opcode at 11. The tooltip dismissal is delegated, and that delegate's return value
     * becomes the result of invoke().
     */
    constructor(onDismiss: Function0<*>, tooltipState: TooltipState, scope: CoroutineScope, state: MutableState<*>) {
        opcode = 11
        arg1 = onDismiss
        arg2 = tooltipState
        ctx = scope
        arg3 = state
    }

    /**
     * Fixes the opcode at 14. The selected location goes to arg2 and the fallback to arg1, so
     * branch 14 prefers the selected location.
     */
    constructor(scope: CoroutineScope, location: State<*>, fallbackLocation: State<*>, mapController: MapController) {
        opcode = 14
        ctx = scope
        arg2 = location
        arg1 = fallbackLocation
        arg3 = mapController
    }

    /**
     * Fixes the opcode at 17. The animatable and the scope are wrapped into an AnimatedStateLambda
     * that is handed to onAction.
     */
    constructor(onAction: Function1<*, *>, state: MutableState<*>, scope: CoroutineScope, animatable: Animatable<*, *>) {
        opcode = 17
        arg1 = onAction
        arg3 = state
        ctx = scope
        arg2 = animatable
    }

    /**
     * Runs the action picked by opcode. Every branch returns Unit except 11.
     */
    override fun invoke(): Any? {
        when (opcode) {
            // Starts the confirm job and then hides the dialog at once; launch does not wait, so
            // the flag is cleared before the job has necessarily run.
            0 -> {
                (ctx as CoroutineScope).launch(block = ConfirmActionJob(arg1 as DialogViewModel, arg2 as State<*>, null))
                (arg3 as MutableState<Boolean>).value = false
                return Unit
            }
            1 -> {
                val holder = UniLocationManager.instanceHolder
                // If location is unavailable, only the ctx callback runs. If it is available,
                // fine-location permission decides between selecting GPS and requesting the
                // permission.
                if (!(holder.requireValue() as UniLocationManager).isLocationAvailable()) {
                    (ctx as Function0<*>).invoke()
                } else if (ContextCompat.checkSelfPermission(arg1 as Context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    // 0 is the granted result of checkSelfPermission; only then is GPS chosen and
                    // the onboarding event logged before the arg2 callback.
                    UniLocationManager.selectSource(holder.requireValue() as UniLocationManager, LocationSource.GPS, true, 6)
                    AnalyticsTracker.logEvent(AnalyticsTracker.instanceProvider.get() as AnalyticsTracker, "onboarding_gps_auto")
                    (arg2 as Function0<*>).invoke()
                } else {
                    (arg3 as ManagedActivityResultLauncher<String, *>).launch("android.permission.ACCESS_FINE_LOCATION")
                }
                return Unit
            }
            2 -> {
                // Recording or Asking reopens the bottom sheet. Succeeded does nothing. Any other
                // value, null included, starts the mission.
                val rs = (arg3 as MutableState<RecordState?>).value
                if (rs != RecordState.Recording && rs != RecordState.Asking) {
                    if (rs != RecordState.Succeeded) {
                        (arg1 as ScienceMissionViewModel).startMission()
                    }
                } else {
                    (ctx as CoroutineScope).launch(block = BottomSheetShowCoroutine(arg2 as ModalBottomSheetState, null))
                }
                return Unit
            }
            3 -> {
                // The chosen mode is applied to the UI state and persisted before the chooser flag
                // is cleared.
                val mode = ctx as BrowserMode
                (arg3 as MutableState<BrowserMode>).value = mode
                (arg1 as UserPreferencesStore).saveBrowserPreference(mode)
                (arg2 as MutableState<Boolean>).value = false
                return Unit
            }
            4 -> {
                (arg3 as MutableState<Boolean>).value = false
                // The chooser is closed first, then the article is opened using the String in arg1
                // and the id of the ArticleRef.
                val id = (arg2 as ArticleRef).id
                (ctx as ArticleViewModel).openArticle(arg1 as String, id)
                return Unit
            }
            5 -> {
                val rawUrl = (ctx as LabViewModel).rawUrl
                // A null URL is replaced with a placeholder that fails the http check, so nothing
                // is copied.
                val value = rawUrl.value as String?
                if ((value ?: "???").startsWith("http")) {
                    AnalyticsTracker.logEvent(AnalyticsTracker.instanceProvider.get() as AnalyticsTracker, "lab_raw_url_copied")
                    val clip = ClipData.newPlainText("RAW Access link", rawUrl.value as CharSequence?)
                    // The clipboard service is looked up on the app context, and the null-safe
                    // call skips the copy if the service is missing. The haptic and the
                    // confirmation message follow either way.
                    ContextCompat.getSystemService(ServiceLocator.appContext(), ClipboardManager::class.java)?.setPrimaryClip(clip)
                    (arg1 as HapticFeedback).performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    val activity = arg2 as Activity?
                    if (activity != null) {
                        // The confirmation text goes to the arg3 callback only when an activity is
                        // present to resolve the string.
                        val text = activity.getString(2131888477)
                        (arg3 as (String) -> Any?).invoke(text)
                    }
                }
                return Unit
            }
            6 -> {
                val activity = ctx as Activity?
                val context = arg2 as Context
                // With no picture selected nothing happens. The analytics event is logged even if
                // no activity is available for the delete request.
                val info = (arg3 as State<PictureInfo?>).value
                if (info != null) {
                    EventLogger.log("gallery_delete", mapOf("picture_id" to info.id))
                    if (activity != null) {
                        AppLogger.logInfo("[Gallery] Requesting delete for picture ${info.id}", LogCategory.AppGallery)
                        val resolver = context.contentResolver
                        val ids = listOf(info.id)
                        // Completion callback passed to the pictures manager for this delete
                        // request.
                        val cb = CallbackLambda(22)
                        // The manager may be absent while the SDK is initializing; the request is
                        // then dropped with a warning instead of failing.
                        val manager = PicturesManager.holder.value as PicturesManager?
                        if (manager == null) {
                            logWarning("[UniPictureStore] delete dropped \u2014 PicturesManager not configured (SDK init window)", LogCategory.AppGallery)
                        } else {
                            try {
                                // Only IllegalArgumentException and SecurityException from the
                                // system are caught and logged; any other exception propagates out
                                // of invoke().
                                manager.delete(activity, resolver, ids, cb)
                            } catch (e: IllegalArgumentException) {
                                logWarning("[UniPictureStore] delete refused by the system: ${e.message}", LogCategory.AppGallery)
                            } catch (e: SecurityException) {
                                logWarning("[UniPictureStore] delete refused by the system: ${e.message}", LogCategory.AppGallery)
                            }
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val request = arg1 as GoToRequest
                val target = request.target
                val session = ctx as TourSession
                AppLogger.logInfo("[TourGoto] Tour ended from an object page GoTo ($target)", LogCategory.AppWhatsNew)
                // The tour is ended before either callback runs, so the GoTo request is handled
                // with no tour active.
                session.navigator.end(EndReason.EndForGoto)
                (arg2 as Function0<*>).invoke()
                (arg3 as (GoToRequest) -> Any?).invoke(request)
                return Unit
            }
            8 -> {
                (arg3 as MutableState<Boolean>).value = false
                // The controllers are fetched from the service locator on each click, not
                // captured.
                val targetManager = ServiceLocator.get(TargetManager::class.java) as TargetManager
                val selectionController = ServiceLocator.get(SelectionController::class.java) as SelectionController
                val selection = arg1 as Selection?
                val target = (selection as? CatalogSelection)?.target
                // Tracking and slewing stop only when the pick is a catalog selection whose target
                // differs from the current one. A non-catalog or null selection leaves them
                // running.
                if (target != null && !targetManager.isCurrentTarget(target.id)) {
                    (ServiceLocator.get(TrackingController::class.java) as TrackingController).stop()
                    SlewState.setActive(false)
                }
                targetManager.pendingSelection.value = false
                // The pending flag and the controller are reset before the result job is launched,
                // so the result callback sees a cleared selection state.
                selectionController.reset()
                (ctx as CoroutineScope).launch(block = SelectionResultJob(arg2 as (Selection?) -> Unit, selection, null))
                return Unit
            }
            // Sets up the player WebView and loads the player page. The listener and JavaScript
            // interfaces are registered before the page loads so its scripts can reach them.
            9 -> {
                val webView = (ctx as PlayerContainer).webView
                webView.listener = PlayerCallbackLambda(arg3 as PlayerListener, 26)
                val options = arg1 as PlayerOptions
                val settings = webView.settings
                settings.javaScriptEnabled = true
                settings.mediaPlaybackRequiresUserGesture = false
                settings.cacheMode = -1
                webView.addJavascriptInterface(webView.bridge, "YouTubePlayerBridge")
                webView.addJavascriptInterface(webView.callbacks, "YouTubePlayerCallbacks")
                val stream = webView.resources.openRawResource(2131820546)
                // use closes the raw resource stream. A read failure is rethrown as a
                // RuntimeException without the original cause.
                val html = stream.use {
                    try {
                        BufferedReader(InputStreamReader(it, "utf-8")).readLines().joinToString("\n")
                    } catch (e: Exception) {
                        throw RuntimeException("Can't parse HTML file.")
                    }
                }
                // A non-null id is inserted quoted as a string, for example 'abc'; a null id
                // becomes the bare word undefined.
                val videoId = arg2 as String?
                val page = html
                    .replace("<<injectedVideoId>>", if (videoId != null) "'$videoId'" else "undefined")
                    .replace("<<injectedPlayerVars>>", options.toString())
                // The base URL comes from the "origin" key of the options' parameters; org.json
                // getString throws if that key is missing.
                val origin = (options.parameters as JSONObject).getString("origin")
                webView.loadDataWithBaseURL(origin, page, "text/html", "utf-8", null)
                webView.webChromeClient = PlayerChromeClient(webView)
                return Unit
            }
            10 -> {
                // Two-digit zero-padded fields: hours 1, minutes 5 and seconds 9 give "01h 05m
                // 09s", which is passed to the ctx callback.
                val text = String.format(
                    "%02dh %02dm %02ds",
                    (arg1 as MutableIntState).intValue,
                    (arg2 as MutableIntState).intValue,
                    (arg3 as MutableIntState).intValue
                )
                (ctx as (String) -> Any?).invoke(text)
                return Unit
            }
            11 -> return BasicTooltipKt.a(arg1 as () -> Unit, arg2 as TooltipState, ctx as CoroutineScope, arg3 as MutableState<*>)
            12 -> {
                // A back action. It closes the observation controls if they are active, otherwise
                // returns to Main, and only when already on Main calls the arg1 callback.
                val active = ObservationUi.isActive(arg2 as State<*>)
                val obs = ctx as ObservationStore
                if (active) {
                    obs.controls?.close()
                } else {
                    // A null mode also differs from Main, so it leads to showScreen(Main).
                    val mode = (arg3 as State<*>).value as ScreenMode?
                    if (mode != ScreenMode.Main) {
                        obs.showScreen(ScreenMode.Main)
                    } else {
                        (arg1 as Function0<*>).invoke()
                    }
                }
                return Unit
            }
            // The store, arg3 and arg2 are passed to the release job in that order; the job runs
            // asynchronously.
            13 -> {
                (ctx as CoroutineScope).launch(
                    block = ReleaseCoroutine(arg1 as ObservationStore, arg3 as MutableState<*>, arg2 as MutableState<*>, null)
                )
                return Unit
            }
            14 -> {
                val selected = arg2 as State<UniLocation?>
                val fallback = arg1 as State<UniLocation?>
                // The selected location wins over the fallback. If both are null, fixed default
                // coordinates are used for each axis.
                val displayLat = (selected.value ?: fallback.value)?.latitude ?: 45.1885
                val displayLng = (selected.value ?: fallback.value)?.longitude ?: 5.7245
                (ctx as CoroutineScope).launch(block = AnimateCameraToLocation(arg3 as MapController, displayLat, displayLng, null))
                return Unit
            }
            15 -> {
                val state = arg3 as MutableState<Boolean>
                // The flag is written only when it is false, so repeated clicks do not rewrite it.
                if (!state.value) {
                    state.value = true
                }
                // Maps ordinals 0, 1 and 2 to Day, Night and Auto; any other ordinal throws.
                val cycleMode = when ((ctx as DayNightMode).ordinal) {
                    0 -> DayNightMode.Day
                    1 -> DayNightMode.Night
                    2 -> DayNightMode.Auto
                    else -> throw NoWhenBranchMatchedException()
                }
                // The layer alpha is updated before the callback receives the new mode.
                val newAlpha = DayNightLayers.alphaFor(cycleMode)
                (arg2 as MutableFloatState).floatValue = newAlpha
                (arg1 as (DayNightMode) -> Any?).invoke(cycleMode)
                return Unit
            }
            16 -> {
                val entry = arg1 as UniDevice
                val connection = entry.connection
                val store = arg2 as DevicesStateStore
                // The id is saved in a launched job only for a connected device with a live
                // connection. forget and onDone then run at once without waiting for that job.
                if (entry.state == ConnectionState.CONNECTED && connection != null) {
                    (ctx as CoroutineScope).launch(block = DeviceIdSaver(store, connection, entry, null))
                }
                store.forget(entry.id)
                (arg3 as Function0<*>).invoke()
                return Unit
            }
            17 -> {
                val state = arg3 as MutableState<LoadState>
                // The state is set to Loading before the caller receives the action that animates
                // it onward.
                state.value = LoadState.Loading
                val action = AnimatedStateLambda(ctx as CoroutineScope, state, arg2 as Animatable<*, *>, 2)
                (arg1 as (AnimatedStateLambda) -> Any?).invoke(action)
                return Unit
            }
            18 -> {
                (ctx as CoroutineScope).launch(
                    block = NotificationLaunchJob(arg1 as NotificationsManager, arg2 as Context, arg3 as PopupController, null)
                )
                return Unit
            }
            // Ignored while reloading. If a scan is running it is stopped through
            // LiveData.postValue, which delivers asynchronously; otherwise the arg1 callback gets
            // false.
            19 -> {
                val reloading = (arg2 as State<Boolean>).value
                if (!reloading) {
                    if ((arg3 as State<Boolean>).value) {
                        (ctx as BluetoothScanViewModel).scanning.postValue(false)
                    } else {
                        (arg1 as (Boolean) -> Any?).invoke(false)
                    }
                }
                return Unit
            }
            20 -> {
                val expanded = arg3 as MutableState<Boolean>
                // Toggles expansion. Collapsing also clears focus and resets both arg1 and arg2
                // states to null.
                expanded.value = !expanded.value
                if (!expanded.value) {
                    (ctx as FocusManager).clearFocus()
                    (arg1 as MutableState<Any?>).value = null
                    (arg2 as MutableState<Any?>).value = null
                }
                return Unit
            }
            21 -> {
                (arg3 as MutableState<Boolean>).value = false
                // The dialog flag is cleared even when there is no location to focus the camera
                // on.
                val targetLocation = (arg2 as State<UniLocation?>).value
                if (targetLocation != null) {
                    (ctx as CoroutineScope).launch(block = CameraFocusFromStateJob(arg1 as MapController, targetLocation, null))
                }
                return Unit
            }
            22 -> {
                val firstValue = arg3 as MutableState<Double?>
                // Nothing happens unless both values are set; the !! below relies on these checks.
                if (firstValue.value != null) {
                    val secondValue = arg2 as MutableState<Double?>
                    if (secondValue.value != null) {
                        (ctx as FocusManager).clearFocus()
                        (arg1 as (Double, Double) -> Any?).invoke(firstValue.value!!, secondValue.value!!)
                    }
                }
                return Unit
            }
            23 -> {
                val holder = UniLocationManager.instanceHolder
                // Same flow as opcode 1, but without the analytics event; on success it refreshes
                // the explore location instead of calling a callback.
                if (!(holder.requireValue() as UniLocationManager).isLocationAvailable()) {
                    (ctx as Function0<*>).invoke()
                } else {
                    val perm = ContextCompat.checkSelfPermission(arg1 as Context, "android.permission.ACCESS_FINE_LOCATION")
                    val permLauncher = arg3 as ManagedActivityResultLauncher<String, *>
                    // Any result other than granted, 0, leads to a permission request.
                    if (perm == -1) {
                        permLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
                    } else if (perm != 0) {
                        permLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
                    } else {
                        UniLocationManager.selectSource(holder.requireValue() as UniLocationManager, LocationSource.GPS, false, 14)
                        (arg2 as ExploreViewModel).refreshLocation()
                    }
                }
                return Unit
            }
            24 -> {
                val toolbarState = arg3 as MutableState<ToolbarState>
                // Acts only when an update is offered; other toolbar states ignore the click.
                if (toolbarState.value is UpdateAvailableState) {
                    val coverage = arg1 as CoverageManager
                    // Without a release configuration the toolbar shows an error instead of
                    // starting the download.
                    val assetCfg = coverage.releaseConfig.value as UniCatalogReleaseConfig?
                    if (assetCfg == null) {
                        toolbarState.value = ErrorState("Configuration not available")
                    } else {
                        (ctx as CoroutineScope).launch(
                            block = DownloadCoroutine(coverage, assetCfg, toolbarState, arg2 as MutableState<*>, null)
                        )
                    }
                }
                return Unit
            }
            // The flag is cleared first, then the data-size loader is launched on the scope.
            25 -> {
                (arg3 as MutableState<Boolean>).value = false
                (ctx as CoroutineScope).launch(
                    block = TerrestrialDataSizeLoader(arg1 as SceneCoordinator, arg2 as MutableLongState, null)
                )
                return Unit
            }
            // The sheet state, arg3 and arg2 are passed to the hide job in that order.
            26 -> {
                (ctx as CoroutineScope).launch(
                    block = HideSheetAndSetFlag(arg1 as ModalBottomSheetState, arg3 as MutableState<*>, arg2 as MutableState<*>, null)
                )
                return Unit
            }
            27 -> {
                (arg3 as MutableState<SheetMode>).value = SheetMode.WITSFilters
                val sf = arg1 as FiltersViewModel
                val activeFilters = (CatalogFiltersManager.instanceProvider.get() as CatalogFiltersManager).activeFilters
                // The view model gets the active filters, and a copy made by toList is posted, so
                // the posted list is a separate list object.
                sf.filters = activeFilters
                sf.filtersLiveData.postValue(activeFilters.toList())
                (ctx as CoroutineScope).launch(block = ShowDefaultSheet(arg2 as ModalBottomSheetState, null))
                return Unit
            }
            28 -> {
                (arg3 as MutableState<SheetMode>).value = SheetMode.WITSSorts
                val sv = arg1 as SortViewModel
                val ordinal = (CatalogFiltersManager.instanceProvider.get() as CatalogFiltersManager).sortMode.ordinal
                val sortLiveData = sv.sortLiveData
                // Maps the sort mode by position in SortOption. An ordinal with no matching
                // option, for example 10 when there are fewer options, falls back to RECOMMENDED.
                val option = SortOption.values().getOrNull(ordinal)
                sortLiveData.postValue(option ?: SortOption.RECOMMENDED)
                (ctx as CoroutineScope).launch(block = ShowSheetPlain(arg2 as ModalBottomSheetState, null))
                return Unit
            }
            else -> {
                (arg3 as MutableState<Boolean>).value = true
                val cur = arg1 as MutableState<Float>
                val other = arg2 as MutableState<Float>
                // Toggles between 1.0 and the other value. With other at 0.5, cur 1.0 becomes 0.5
                // and changed is false; cur 0.5 becomes 1.0 and changed is true.
                cur.value = if (cur.value == 1.0f) other.value else 1.0f
                val changed = cur.value != other.value
                (ctx as (Boolean, Float) -> Any?).invoke(changed, cur.value)
                // Every branch but 11 returns Unit, so callers can ignore the result.
                return Unit
            }
        }
    }
}

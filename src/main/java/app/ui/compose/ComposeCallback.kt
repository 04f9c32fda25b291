package app.ui.compose

import A3.JsonConfigFactory
import A8.WatchLaterStore
import E7.ScrollIntoViewSuspend
import E8.PlaybackHandle
import app.catalog.CatalogStore
import H6.FirmwareControlTakeover
import I8.EffectDisposer
import I8.LifecycleHandler
import app.logging.MapHelpers
import L4.DeviceNameViewModel
import M5.CommandService
import Q8.CatalogSearchResult
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.devices.DevicesStateStore
import app.onboarding3.DeferredAction
import device.UniDevice
import addDevice.ConnectSource
import addDevice.WifiWaiter
import app.settings3.ServerToggleTask
import kotlin.jvm.internal.Ref
import app.home.SearchResultSelector
import app.render.QuaratorSurfaceView
import app.render.SceneCallback
import app.render.SceneEventHandler
import app.render.SceneReadyCallback
import app.render.ViewAction
import app.navigation.SceneCoordinator
import app.navigation.SceneDataLoaded
import app.navigation.SceneViewReady
import app.favorites.FavoritesStore
import android.content.Context
import android.net.wifi.WifiManager
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Колбэк с одним аргументом; поведение выбирается по [kind].
 */
class ComposeCallback : Function1<Any?, Any?> {
    /**
     * Each constructor fixes kind, and kind decides which type invoke expects in each of the five
     * slots. The same slot holds different things for different kinds.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(
        deviceState: MutableState<*>,
        sourceState: MutableState<*>,
        devicesStore: DevicesStateStore,
        wifiManager: WifiManager,
        scope: CoroutineScope,
    ) {
        // For kind 8 the scope goes in second, and the two pending states go in first and third.
        kind = 8
        first = deviceState
        third = sourceState
        fourth = devicesStore
        fifth = wifiManager
        second = scope
    }

    /**
     * onFirst is stored in fourth and onSecond in third. Kind 1 reads fourth before third, so
     * LazyItemContent still gets them in parameter order.
     */
    constructor(
        items: State<*>,
        store: WatchLaterStore,
        onFirst: (Any?) -> Any?,
        onSecond: (Any?) -> Any?,
        action: () -> Any?,
    ) {
        kind = 1
        first = items
        second = store
        fourth = onFirst
        third = onSecond
        fifth = action
    }

    /**
     * Slot types are not checked here. A mismatch with what invoke casts for this kind only fails
     * as a ClassCastException when invoke runs.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    constructor(
        items: List<*>,
        scope: CoroutineScope,
        catalogStore: CatalogStore,
        callback: (Any?) -> Any?,
        favoritesStore: FavoritesStore,
    ) {
        kind = 0
        first = items
        second = scope
        third = catalogStore
        fourth = callback
        fifth = favoritesStore
    }

    constructor(
        scope: CoroutineScope,
        catalogStore: CatalogStore,
        focusHandler: Ref.ObjectRef<Any?>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
    ) {
        kind = 10
        second = scope
        third = catalogStore
        first = focusHandler
        fourth = firstState
        fifth = secondState
    }

    constructor(scope: CoroutineScope, first: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        second = scope
        this.first = first
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Most kinds return Unit. Kind 5 returns the disposer, kind 7 returns the adapter result, and
     * kind 11 returns the created view.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                val keyFactory = JsonConfigFactory(3)
                // The same list drives the item count, the key lambda, the content-type accessor
                // and the item content, so all four index the same items.
                val items = first as List<*>
                scope.items(
                    items.size,
                    CallbackLambda(0, keyFactory, items),
                    ListItemAccessor(items, 0),
                    composableLambdaInstance(
                        802480018,
                        true,
                        LazyItemContent(
                            items,
                            second as CoroutineScope,
                            third as CatalogStore,
                            fourth as (Any?) -> Any?,
                            fifth as FavoritesStore
                        )
                    )
                )
                return Unit
            }
            1 -> {
                val scope = p1 as LazyListScope
                // The state is read on every invocation, so each run of the list content takes a
                // fresh snapshot of the items.
                val items = (first as State<*>).value as List<*>
                val keyFactory = JsonConfigFactory(10)
                scope.items(
                    items.size,
                    CallbackLambda(3, keyFactory, items),
                    ListItemAccessor(items, 2),
                    composableLambdaInstance(
                        802480018,
                        true,
                        LazyItemContent(
                            items,
                            second as WatchLaterStore,
                            fourth as (Any?) -> Any?,
                            third as (Any?) -> Any?,
                            fifth as () -> Any?
                        )
                    )
                )
                return Unit
            }
            2 -> {
                val state = p1 as FocusState
                (first as MutableState<Boolean>).value = state.isFocused
                // Every focus change updates the flag, but scrolling into view starts only when
                // focus is gained.
                if (state.isFocused) {
                    (second as CoroutineScope).launch(
                        block = ScrollIntoViewSuspend(
                            third as BringIntoViewRequester,
                            fourth as Density,
                            fifth as ScrollState,
                            null
                        )
                    )
                }
                return Unit
            }
            3 -> {
                val serialNumber = p1 as String
                (second as CoroutineScope).launch(
                    block = FirmwareControlTakeover(
                        first as CommandService,
                        serialNumber,
                        third as () -> Any?,
                        fourth as MutableState<*>,
                        fifth as MutableState<*>,
                        null
                    )
                )
                return Unit
            }
            4 -> {
                val scope = p1 as GraphicsLayerScope
                // Пока слой скрыт и не закреплён, альфа равна нулю.
                scope.alpha =
                    if (!((second as MutableState<*>).value as Boolean) || ((third as State<*>).value as Boolean)) {
                        // A non-null fourth value overrides the fade and uses fifth directly.
                        // Otherwise alpha fades linearly: a first value of 0.225 gives 1 -
                        // 0.225/0.45 = 0.5, values from 0.45 up give 0, and negative values clamp
                        // to 1.
                        if ((fourth as State<*>).value != null) {
                            ((fifth as State<*>).value as Number).toFloat()
                        } else {
                            (1.0f - ((first as State<*>).value as Number).toFloat() / 0.45f).coerceIn(0.0f, 1.0f)
                        }
                    } else {
                        0.0f
                    }
                return Unit
            }
            5 -> {
                val player = second as ExoPlayer
                val observer = LifecycleHandler(player, third as MutableState<*>, fourth as MutableState<*>, 0)
                val owner = first as LifecycleOwner
                // The observer is registered before the disposer is built, and the disposer
                // receives the same owner and observer.
                owner.lifecycle.addObserver(observer)
                return EffectDisposer(owner, observer, player, fifth as PlaybackHandle, 0)
            }
            6 -> {
                // Submission needs third set and both fourth and fifth clear. The keyboard is
                // hidden either way, and a null controller skips only the hide.
                if ((third as MutableState<*>).value as Boolean &&
                    !((fourth as MutableState<*>).value as Boolean) &&
                    !((fifth as MutableState<*>).value as Boolean)
                ) {
                    (first as DeviceNameViewModel).submit()
                }
                (second as SoftwareKeyboardController?)?.hide()
                return Unit
            }
            7 -> {
                val request = p1 as LegacyTextInputMethodRequest
                return AndroidLegacyPlatformTextInputServiceAdapter.a(
                    first as TextFieldValue,
                    second as AndroidLegacyPlatformTextInputServiceAdapter,
                    third as ImeOptions,
                    fourth as (Any?) -> Any?,
                    fifth as (Any?) -> Any?,
                    request
                )
            }
            8 -> {
                val deviceState = first as MutableState<UniDevice?>
                val device = deviceState.value
                val sourceState = third as MutableState<ConnectSource?>
                val source = sourceState.value
                // Both states are cleared before the null check, so a stored device and source
                // pair is consumed at most once even if this fires again.
                deviceState.value = null
                sourceState.value = null
                if (device != null && source != null) {
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "[AddDeviceScreen] Back from the WiFi panel, resuming the connection to " + device.name,
                        LogCategory.General
                    )
                    val resume = DeferredAction(device, source, fourth as DevicesStateStore, 8)
                    val wifiManager = fifth as WifiManager
                    // Enabled Wi-Fi resumes at once, and an enabling radio is awaited in the
                    // scope. In any other Wi-Fi state the pair is dropped without resuming.
                    if (wifiManager.isWifiEnabled) {
                        resume.invoke()
                    } else if (wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLING) {
                        (second as CoroutineScope).launch(block = WifiWaiter(wifiManager, resume, null))
                    }
                }
                return Unit
            }
            9 -> {
                val enabled = p1 as Boolean
                val busyState = first as MutableState<Boolean>
                // The busy flag blocks overlapping toggles. Values that arrive while a task is
                // running are ignored, not queued.
                if (!busyState.value) {
                    busyState.value = true
                    val valueState = third as MutableState<Boolean>
                    // The new value is shown before the task runs. The task receives both states
                    // so it can update them when it finishes.
                    valueState.value = enabled
                    (second as CoroutineScope).launch(
                        block = ServerToggleTask(
                            enabled,
                            fourth as (Any?) -> Any?,
                            fifth as (Any?) -> Any?,
                            valueState,
                            busyState,
                            null
                        )
                    )
                }
                return Unit
            }
            10 -> {
                val result = p1 as CatalogSearchResult
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[Home] Search result selected: " + result.displayName,
                    LogCategory.AppQuaratorSelection
                )
                (second as CoroutineScope).launch(
                    block = SearchResultSelector(
                        third as CatalogStore,
                        result,
                        first as Ref.ObjectRef<Any?>,
                        fourth as MutableState<*>,
                        fifth as MutableState<*>,
                        null
                    )
                )
                return Unit
            }
            11 -> {
                // The argument is only type-checked; the view is built from the Context in first.
                p1 as Context
                val coordinator = second as SceneCoordinator
                val view = QuaratorSurfaceView(first as Context, coordinator.renderer, third as String)
                (fourth as MutableState<Any?>).value = view
                view.setRendering((fifth as State<*>).value as Boolean)
                view.setOnInteractionStateChanged(SceneEventHandler(coordinator, 0))
                view.setOnPhotoTapIntercept(SceneCallback(coordinator, 1))
                view.setOnPhotoDoubleTapIntercept(SceneCallback(coordinator, 2))
                view.setOnObjectTapped(SceneEventHandler(coordinator, 1))
                view.setOnObjectDoubleTapped(SceneEventHandler(coordinator, 2))
                view.setOnViewReady(SceneReadyCallback(coordinator, 0))
                view.setOnFrameDemandEvaluated(SceneCallback(coordinator, 0))
                // The coordinator's actions are bound to this view, so building a new view
                // replaces them.
                coordinator.primaryViewAction = ViewAction(view, 0)
                coordinator.secondaryViewAction = ViewAction(view, 1)
                return view
            }
            else -> {
                val view = p1 as QuaratorSurfaceView
                view.setRendering((second as State<*>).value as Boolean)
                view.setEnabled((third as State<*>).value as Boolean)
                // The switch to SceneViewReady happens only when data has loaded and the fifth
                // state is non-null. Rendering and enabled flags are reapplied on every update
                // regardless.
                if ((fourth as State<*>).value is SceneDataLoaded && (fifth as State<*>).value != null) {
                    MapHelpers.log(
                        "[BGFXComposeView] DataLoaded \u2014 waiting for markViewReady() to flush",
                        LogCategory.AppQuaratorRenderer
                    )
                    (first as SceneCoordinator).loadState.value = SceneViewReady
                }
                return Unit
            }
        }
    }
}

/*
 * Dispatches a one-argument callback to one of many behaviours picked by selector, using the two
 * values captured at construction plus the argument given at call time. Most branches cast their
 * inputs to concrete types and then either forward to a helper or run a short inline action, such
 * as clearing a pending request, launching a coroutine, building a video TextureView or
 * registering a receiver. Branches that receive a DisposableEffectScope return an object built
 * from the captured values, as an effect body must. A selector paired with the wrong captured
 * values or input fails with ClassCastException at the first cast whose class does not match.
 */
package androidx.compose.animation.core

import app.widgets.DisposableEffectHandle
import app.onboarding2.OneShot
import galbetec.ui.components.LazyListItemRenderer
import app.observation3.ObservationStore
import app.observation3.VideoStreamManager
import envision.EnvisionControlStore
import app.devices.DevicesStateStore
import app.onboarding3.VideoSurfaceListener
import app.onboarding3.VideoPlayerListener
import app.bodies.query.ObjectPicture
import app.bodies.query.CatalogRepository
import app.bodies.query.ObjectTypeFilter
import app.search.ComposableContent
import addDevice.setFlagValue
import app.layers.QuaratorLayerCallbacks
import app.ui.maps.CameraBoundsTask
import maps.MapItem
import mapview.MapController
import app.home.NoOpDisposable
import app.home.SwitchLambda
import app.home.ComposeViewHolder
import app.home.OverlayState
import app.home.PipSurfaceListener
import app.bluetooth.password.BluetoothStateReceiver
import app.bluetooth.password.HubComposableSingletons
import app.bluetooth.WifiViewModel
import app.bluetooth.NetworkConfig
import location.DeviceLocationManager
import positioning.LocationPreferences
import app.location2.LocationSource
import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import logging.logDebug
import logging.logInfo
import app.clusters.Cluster
import geo.BoundsBuilder
import app.discovery.AnalyticsTracker
import app.ui.compose.ListItemAccessor
import lists.ListContentTypeAccessor
import app.ui.compose.CallbackLambda
import follow.FollowScope
import model.TelescopeDevice
import app.flow.transform.ImageState
import app.flow.transform.ErrorState
import catalogui.CatalogUiM
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore
import com.google.android.gms.maps.model.LatLngBounds
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.contextmenu.d
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.serialization.a
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.media3.exoplayer.ExoPlayer
import androidx.savedstate.serialization.SavedStateConfiguration
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.serialization.KSerializer
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcel
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

/**
 * selector fixes the branch for the whole life of the instance, and captured0 and captured1 are
 * read-only, so one instance always performs the same action.
 */
class n(
    val selector: Int,
    val captured0: Any?,
    val captured1: Any?
) : Function1<Any?, Any?> {
    /**
     * Side-effect branches return Unit, but some return a value the caller uses: a TextureView, a
     * String label, true, or an effect object.
     */
    override fun invoke(input: Any?): Any? =
        when (selector) {
            // Branches 0 to 8 and 20 only cast and forward, so the argument order must match each
            // helper's parameters; the order differs per branch, for example branch 8 puts the
            // captured command before the processor.
            0 -> e(
                captured0 as Transition<Any>,
                captured1 as Transition.TransitionAnimationState<Any, AnimationVector>,
                input as DisposableEffectScope
            )
            1 -> d(
                captured0 as Function0<Unit>,
                captured1 as ContextMenuState,
                input as Offset
            )
            2 -> Recomposer.c(
                captured0 as Recomposer,
                captured1 as Throwable,
                input as Throwable
            )
            // Here and in branch 4 the input is passed on without a cast, so any value reaches the
            // helper.
            3 -> Recomposer.f(
                captured0 as ControlledComposition,
                captured1 as MutableScatterSet<Any>,
                input
            )
            4 -> Operations.a(
                captured0 as Operations,
                captured1 as String,
                input
            )
            5 -> `SnapshotStateList$Companion$CREATOR$1`.a(
                captured0 as Parcel,
                captured1 as ClassLoader,
                input as Int
            )
            6 -> FontFamilyResolverImpl.a(
                captured0 as FontFamilyResolverImpl,
                captured1 as TypefaceRequest,
                input as Function1<Any?, TypefaceResult>
            )
            7 -> TypefaceRequestCache.a(
                captured0 as TypefaceRequestCache,
                captured1 as TypefaceRequest,
                input as TypefaceResult
            )
            8 -> EditProcessor.a(
                captured0 as EditCommand,
                captured1 as EditProcessor,
                input as EditCommand
            )
            // The === test compares identity, so a newer Deferred stored after this callback was
            // built is left alone. A null captured request clears the field only if the field is
            // already null.
            9 -> {
                val store = captured0 as EnvisionControlStore
                val request = captured1 as Deferred<*>?
                // Forget the request only if it is still the one in flight
                if (store.pendingRequest === request) {
                    store.pendingRequest = null
                }
                Unit
            }
            // The boolean state is set to false before the item is resolved, so it is cleared even
            // when toCelestialObject returns null and nothing is opened.
            10 -> {
                val catalogItem = input as SkyObject
                (captured0 as MutableState<Any?>).value = false
                val target = catalogItem.toCelestialObject()
                if (target != null) {
                    (captured1 as ObservationStore).openObject(target)
                }
                Unit
            }
            // Each call creates a new TextureView from the given Context and adds another
            // VideoPlayerListener to the same captured ExoPlayer. VideoSurfaceListener gets the
            // player and this view.
            11 -> {
                val view = TextureView(input as Context)
                val player = captured0 as ExoPlayer
                view.surfaceTextureListener = VideoSurfaceListener(player, view)
                player.addListener(VideoPlayerListener(view, captured1 as MutableState<Any?>))
                view
            }
            12 -> {
                val scope = input as FollowScope
                // Ordinal 0 picks captured0 and ordinal 1 picks captured1; any higher ordinal
                // throws NoWhenBranchMatchedException, and a label that is not a String fails the
                // cast below.
                val label = when (scope.ordinal) {
                    0 -> captured0
                    1 -> captured1
                    else -> throw NoWhenBranchMatchedException()
                }
                label as String
            }
            // The caller supplies the connection, and the repository's insert adapter writes the
            // whole captured ObjectPicture array through it.
            13 -> {
                val connection = input as SQLiteConnection
                (captured0 as CatalogRepository).insertAdapter.insert(connection, captured1 as Array<ObjectPicture>)
                Unit
            }
            14 -> {
                // The input is the location-permission result. When granted, the captured flag is
                // set to true. When denied, the system Wi-Fi settings panel is started from
                // captured0's Context instead, and the flag is left unchanged.
                if (input as Boolean) {
                    AppLogger.logInfo("[AddDeviceScreen] FINE_LOCATION granted, opening WiFi picker", LogCategory.General)
                    setFlagValue(captured1 as MutableState<Any?>, true)
                } else {
                    AppLogger.logInfo(
                        "[AddDeviceScreen] FINE_LOCATION denied, falling back to native WiFi panel",
                        LogCategory.General
                    )
                    val intent = Intent("android.settings.panel.action.WIFI")
                    (captured0 as Context).startActivity(intent)
                }
                Unit
            }
            15 -> {
                // Only the type of the scope is checked. The returned object is built from the
                // captured callbacks and state.
                input as DisposableEffectScope
                DisposableEffectHandle(5, captured0 as QuaratorLayerCallbacks, captured1 as MutableState<Any?>)
            }
            16 -> {
                val enabled = input as Boolean
                // The input boolean is the only value taken from the call. It fills one slot in
                // the long positional copyWith argument list, so that list must keep the exact
                // order of copyWith's parameters.
                val updated = TelescopeDevice.copyWith(
                    captured0 as TelescopeDevice, null, null, null, false, false, null, null, null, null, null, null, null,
                    null, null, false, false, false, null, null, null, null, false, enabled, null, -1, 5
                )
                val store = captured1 as DevicesStateStore
                // The store is updated first, and then the same updated copy is published on
                // deviceUpdates.
                store.updateDevice(updated)
                store.deviceUpdates.publish(updated)
                Unit
            }
            17 -> {
                val cluster = input as Cluster
                // South starts at +infinity and north at -infinity, so a minimum and maximum over
                // the item latitudes replace both on the first item. For items at latitudes 10 and
                // 20 the result is south 10 and north 20.
                val builder = BoundsBuilder()
                builder.south = Double.POSITIVE_INFINITY
                builder.north = Double.NEGATIVE_INFINITY
                builder.west = Double.NaN
                builder.east = Double.NaN
                for (item in cluster.items as Collection<MapItem>) {
                    builder.include(item.position)
                }
                val bounds: LatLngBounds = builder.build()
                val task = CameraBoundsTask(captured1 as MapController, bounds, null)
                (captured0 as CoroutineScope).launch(block = task)
                true
            }
            // One ComposeView overlay is shared by each root ViewGroup across all effects under
            // it, with the holders kept in the shared OverlayState.overlays map. If rootView is
            // not a ViewGroup, the branch returns a no-op object and counts nothing.
            18 -> {
                input as DisposableEffectScope
                val anchor = captured0 as View
                val group = anchor.rootView as? ViewGroup
                if (group == null) {
                    NoOpDisposable()
                } else {
                    val overlays = OverlayState.overlays
                    var holder = overlays[group]
                    if (holder == null) {
                        // incrementAndGet gives each newly created overlay a distinct id. Later
                        // effects on the same root reuse the stored holder and get no new id.
                        val windowId = OverlayState.windowCounter.incrementAndGet()
                        // MutableStateFlow.update applies the addition atomically and retries on
                        // contention, so concurrent effects do not lose each other's ids.
                        OverlayState.openWindowIds.update { it + windowId }
                        logDebug(
                            "[FloatingOverlay] Window $windowId allows the floating button (" +
                                "${OverlayState.openWindowIds.value.size} open)",
                            LogCategory.AppPresentation
                        )
                        val view = ComposeView(anchor.context)
                        // Linking to the captured CompositionContext lets the overlay's content
                        // see its parent's composition locals. DisposeOnDetachedFromWindow
                        // disposes that composition when the view leaves the window.
                        view.setParentCompositionContext(captured1 as CompositionContext)
                        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
                        view.setContent(composableLambdaInstance(-1483295883, true, ComposableContent(windowId, 12)))
                        // LayoutParams(-1, -1) is MATCH_PARENT for both width and height, so the
                        // overlay covers the whole root.
                        group.addView(view, ViewGroup.LayoutParams(-1, -1))
                        holder = ComposeViewHolder(view, windowId)
                        overlays[group] = holder
                    }
                    val viewHolder = holder as ComposeViewHolder
                    // refCount rises on every call, including the call that created the holder, so
                    // a new holder ends at 1. The returned object keeps both the holder and the
                    // root.
                    viewHolder.refCount++
                    DisposableEffectHandle(7, viewHolder, group)
                }
            }
            19 -> {
                // Similar to branch 11, but no player listener is added. Only the surface listener
                // is attached, and it gets the view, the stream manager and the state.
                val view = TextureView(input as Context)
                view.surfaceTextureListener = PipSurfaceListener(
                    view,
                    captured0 as VideoStreamManager,
                    captured1 as MutableState<Any?>
                )
                view
            }
            20 -> a(
                captured0 as KSerializer<Any?>,
                captured1 as SavedStateConfiguration,
                input as Bundle
            )
            21 -> {
                input as DisposableEffectScope
                val filter = IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
                val context = captured0 as Context
                val receiver = captured1 as BluetoothStateReceiver
                // The receiver is registered each time the effect runs. The returned object keeps
                // the same context and receiver instance, which is the pair
                // Context.unregisterReceiver requires.
                context.registerReceiver(receiver, filter)
                DisposableEffectHandle(8, context, receiver)
            }
            22 -> {
                val scope = input as LazyListScope
                scope.item(content = HubComposableSingletons.header)
                // The State value is read once here, so the header, one item per network and the
                // footer all come from the list as it is at this call.
                val networks = (captured0 as State<List<NetworkConfig>>).value
                val keySelector = SwitchLambda(15)
                // size, the key accessor and the content-type accessor all take the same list, so
                // they agree on every index.
                val size = networks.size
                val key = ListItemAccessor(24, keySelector, networks)
                val contentType = ListContentTypeAccessor(networks, 14)
                val viewModel = captured1 as WifiViewModel
                scope.items(
                    size, key, contentType,
                    composableLambdaInstance(802480018, true, LazyListItemRenderer(networks, viewModel, 1))
                )
                scope.item(content = HubComposableSingletons.footer)
                Unit
            }
            23 -> {
                val result = input as TextLayoutResult
                val maxIntrinsicWidth = result.multiParagraph.maxIntrinsicWidth
                // maxIntrinsicWidth is in pixels, and the captured Density converts it to Dp.
                val width = (captured0 as Density).toDp(maxIntrinsicWidth)
                val state = captured1 as MutableState<Dp?>
                // A null current value, as on the first layout, is always written. Otherwise, if
                // 120.3 is stored and 120.6 is measured, the difference of 0.3 is ignored, while
                // 121.0 differs by 0.7 and replaces it, so small jitter does not rewrite the
                // state.
                val current = state.value
                // Only update when the width changed noticeably
                if (current == null || abs(width.value - current.value) > 0.5f) {
                    state.value = width
                }
                Unit
            }
            24 -> {
                val connected = input as Boolean
                // The analytics event is sent first and reports success or failure from the same
                // boolean that is posted below.
                AnalyticsTracker.track(
                    AnalyticsTracker.instanceHolder.get() as AnalyticsTracker,
                    if (connected) "bt_connect_wifi_success" else "bt_connect_wifi_fail"
                )
                val length = (captured0 as String).length
                val viewModel = captured1 as WifiViewModel
                // The saved-network event is posted only when captured0 has at least one
                // character. isConnecting is reset to false on both outcomes before the result is
                // posted wrapped in OneShot.
                if (length > 0) {
                    viewModel.savedNetworkEvent.postValue(OneShot(viewModel.pendingNetwork))
                }
                viewModel.isConnecting.postValue(false)
                viewModel.connectionResult.postValue(OneShot(connected))
                Unit
            }
            25 -> {
                input as DisposableEffectScope
                // The environment string is logged each time the effect starts. The captured
                // function is not run here; it is placed into the returned object instead.
                logDebug("[SkyWindowMiniSheet] Opened - environment: " + (captured0 as String), LogCategory.AppSkywindow)
                CallbackLambda(captured1 as Function0<Unit>, 9)
            }
            // The captured filter and the toggled boolean are forwarded to the captured callback,
            // and its Unit result is returned.
            26 -> (captured0 as Function2<ObjectTypeFilter, Boolean, Unit>).invoke(
                captured1 as ObjectTypeFilter,
                input as Boolean
            )
            27 -> {
                val granted = input as Boolean
                val manager = captured0 as DeviceLocationManager
                // Both outcomes set the location source before calling refresh. Only on denial is
                // the captured callback invoked, and it runs after the refresh.
                if (granted) {
                    (LocationPreferences.instanceHolder.getInstance() as LocationPreferences).updateSource(LocationSource.GPS)
                    manager.refresh()
                } else {
                    (LocationPreferences.instanceHolder.getInstance() as LocationPreferences)
                        .updateSource(LocationSource.NOT_CONFIGURED)
                    manager.refresh()
                    (captured1 as Function0<Unit>).invoke()
                }
                Unit
            }
            28 -> {
                val state = input as ImageState
                // Only an ErrorState starts work. The CatalogUiM task runs on Dispatchers.IO in
                // the captured scope with the captured state, and any other image state does
                // nothing.
                if (state is ErrorState) {
                    val io = Dispatchers.IO
                    val task = CatalogUiM(captured1 as MutableState<Any?>, null)
                    (captured0 as CoroutineScope).launch(io, block = task)
                }
                Unit
            }
            else -> {
                // Any selector not matched above, including negative values, lands here. Unlike
                // branch 9, a match also clears pendingRequestInfo, so the two fields are reset
                // together.
                val store = captured0 as EnvisionManifestStore
                // Forget the request only if it is still the one in flight
                if (store.pendingRequest === captured1 as Deferred<*>?) {
                    store.pendingRequest = null
                    store.pendingRequestInfo = null
                }
                Unit
            }
        }
}

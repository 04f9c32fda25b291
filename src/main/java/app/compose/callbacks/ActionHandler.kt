/*
 * Implements one single-argument callback whose behaviour is chosen by the integer kind, with the
 * captured target object supplying the state it acts on. Each call casts both the argument and the
 * target to the types that kind expects, so pairing a kind with the wrong target fails with
 * ClassCastException at the first cast. Most kinds write into the target's observable state and
 * return Unit. Kinds 0, 3 and 5 return an EffectDisposer for a DisposableEffect, and several kinds
 * only launch a coroutine on the target's scope and return before it runs. The serializer kinds
 * and kinds 6, 19 and 20 pass a computed value back to the caller.
 */
package app.compose.callbacks

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.Window
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import app.clusters.ClusterController
import app.compose.AnimatedSizeState
import app.database.DelayedSearchLog
import app.database.GallerySearchStore
import app.valrevik.AccountViewModel
import app.valrevik.EmailPrefsViewModel
import app.valrevik.MasterTakenViewModel
import app.valrevik.SetMarketingPrefCoroutine
import app.valrevik.TextListState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware2.FirmwareViewModel
import app.gallery3.GalleryImageInfoViewModel
import app.gallery3.GalleryViewModel
import app.gallery3.SelectionObserver
import app.lifecycle.UniLifecycleRefreshHandler
import app.location3.AppStateStore
import app.logging.MapHelpers
import app.navigation.DeviceLocationHelper
import app.onboarding2.AutofillRequester
import app.quarator.DsoSize
import app.quarator.DsoSizeCache
import app.quarator.catalog.DeviceIndicatorController
import app.playlist.LaunchPlaylistCoroutine
import app.playlist.PlaylistClient
import app.storage3.SettingKey
import app.tour2.ArticleAudioPlayer
import app.ui.search.SearchViewModel
import bridge.PeripheralEvent
import bridge.events.EventSource
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.internal.format.OptionalFormatStructure
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt
import player.listener.PlayerEventAdapter

/** Single-argument callback; [kind] selects the behaviour and [target] is the captured object. */
class ActionHandler(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Only the value of kind is matched, so any number outside 0 to 28, negatives included, falls
     * into the else branch. Casts with `as` to a non-null type throw on a null argument or target;
     * kind 5 is the one branch that allows a null target.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // The scope is only type-checked. The disposer is built from the controller with code
            // 0, and that object is the result handed back.
            arg as DisposableEffectScope
            EffectDisposer(target as ClusterController, 0)
        }

        1 -> {
            // The cache cast only checks the target's type and nothing is read from it. The key
            // and the size both come from the map entry passed in.
            target as DsoSizeCache
            val entry = arg as Map.Entry<*, *>
            val key = entry.key as app2.A_2
            val size = entry.value as DsoSize
            // Locale.US keeps the decimal point a dot on every device. For example, key value 12,
            // major 3.456, minor 1.2 and angle 45.0 give "id=12 major=3.46' minor=1.20' PA=45.0°".
            // The first value goes through %d, so it has to be an integral type.
            String.format(
                Locale.US,
                "id=%d major=%.2f' minor=%.2f' PA=%.1f°",
                key.a, size.majorAxis, size.minorAxis, size.positionAngle
            )
        }

        2 -> {
            val source = target as SearchViewModel
            val s = arg as String
            // Each text change is forwarded as it arrives; no debouncing is done here.
            source.onQueryChanged(s)
            Unit
        }

        3 -> {
            arg as DisposableEffectScope
            // This is the same shape as kind 0, but it captures the audio player and uses disposer
            // code 3.
            EffectDisposer(target as ArticleAudioPlayer, 3)
        }

        4 -> {
            // The offset is only type-checked and its position is ignored. The shared float
            // captured by the caller is reset to 0, so every holder of that Ref sees the reset.
            arg as Offset
            (target as Ref.FloatRef).element = 0f
            Unit
        }

        // Hides the system bars; the returned result receives the controller
        5 -> {
            arg as DisposableEffectScope
            // The cast is nullable, so a null window gives a null controller. The hide and
            // behaviour calls are then skipped and the disposer receives null.
            val source = target as Window?
            val controller = source?.let {
                WindowCompat.getInsetsController(it, it.decorView)
            }
            controller?.hide(WindowInsetsCompat.Type.systemBars())
            // With this behaviour a swipe shows the bars only for a moment, and they hide again on
            // their own.
            controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // Kind 5 uses disposer code 4, not 5.
            EffectDisposer(controller, 4)
        }

        6 -> {
            val index = arg as Int
            val listener = target as Ib.i
            // Whatever this call returns becomes the result of invoke; this branch does not return
            // Unit.
            listener.a(index)
        }

        7 -> {
            val source = target as FocusHelperActivity
            val b = arg as Boolean
            source.isProcessing.value = b
            Unit
        }

        // Stores the size of the parent layout
        8 -> {
            val coordinates = arg as LayoutCoordinates
            // A layout with no parent gives null here, and nothing is stored. For example, integer
            // size 1080x200 is stored as Size(1080f, 200f).
            coordinates.parentLayoutCoordinates?.let {
                val size = it.size.toSize()
                val state = target as AnimatedSizeState
                state.sizeState.value = size
            }
            Unit
        }

        // Toggles the item in the selected list
        9 -> {
            val item = arg as String
            val source = target as TextListState
            val selected = source.selectedItems
            // The value is replaced with a new collection built by minus or plus rather than
            // edited in place. Adding then removing the same item restores the original contents.
            if (selected.value.contains(item)) {
                selected.value = selected.value - item
            } else {
                selected.value = selected.value + item
            }
            Unit
        }

        // Input is valid with 8 to 128 characters
        10 -> {
            val email = arg as String
            val source = target as AccountViewModel
            // The account id and the displayed email both get the raw input, with no trimming.
            source.accountId = email
            source.email.value = email
            val len = email.length
            // The length counts every character, spaces included. A 7-character input is invalid,
            // 8 is valid, 128 is valid and 129 is invalid.
            val valid = len in 8..128
            source.inputValid = valid
            // The field is set at once, but postValue delivers the LiveData update to observers
            // later on the main thread.
            source.inputValidLiveData.postValue(valid)
            Unit
        }

        11 -> {
            val b = arg as Boolean
            val source = target as EmailPrefsViewModel
            // The UI state is set to the new choice and loading is cleared before the coroutine
            // that stores the preference has even started.
            source.loading.value = false
            source.optInStatus.value = b
            val b2 = b
            source.viewModelScope.launch {
                SetMarketingPrefCoroutine(b2, source)
            }
            Unit
        }

        12 -> {
            val text = arg as String
            val source = target as MasterTakenViewModel
            source.text.value = text
            // Trimming makes whitespace-only text count as empty. "   " gives false, and " a "
            // gives length 1, so true.
            val len = text.trim().length
            source.flagTwo.value = len > 0
            Unit
        }

        // Restarts the search for the new query
        13 -> {
            val text = arg as String
            val source = target as GallerySearchStore
            source.query.value = text
            // The previous job is cancelled before the new one starts, so only the newest query's
            // job stays alive. Typing "a" then "ab" quickly cancels the job for "a". On the first
            // call search is null and the cancel is skipped.
            source.search?.cancel()
            source.search = source.scope.launch {
                DelayedSearchLog(text)
            }
            Unit
        }

        14 -> {
            val f = arg as Float
            val source = target as FirmwareViewModel
            // The float is stored as given, with no clamping to a range.
            source.progressFlow.value = f
            Unit
        }

        15 -> {
            val gotPermission = arg as Boolean
            val source = target as GalleryImageInfoViewModel
            // Both conditions must hold: the callback reported a grant and the app currently holds
            // ACCESS_MEDIA_LOCATION. A false argument short-circuits, so no permission check is
            // made.
            if (gotPermission && ContextCompat.checkSelfPermission(
                    source.getApplication<Application>(),
                    Manifest.permission.ACCESS_MEDIA_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                source.apply {
                    // The observer runs on Dispatchers.Default, off the main thread, within the
                    // view model's scope.
                    source.viewModelScope.launch(Dispatchers.Default) {
                        SelectionObserver(source)
                    }
                }
            }
            Unit
        }

        // Enters select mode if needed, then toggles the item
        16 -> {
            val id = arg as Long
            val source = target as GalleryViewModel
            val selecting = source.selecting
            // Both branches toggle the id. The else branch first turns on select mode, so the
            // first selection also enters that mode.
            if (selecting.value) {
                source.toggleSelection(id)
            } else {
                selecting.value = true
                source.toggleSelection(id)
            }
            Unit
        }

        17 -> {
            val enabled = arg as Boolean
            val source = target as DeviceIndicatorController
            // The choice is persisted first and then mirrored into the in-memory state that the UI
            // reads.
            source.settings.putBoolean(SettingKey.UserWantsDeviceIndicators, enabled)
            source.settings.indicatorsState.value = enabled
            if (enabled) {
                // Enabling passes false to updateIndicatorVisibility, while disabling passes true.
                source.updateIndicatorVisibility(false)
                val importedAlt = source.pendingAltDeg
                val az = source.pendingAzDeg
                // The position is sent only when both pending angles and the controller's target
                // are all non-null. Otherwise only a debug message is logged.
                if (importedAlt != null && az != null && source.target != null) {
                    source.sendPosition(importedAlt, az)
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "[DeviceIndicator] User pref ON — showing device at alt=$importedAlt az=$az",
                        LogCategory.AppQuaratorDevice
                    )
                } else {
                    val logger = AppLogger.instance
                    MapHelpers.logDebug(
                        "[DeviceIndicator] User pref ON — no position yet, waiting for telescope",
                        LogCategory.AppQuaratorDevice
                    )
                }
            } else {
                // Disabling cancels any running indicator job, hides the device through the
                // renderer and marks the renderer inactive.
                source.indicatorJob?.cancel()
                source.updateIndicatorVisibility(true)
                DeviceLocationHelper.hideDevice2(source.renderer)
                source.rendererActive = false
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[DeviceIndicator] User pref OFF — device hidden",
                    LogCategory.AppQuaratorDevice
                )
            }
            Unit
        }

        18 -> {
            val enabled = arg as Boolean
            // A false argument does nothing.
            if (enabled) {
                (target as AppStateStore).applySkyWindowChanges()
            }
            Unit
        }

        19 -> {
            val source = arg as UniLifecycleRefreshHandler
            // Returns a Boolean: true when the argument has the same handlerId as the captured
            // handler, whether or not they are the same object.
            source.handlerId == (target as UniLifecycleRefreshHandler).handlerId
        }

        // The helper's result is returned unchanged.
        20 -> OptionalFormatStructure.a(target as OptionalFormatStructure<*>, arg)

        // Requests autofill while focused, cancels it otherwise
        21 -> {
            val focusState = arg as FocusState
            val isFocused = focusState.isFocused
            val autofill = target as AutofillRequester
            val view = autofill.node
            val service = autofill.autofill
            // If the autofill service is null, neither the request nor the cancel is made.
            if (isFocused) {
                service?.requestAutofillForNode(view)
            } else {
                service?.cancelAutofillForNode(view)
            }
            Unit
        }

        22 -> {
            val coordinates = arg as LayoutCoordinates
            // The window-relative bounds replace the node's bounding box on each layout pass that
            // reaches this callback.
            val bounds = coordinates.boundsInWindow()
            (target as AutofillNode).boundingBox = bounds
            Unit
        }

        23 -> {
            val scope = arg as GraphicsLayerScope
            val source = target as RoundedCornerShape
            // The dp value is converted to pixels with the scope's density. The shadow takes the
            // given shape, and clip false lets the content draw outside it.
            scope.shadowElevation = with(scope) { 10.67f.dp.toPx() }
            scope.shape = source
            scope.clip = false
            Unit
        }

        24 -> {
            val builder = arg as ClassSerialDescriptorBuilder
            // The builder is handed to the serializer's helper, and the helper's result is
            // returned.
            ContextualSerializer.a(target as ContextualSerializer<*>, builder)
        }

        25 -> {
            val builder = arg as ClassSerialDescriptorBuilder
            PolymorphicSerializer.b(target as PolymorphicSerializer<*>, builder)
        }

        // Registers the listener under the source's lock
        26 -> {
            val event = arg as PeripheralEvent
            val source = event as EventSource
            val listener = target as PlayerEventAdapter
            // The add happens under the source's own lock, so it cannot interleave with other code
            // that also synchronizes on that lock. The event must implement EventSource or the
            // earlier cast throws.
            synchronized(source.lock) {
                source.listeners.add(listener)
            }
            Unit
        }

        27 -> {
            val peripheralID = arg as UUID
            val source = target as EnvisionPlaylistLoader
            // If no session matches the peripheral, nothing is launched. Otherwise the playlist
            // client is built on the session's transport before the coroutine starts.
            val active = source.session.findSession(peripheralID)
            if (active != null) {
                val client = PlaylistClient(active.transport)
                source.scope.launch {
                    LaunchPlaylistCoroutine(source, active, peripheralID, client)
                }
            }
            Unit
        }

        28 -> {
            val builder = arg as ClassSerialDescriptorBuilder
            ObjectSerializer.b(target as ObjectSerializer<*>, builder)
        }

        else -> {
            // In this fallback branch the argument is an element index, and the helper's result is
            // returned.
            val index = arg as Int
            PluginGeneratedSerialDescriptorKt.a(target as SerialDescriptor, index)
        }
    }
}

/*
 * Packs many unrelated UI callbacks into one class: the constructors store an integer kind plus
 * four untyped slots, and invoke switches on kind and casts those slots to the types that branch
 * expects. Some branches launch a coroutine on a captured CoroutineScope and return Unit at once.
 * Others write Compose state, or pass the slots and the argument on to another function and return
 * its result. A caller must fill each slot with the type its chosen kind expects, because the
 * casts run only inside invoke and a mismatch throws ClassCastException there.
 */
package app.firmware.ui

import android.content.Context
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService

import app.bluetooth.password.HideKeyboardEffect
import app.catalog.CatalogStore
import app.debug2.LambdaDispatcher
import app.ui.compose2.EffectDisposer
import app.filters.FiltersDatasource
import app.firmware.state.DownloadRequest
import app.firmware.state.LibraryEntry
import app.gallery2.ListIndexAction
import app.location3.LocationCoordinator
import app.location3.UserContextStore
import app.observation.ui.OperatorAcquireCoroutine
import app.observation3.ObservationStore
import app.pip.PipShape
import app.pip.PipWindowKt
import app.settings3.LazyItemContent
import app.settings3.ListComposables
import app.settings3.WiFiSettingsComponents
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.ui.compose.CallbackLambda
import app.ui.composables.OpenObjectPage
import app.ui.navigation.HideSheetAndResetState
import app.uni.models.UniWhatsNewArticle
import auth.ui.Action
import command.CommandService
import reflect.StringUtils

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One-argument callback whose behaviour is selected by [kind]; the other four slots hold the captured values.
class ActionHandler : Function1<Any?, Any?> {

    /**
     * Selects the branch in invoke: 0 to 17 each have their own branch, and any other value,
     * negative ones included, falls through to the zoom handler in the else branch.
     */
    @JvmField
    val kind: Int
    /**
     * The four slots mean different things for each kind; a slot a branch never reads may hold
     * anything, including null.
     */
    @JvmField
    val receiver: Any?
    @JvmField
    val param: Any?
    @JvmField
    val state: Any?
    @JvmField
    val extra: Any?

    constructor(
        receiver: Any?,
        param: Any?,
        state: Any?,
        extra: Any?,
        kind: Int
    ) {
        // Plain field copies; the secondary constructors below only reorder their arguments into
        // these slots.
        this.kind = kind
        this.receiver = receiver
        this.param = param
        this.state = state
        this.extra = extra
    }

    /**
     * Always builds kind 13, mapping selection to receiver, composer to param, value to state and
     * result to extra; in kind 13, action ordinal 0 sets the value flag, 1 the selection flag and
     * 2 the composer flag.
     */
    constructor(value: MutableState<*>, result: MutableState<*>, selection: MutableState<*>, composer: MutableState<*>) : this(
        selection,
        composer,
        value,
        result,
        13
    )

    /**
     * Same as the primary constructor with the arguments reordered; state and extra are typed as
     * MutableState so the compiler checks those two slots.
     */
    constructor(kind: Int, state: MutableState<*>, extra: MutableState<*>, receiver: Any?, param: Any?) : this(
        receiver,
        param,
        state,
        extra,
        kind
    )

    /**
     * Like the constructor above, but only state must be a MutableState and extra may be anything.
     */
    constructor(kind: Int, state: MutableState<*>, receiver: Any?, param: Any?, extra: Any?) : this(
        receiver,
        param,
        state,
        extra,
        kind
    )

    /**
     * Every branch casts p1 and the slots it uses, so the result type depends on kind: usually
     * Unit, but kinds 2 to 5 and 12 return another object and kind 7 returns a download state.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                // The coroutine gets the service, the serial and both state holders; launch
                // returns at once, so Unit comes back before the work finishes.
                val serial = p1 as String
                val service = this.param as CommandService
                (this.receiver as CoroutineScope).launch(block = ValidateSuspendLambda(service, serial, this.state as MutableState<*>, this.extra as MutableState<*>, null))
                return Unit
            }
            1 -> {
                (this.receiver as CoroutineScope).launch(block = OpenObjectPage(p1 as String, this.param as UniWhatsNewArticle, this.state as MutableState<*>, this.extra as MutableState<*>, null))
                return Unit
            }
            2 -> {
                p1 as DisposableEffectScope
                // Passes the four slots in order, then the effect scope, and returns that call's
                // result unchanged.
                return CoreTextFieldKt.i(this.receiver as LegacyTextFieldState, this.param as TextInputService, this.state as TextFieldValue, this.extra as ImeOptions, p1)
            }
            3 -> {
                p1 as ContextMenuScope
                return TextFieldSelectionState_androidKt.h(this.receiver as State<*>, this.param as ContextMenuState, this.state as Function2<*, *, *>, this.extra as TextFieldSelectionState, p1)
            }

            4 -> {
                p1 as TextContextMenuSession
                return TextFieldSelectionState_androidKt.f(this.receiver as Function0<*>, this.param as Function0<*>, this.state as TextFieldSelectionState, this.extra as TextToolbarState, p1)
            }

            5 -> {
                // p1 is passed on uncast, so its type is checked only by the called function.
                return AnchoredDraggableState.b(this.receiver as Function1<*, *>, this.param as Function0<*>, this.state as Function0<*>, this.extra as Function1<*, *>, p1)
            }

            6 -> {
                val serial = p1 as String
                val store = this.param as ObservationStore
                (this.receiver as CoroutineScope).launch(block = OperatorAcquireCoroutine(store, serial, this.state as MutableState<*>, this.extra as MutableState<*>, null))
                return Unit
            }

            7 -> {
                // Checks run in priority order, so a serial that is both queued and in the library
                // reports Queued; a null serial is NotDownloaded before any slot is read.
                val serial = p1 as String?
                if (serial == null) return app.debug2.DownloadState.NotDownloaded

                // receiver may be null, meaning no active download; the safe call then yields
                // null, which never equals a non-null serial.
                val isDownloading = (this.receiver as DownloadRequest?)?.otaFileName == serial
                if (isDownloading) return app.debug2.DownloadState.Downloading

                val isQueued = (this.param as List<*>).any { (it as DownloadRequest).otaFileName == serial }
                if (isQueued) return app.debug2.DownloadState.Queued

                // Reached only if the serial is neither downloading nor queued; state holds the
                // selected name and may be null.
                val isSelected = serial == this.state as String?
                if (isSelected) return app.debug2.DownloadState.Selected

                val isInLibrary = (this.extra as List<*>).any { (it as LibraryEntry).otaFileName == serial }
                return if (isInLibrary) app.debug2.DownloadState.InLibrary else app.debug2.DownloadState.NotDownloaded
            }

            8 -> {
                val scope = p1 as LazyListScope
                val evFilters = this.receiver as ArrayList<*>
                // Each section is emitted only when its list is non-empty, so an empty list
                // produces no header at all.
                if (evFilters.isNotEmpty()) {
                    // Header keys must stay distinct from each other and from the item keys built
                    // by CallbackLambda, because a lazy list rejects duplicate keys.
                    scope.item(key = "header_ev", content = ListComposables.ListComposables)
                    val lambda = LambdaDispatcher(23)
                    scope.items(
                        evFilters.size,
                        key = CallbackLambda(21, lambda, evFilters),
                        contentType = ListIndexAction(evFilters, 2),
                        itemContent = composableLambdaInstance(802480018, true, LazyItemContent(evFilters, this.extra as SnapshotStateList<*>, this.state as MutableState<*>, 0)),
                    )
                }
                // Second section, built like the first: the same SnapshotStateList and
                // MutableState are passed, and only the final flag differs (1 instead of 0).
                val scienceFilters = this.param as ArrayList<*>
                if (scienceFilters.isNotEmpty()) {
                    scope.item(key = "header_science", content = ListComposables.ComposeViewHolder)
                    val lambda = LambdaDispatcher(24)
                    scope.items(
                        scienceFilters.size,
                        key = CallbackLambda(22, lambda, scienceFilters),
                        contentType = ListIndexAction(scienceFilters, 3),
                        itemContent = composableLambdaInstance(802480018, true, LazyItemContent(scienceFilters, this.extra as SnapshotStateList<*>, this.state as MutableState<*>, 1)),
                    )
                }
                return Unit
            }

            9 -> {
                val newValue = p1 as TextFieldValue
                // Length is counted in UTF-8 bytes, not characters, so a character outside ASCII
                // counts for two to four bytes.
                val newBytes = newValue.text.toByteArray(Charsets.UTF_8).size
                val prevBytes = (this.state as MutableState<TextFieldValue>).value.text.toByteArray(Charsets.UTF_8).size
                val context = this.receiver as Context
                val errorState = this.extra as MutableState<String?>
                // An edit is rejected only when it is over 32 bytes and longer than before, so a
                // field already over the limit can still shrink; for example, 30 to 34 bytes is
                // refused, but 40 to 36 is accepted.
                if (newBytes > 32 && newBytes > prevBytes) {
                    errorState.value = context.getString(R.string.error_ssid_too_long)
                } else {
                    (this.state as MutableState<TextFieldValue>).value = newValue
                    // Validation runs only after the state holds the new value, so it sees the
                    // accepted text.
                    val password = this.param as String
                    val ssid = newValue.text
                    WiFiSettingsComponents.validateSsid(context, password, errorState, this.state as MutableState<TextFieldValue>, ssid)
                }
                return Unit
            }

            10 -> {
                // Does nothing unless the current text passes isSubmittable.
                if (StringUtils.isSubmittable((this.state as MutableState<*>).value as String)) {
                    val controller = this.extra as SoftwareKeyboardController
                    (this.receiver as CoroutineScope).launch(block = HideKeyboardEffect(controller, null))
                    (this.param as Function0<*>).invoke()
                }
                return Unit
            }

            // Three state writes in a fixed order: placeholder text first, then the flag cleared,
            // then the new serial stored in param.
            11 -> {
                val serial = p1 as String
                val placeholder = (this.receiver as Context).getString(R.string.loading_image)
                (this.state as MutableState<String>).value = placeholder
                (this.extra as MutableState<Boolean>).value = false
                (this.param as MutableState<String>).value = serial
                return Unit
            }

            12 -> {
                // Ignores p1 and returns a fresh EffectDisposer built from the four slots, with a
                // fixed final argument of 1.
                return EffectDisposer(this.receiver as LocationCoordinator, this.param as UserContextStore, this.state as State<*>, this.extra as State<*>, 1)
            }

            13 -> {
                val action = p1 as Action
                (this.state as MutableState<Boolean>).value = false
                when (action.ordinal) {
                    0 -> (this.extra as MutableState<Boolean>).value = true
                    1 -> (this.receiver as MutableState<Boolean>).value = true
                    2 -> (this.param as MutableState<Boolean>).value = true
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }

            // Order matters: the visible state and the stored preference change first, then the
            // catalog store is reset and reloaded, and only then are the filters rebuilt from it.
            14 -> {
                val enabled = p1 as Boolean
                (this.state as MutableState<Boolean>).value = enabled
                val preferences = this.receiver as UserPreferencesStore
                preferences.putBoolean2(SettingKey.TerrestrialDataEnabled, enabled)
                val catalogStore = this.param as CatalogStore
                catalogStore.reset()
                catalogStore.loadObjects2(true)
                (this.extra as FiltersDatasource).buildCatalog()
                return Unit
            }

            15 -> {
                // The Long is only cast, never used; the call fails if p1 is not a Long.
                p1 as Long
                (this.receiver as CoroutineScope).launch(block = HideSheetAndResetState(this.param as ModalBottomSheetState, this.state as MutableState<*>, this.extra as MutableState<*>, null))
                return Unit
            }

            16 -> {
                val selectedShape = p1 as PipShape
                // Uses identity, not equality; if receiver is null every choice counts as a change
                // and triggers the vibration.
                if (selectedShape !== this.receiver as PipShape?) {
                    PipWindowKt.vibrateTick(this.param as Context)
                    (this.state as MutableState<PipShape>).value = selectedShape
                }
                (this.extra as Function0<*>).invoke()
                // extra is invoked whether or not the shape changed.
                return Unit
            }

            17 -> {
                val index = p1 as Int
                val selectedIndex = this.receiver as Ref.IntRef
                // The index is stored before dispatch, so the callback can read the new value from
                // the shared IntRef.
                selectedIndex.element = index
                when (index) {
                    0 -> (this.param as Function0<*>).invoke()
                    1 -> (this.state as Function0<*>).invoke()
                    2 -> (this.extra as Function0<*>).invoke()
                    else -> (this.state as Function0<*>).invoke()
                }
                return Unit
            }

            else -> {
                val deltaY = p1 as Float
                (this.state as MutableState<Boolean>).value = false
                val zoom = this.extra as MutableState<Float>
                val minZoom = this.param as State<*>
                // The pinch factor scales the current zoom, and the result is clamped between the
                // minimum and 8: for example 2.0 × 1.5 gives 3.0, while 6.0 × 2.0 gives 12.0,
                // which becomes 8.0.
                val newZoom = (zoom.value as Number).toFloat() * deltaY
                zoom.value = maxOf((minZoom.value as Number).toFloat(), minOf(newZoom, 8.0f))
                // The callback receives whether the clamped zoom sits off the minimum, so zooming
                // fully out reports false.
                val shouldNotify = (zoom.value as Number).toFloat() != (minZoom.value as Number).toFloat()
                val result = (zoom.value as Number).toFloat()
                (this.receiver as Function2<Any?, Any?, Any?>).invoke(shouldNotify, result)
                return Unit
            }
        }
    }
}

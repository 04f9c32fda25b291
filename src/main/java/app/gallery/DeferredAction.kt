/*
 * Packs many small callbacks into one function object: the integer shape picks a branch of invoke,
 * and the two captured values are cast to whatever that branch needs. The constructor arguments
 * must match the chosen shape, because a mismatched cast throws ClassCastException only when
 * invoke runs. Many branches return Unit, shape 1 returns the filtered picture list, and the
 * remaining branches return the result of the call they forward to. Work that must suspend is
 * launched on a supplied scope rather than awaited.
 */
package app.gallery

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.lifecycle.viewModelScope
import app.database.GallerySearchStore
import app.database.SearchUiState
import app.device.DeviceSession
import app.envision.DataStatus
import app.envision.control.EnvisionControlStore
import app.envision.control.EnvisionDevice
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.gallery3.GalleryObjectInfo
import app.gallery3.PhotoViewerViewModel
import app.gallery3.capturePhotoAction
import app.gallery3.unlockPictureAction
import app.helpers.AppHelpers
import app.logging.MapHelpers
import app.media.PictureFileInfo
import app.media.PictureLibrary
import app.notification.AlertEvent
import observation.ui.components.AlertItem
import app.notifications.ConnectionManager
import app.observation3.ObservationStore
import app.quarator.catalog.TerrainBridge
import app.ui.ListOption
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.JsonNamesMapKt
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Regroupe plusieurs actions differees ; [shape] choisit l'action, [fieldConst] et
 * [fieldStash] portent ses deux valeurs capturees.
 */
internal class DeferredAction(
    private val shape: Int,
    private val fieldConst: Any?,
    private val fieldStash: Any?,
) : () -> Any? {

    /**
     * Shapes 0 to 28 are matched one by one; any other value, negatives included, falls through to
     * the pager branch at the end.
     */
    override fun invoke(): Any? {
        return when (shape) {
            0     // suppression des images selectionnees
            -> {
                // A null activity turns the delete into a no-op, as does an empty selection below.
                val activity = fieldConst as Activity?
                if (activity == null) return Unit
                val uiState = fieldStash as SearchUiState
                // toList takes a snapshot of the selection, so the list passed to the library does
                // not follow later updates of the flow.
                val selectedList = uiState.resultFlow.value.toList()
                if (selectedList.isEmpty()) return Unit
                AppHelpers.logEvent(
                    "gallery_multiple_delete",
                    mapOf("nb" to selectedList.size)
                )
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[GallerySelectionStore] Requesting delete for ${selectedList.size} pictures...",
                    LogCategory.AppGallery
                )
                // Only IllegalArgumentException and SecurityException are caught and logged; any
                // other exception reaches the caller of invoke, and the empty completion lambda
                // means nothing here reacts to the outcome.
                try {
                    PictureLibrary
                        .Companion.getInstance()
                        .deletePictures(
                            activity,
                            activity.contentResolver,
                            selectedList
                        ) { }
                } catch (e: IllegalArgumentException) {
                    MapHelpers.logWarning(
                        "[GallerySelectionStore] delete refused by the system: ${e.message}",
                        LogCategory.AppGallery
                    )
                } catch (e: SecurityException) {
                    MapHelpers.logWarning(
                        "[GallerySelectionStore] delete refused by the system: ${e.message}",
                        LogCategory.AppGallery
                    )
                }
                Unit
            }

            1     // filtre les captations par filtre choisi puis par texte recherche
            -> {
                // Starts from the full list; each step below narrows it, and with no filter and an
                // empty query the list is returned as is.
                var pictures = (fieldStash as State<List<PictureFileInfo>>).value
                val store = fieldConst as GallerySearchStore
                val filter = store.selectedFilter.value
                if (filter != null) {
                    // pictureFilters maps picture id to filter; e.g. {1→A, 2→B, 3→A} with A
                    // selected keeps ids {1, 3}.
                    val ids = store.pictureFilters.value.filterValues { it == filter }.keys
                    pictures = pictures.filter { it.id in ids }
                }
                val query = store.searchQuery.value
                if (query.isNotEmpty()) {
                    // Both sides are lowercased with Locale.ROOT, so matching ignores case and the
                    // device language; a picture matches on its file name or its object name, and
                    // a missing object name counts as no match.
                    val needle = query.lowercase(Locale.ROOT)
                    pictures = pictures.filter { picture ->
                        picture.name.lowercase(Locale.ROOT).contains(needle) ||
                            store.objectNames.value[picture.id]
                                ?.lowercase(Locale.ROOT)
                                ?.contains(needle) == true
                    }
                }
                pictures
            }

            2     // permission : lance le launcher de permission media
            -> {
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES, older versions for
                // READ_EXTERNAL_STORAGE.
                val permission =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                (fieldConst as ManagedActivityResultLauncher<String, *>).launch(permission)
                Unit
            }

            3     // action sur l'image courante selon son etat
            -> {
                val current =
                    (fieldConst as MutableState<*>).value as GalleryObjectInfo?
                if (current == null) return Unit
                val viewModel = fieldStash as PhotoViewerViewModel
                // A pinned picture gets the unlock action, any other the capture action; both run
                // on Dispatchers.Default in the view model scope, so they stop when that scope is
                // cleared.
                if (current.isPinned)
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        unlockPictureAction(viewModel)
                    }
                else
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        capturePhotoAction(viewModel)
                    }
                Unit
            }

            4
            -> {
                // The refresh is launched in the given scope and invoke returns without waiting
                // for it.
                val bridge = fieldStash as TerrainBridge
                (fieldConst as CoroutineScope).launch {
                    bridge.refresh()
                }
                Unit
            }

            5     // relance la connexion apres remise a zero de l'etat
            -> {
                val manager = fieldConst as ConnectionManager
                // The old job is cancelled and dropped before the client reset, so an earlier
                // attempt does not run beside the new one; the error and last result are cleared
                // so the UI starts blank.
                manager.job?.cancel()
                manager.job = null
                manager.client.reset()
                manager.uiState.error.value = null
                manager.lastResult.value = null
                // The new job is kept on the manager so the next retry can cancel it; the callback
                // runs right after the launch, not after the connection succeeds.
                manager.job = manager.scope.launch { manager.connect() }
                (fieldStash as () -> Unit).invoke()
                Unit
            }

            // Disconnects the session first, then notifies the caller through the captured
            // callback.
            6
            -> {
                (fieldConst as DeviceSession).disconnect()
                (fieldStash as () -> Unit).invoke()
                Unit
            }

            7     // remonte en haut si la vue a defile
            -> {
                val scroll = fieldConst as ScrollState
                // At the top already (value 0) no animation is launched.
                if (scroll.value != 0) {
                    (fieldStash as CoroutineScope).launch {
                        scroll.animateScrollTo(0)
                    }
                }
                Unit
            }

            8
            -> (fieldConst as (String) -> Unit).invoke(fieldStash as String)

            // Shapes 9, 11 and 15 to 25 only cast the two fields and pass them on, returning
            // whatever that call returns.
            9
            -> NumberSpanParserOperation.b(
                fieldConst as Ref.IntRef,
                fieldStash as NumberSpanParserOperation<*>,
            )

            10    // n'execute le rappel qu'une seule fois
            -> {
                // compareAndSet moves false to true for exactly one caller, so the callback runs
                // at most once even when invoke is called again or from several threads sharing
                // the flag.
                if ((fieldConst as AtomicBoolean).compareAndSet(false, true)) {
                    (fieldStash as () -> Unit).invoke()
                }
                Unit
            }

            11
            -> SealedClassSerializer.b(
                fieldConst as String,
                fieldStash as SealedClassSerializer<*>,
            )

            12    // fin du glissement : au-dela du seuil on declenche l'action, sinon on remet a zero
            -> {
                val dragOffset = fieldStash as MutableFloatState
                // An offset of -60 passes the threshold and triggers the action, leaving the
                // offset unchanged; -30, exactly -50 or any positive value snaps back to 0.
                if (dragOffset.floatValue < -50f) {
                    (fieldConst as () -> Unit).invoke()
                } else {
                    dragOffset.floatValue = 0f
                }
                Unit
            }

            13    // ouvre les parametres de l'app
            -> {
                val context = fieldConst as Context
                val onOpened = fieldStash as () -> Unit
                // The package URI points the settings screen at this app's own details page.
                val intent =
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .apply {
                            data = Uri.fromParts("package", context.packageName, null)
                        }
                // NEW_TASK lets the start succeed when context is not an Activity; if
                // startActivity throws, onOpened is skipped.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                onOpened.invoke()
                Unit
            }

            14
            -> (fieldConst as (AlertEvent) -> Unit).invoke(fieldStash as AlertEvent)

            15
            -> EnumSerializer.a(fieldConst as EnumSerializer<*>, fieldStash as String)

            16
            -> ObjectSerializer.a(
                fieldConst as String,
                fieldStash as ObjectSerializer<*>,
            )

            17
            -> (fieldConst as (ListOption) -> Unit).invoke(fieldStash as ListOption)

            18
            -> AnimateAsStateKt.a(fieldConst as Channel<Any?>, fieldStash)

            19
            -> LazyStaggeredGridItemProviderKt.b(
                fieldConst as State<*>,
                fieldStash as LazyStaggeredGridState,
            )

            20
            -> TextFieldSelectionState.b(
                fieldConst as TextFieldSelectionState,
                fieldStash as Handle,
            )

            21
            -> TextFieldSelectionState_androidKt.c(
                fieldConst as CoroutineScope,
                fieldStash as (Any?) -> Unit,
            )

            22
            -> ComposerImpl.a(
                fieldConst as ComposerImpl,
                fieldStash as MovableContentStateReference,
            )

            23
            -> {
                val composition = fieldStash as ControlledComposition
                Recomposer.b(fieldConst as MutableScatterSet<Any>, composition)
            }

            24
            -> CompositionErrorContextImpl.a(fieldConst as CompositionErrorContextImpl, fieldStash)

            25
            -> JsonNamesMapKt.a(fieldConst as SerialDescriptor, fieldStash as Json)

            26    // categories telechargees : signale les nouvelles donnees aux appareils sans transfert
            -> {
                val onDownloaded = fieldConst as (() -> Unit)?
                val store = fieldStash as EnvisionControlStore
                // The optional callback runs before the store refresh.
                onDownloaded?.invoke()
                store.refresh()
                // During a terrain preparation no device status changes, since the ongoing
                // transfer carries the data.
                if (store.terrainPreparation != null) {
                    MapHelpers.logDebug(
                        "[RalbeNiaControlStore] onCategoriesDownloaded during a terrain preparation \u2192 ignored (the transfer carries this data)",
                        LogCategory.AppDevicesStateStore
                    )
                } else {
                    // Only devices without an active transfer are marked; when none are idle
                    // nothing is logged or changed.
                    val idleDevices = store.devices().filter { it.activeTransfer.value == null }
                    if (idleDevices.isNotEmpty()) {
                        MapHelpers.logInfo(
                            AppLogger.instance,
                            "[RalbeNiaControlStore] onCategoriesDownloaded \u2192 setting NewDataAvailable on " +
                                idleDevices.map { it.name },
                            LogCategory.AppDevicesStateStore
                        )
                        for (device: EnvisionDevice in idleDevices) {
                            device.setDataStatus(DataStatus.NewDataAvailable)
                        }
                    }
                }
                Unit
            }

            27    // retire l'alerte affichee seulement si c'est bien la meme (meme id)
            -> {
                val shownAlert = fieldStash as MutableState<AlertItem?>
                // Comparing ids keeps a newer alert that has replaced this one from being cleared
                // by this stale callback.
                if (shownAlert.value?.id == (fieldConst as AlertItem).id) {
                    shownAlert.value = null
                }
                Unit
            }

            // Hides the hint and records on the store that it has been shown.
            28
            -> {
                (fieldStash as MutableState<Boolean>).value = false
                (fieldConst as ObservationStore).hintShown = true
                Unit
            }

            else -> {
                // Advances the pager one page with animation; currentPage is read when the
                // coroutine runs, not when invoke is called.
                val state = fieldStash as PagerState
                (fieldConst as CoroutineScope).launch {
                    state.animateScrollToPage(state.currentPage + 1)
                }
                Unit
            }
        }
    }
}

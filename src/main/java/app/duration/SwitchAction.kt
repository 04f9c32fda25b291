/*
 * Packs many unrelated zero-argument UI callbacks into one function object. The constructor stores
 * three untyped slots and a kind, and invoke casts owner, state and target to whatever the chosen
 * branch needs. The branches parse clipboard coordinates, open URLs, step a science acquisition,
 * handle guided-tour and article events, drive media playback, share and filter gallery pictures,
 * disconnect devices, start a firmware download and advance a wrapping index. Most branches return
 * Unit, while kinds 23 to 28 return a library helper's result. Callers must put each value in the
 * slot its kind reads, or the cast throws ClassCastException.
 */
package app.duration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListItemProviderKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.LazyLayoutPagerKt
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.changelist.OperationKt
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.ClipboardManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.DropUnlessLifecycleKt
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import androidx.room.BaseRoomConnectionManager
import app.account.User
import app.actions.AppPresentationCoordinator
import app.astro.FilterType
import app.catalog.CatalogStore
import app.database.SearchUiState
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app.valrevik.PrefsViewModel
import app.valrevik.SaveNameCoroutine
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware2.FirmwareUpdateStatus
import app.firmware2.FirmwareVersionLoadAction
import app.firmware2.FirmwareViewModel
import app.media.PictureFileInfo
import app.gallery.isStateTrue
import app.onboarding.MultiActionHandler
import app.logging.MapHelpers
import app.observation3.ObservationStore
import app.onboarding2.LaunchViewModel
import app.science.UniScienceStore
import app.science.acquisition.AcquisitionStatus
import app.science.acquisition.AcquisitionStep
import app.serial.TourType
import app.settings.ui.SettingsPage
import app.storage3.UserPreferencesStore
import app.tour.ChoiceOutcome
import app.tour.UniTourLaunchCheck
import app.tour2.ArticleEvent
import app.tour2.GuidedTourSession
import app.tour2.OfflineArticleStore
import app.uni.models.UniWhatsNewArticle
import astronomy.UrlOpener
import com.fentavel.valrevik.network.IxraNixVersionOTA
import device.ConnectionState
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mivelor.AppContext
import ui.components.SheetHider
import java.util.regex.Pattern

/**
 * owner, state and target have no fixed meaning; each kind in invoke decides which type every slot
 * must hold.
 */
class SwitchAction(
    val owner: Any?,
    val state: Any?,
    val target: Any?,
    val kind: Int
) : () -> Any? {
    /**
     * Puts the store in owner, the MutableState in state and the article in target, which is the
     * layout kind 5 reads.
     */
    constructor(imagePickerLauncher: OfflineArticleStore, context: UniWhatsNewArticle, viewModel: MutableState<*>) : this(imagePickerLauncher, viewModel, context, 5)
    /**
     * Puts the gallery store in owner, the MutableState holding the picture in state and the
     * Context in target, as kind 14 expects.
     */
    constructor(viewModel: MutableState<*>, context: app.database.GalleryDataStore, navController: Context) : this(context, viewModel, navController, 14)
    /**
     * Takes target before state. A call whose third argument is statically a MutableState picks
     * this more specific overload, which moves that argument into state.
     */
    constructor(owner: Any?, target: Any?, state: MutableState<*>, kind: Int) : this(owner, state, target, kind)

    /**
     * Dispatches on kind. Each branch performs its side effects in the order written, and
     * callbacks are invoked synchronously unless a coroutine is launched.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Trimming first means a clipboard holding only whitespace counts as empty.
                val raw = (owner as ClipboardManager).getText()?.text?.trim()
                // Both fields are always written, so a paste that cannot be parsed clears any
                // earlier RA and Dec values.
                val (ra, dec) =
                    if (raw != null && raw.isNotEmpty()) {
                        // Accept the whole text as RA or Dec first, else split it into two tokens (comma, semicolon, tab, or two+ spaces)
                        val strictRa = raw.takeIf { AppContext.parseRightAscension(it).error == null }
                        // If the whole text is valid as RA, ra gets it and dec stays null, unless
                        // the same text is also valid as Dec.
                        val strictDec = raw.takeIf { AppContext.parseDeclination(it).error == null }

                        if (strictRa != null || strictDec != null) {
                            // One (or both) are valid strictly — use the strict parses
                            Pair(strictRa, strictDec)
                        } else {
                            // Splitting on comma, semicolon or tab is tried first. For example,
                            // "A; B" becomes ["A", "B"]. Text with none of those, such as "A  B",
                            // yields one token, so runs of two or more whitespace characters are
                            // turned into tabs and split again.
                            val tokens = raw.split(',', ';', '\t')
                                .map { it.trim() }
                                .filter { it.isNotEmpty() }
                                .let { lst -> if (lst.size >= 2) lst else Pattern.compile("\\s{2,}").matcher(raw).replaceAll("\t").split('\t').map { it.trim() }.filter { it.isNotEmpty() } }

                            if (tokens.size >= 2) {
                                // On this path both strict values are null, so a token that fails
                                // its parse yields null. Tokens after the second are ignored.
                                val a = tokens[0].takeIf { AppContext.parseRightAscension(it).error == null } ?: strictRa
                                val b = tokens[1].takeIf { AppContext.parseDeclination(it).error == null } ?: strictDec
                                Pair(a, b)
                            } else {
                                // A single token reaches here only after it has already failed
                                // both strict parses, so both fields are cleared.
                                Pair(null, null)
                            }
                        }
                    } else {
                        // A missing or empty clipboard clears both fields.
                        Pair(null, null)
                    }

                (state as MutableState<String?>).value = ra
                (target as MutableState<String?>).value = dec
                return Unit
            }
            1 -> {
                // Opens the URL held in state with the browser choice stored in the preferences
                // store.
                UrlOpener.openUrl(
                    owner as Context,
                    state as String,
                    (target as UserPreferencesStore).getBrowserPreference()
                )
                return Unit
            }
            2 -> {
                val viewModel = state as MutableState<Boolean>
                // Clears the flag in state, then copies the store's current skyWindowEnabledFlow
                // value into target, so the local toggle shows the stored setting again.
                viewModel.value = false
                val imagePickerLauncher = owner as CatalogStore
                val context = target as MutableState<Boolean>
                context.value = imagePickerLauncher.skyWindowEnabledFlow.value
                return Unit
            }
            3 -> {
                val viewModel = (target as State<*>).value as AcquisitionStatus
                // Ordinal 0 runs the owner callback, and ordinals 2, 3 and 5 advance the legacy
                // step and refresh. Any other ordinal does nothing. When legacyViewModel is null,
                // only refreshState runs.
                when (viewModel.ordinal) {
                    0 -> (owner as Function0<*>).invoke()
                    2 -> {
                        (state as UniScienceStore).apply {
                            legacyViewModel?.advanceStep()
                            refreshState()
                        }
                    }
                    3 -> {
                        (state as UniScienceStore).apply {
                            legacyViewModel?.advanceStep()
                            refreshState()
                        }
                    }
                    5 -> {
                        (state as UniScienceStore).apply {
                            legacyViewModel?.advanceStep()
                            refreshState()
                        }
                    }
                }
                return Unit
            }
            4 -> {
                val ordinal = ((target as State<*>).value as AcquisitionStep).ordinal
                // Steps at ordinal 0 or 5 do not advance; they only set the flag in state to true.
                if (ordinal != 0 && ordinal != 5) {
                    (owner as UniScienceStore).apply {
                        legacyViewModel?.advanceAfterSuccess()
                        refreshState()
                    }
                } else {
                    (state as MutableState<Boolean>).value = true
                }
                return Unit
            }
            5 -> {
                // Marks the article shown under the guided-tour type, then clears the value held
                // in state.
                MapHelpers.logInfo(
                    logger = AppLogger.instance,
                    message = "[ArticleAudio] Weak network: tour download asked from the alert",
                    category = LogCategory.AppWhatsNew
                )
                (owner as OfflineArticleStore).markShown(target as UniWhatsNewArticle, TourType.GuidedTours)
                (state as MutableState<Any?>).value = null
                return Unit
            }
            6 -> {
                (owner as Function0<*>).invoke()
                MapHelpers.logInfo(
                    logger = AppLogger.instance,
                    message = "[TourClose] Tour ended from the article's close button",
                    category = LogCategory.AppWhatsNew
                )
                GuidedTourSession.onArticleClosed(state as GuidedTourSession)
                (target as Function0<*>).invoke()
                return Unit
            }
            7 -> {
                MapHelpers.logInfo(
                    logger = AppLogger.instance,
                    message = "[TourLaunchCheck] Objects below the horizon included for the tour",
                    category = LogCategory.AppWhatsNew
                )
                (owner as Function0<*>).invoke()
                (state as Function2<Any?, Any?, Any?>).invoke(
                    (target as UniTourLaunchCheck).stops,
                    ChoiceOutcome.BelowHorizonIncluded
                )
                return Unit
            }
            8 -> {
                val viewModel = state as MutableState<Boolean>
                // Clears the flag before passing the event, so a handler that reads the flag sees
                // it already false.
                viewModel.value = false
                (owner as Function1<Any?, Any?>).invoke(target as ArticleEvent)
                return Unit
            }
            9 -> {
                // Pauses the player only when the flag in state is true, but always sets the flag
                // in target.
                if ((state as MutableState<Boolean>).value) {
                    (owner as ExoPlayer).pause()
                }
                (target as MutableState<Boolean>).value = true
                return Unit
            }
            10 -> {
                val viewModel = state as MutableState<Boolean>
                // Sets the flag before loading. The media item must be set before prepare, and
                // playWhenReady starts playback once the player is ready.
                viewModel.value = true
                val context = MediaItem.fromUri(target as String)
                val exoPlayer = owner as ExoPlayer
                exoPlayer.setMediaItem(context)
                exoPlayer.prepare()
                exoPlayer.setPlayWhenReady(true)
                return Unit
            }
            11 -> {
                val userEmail = (state as MutableState<User>).value.email
                val context = owner as PrefsViewModel
                // A null email skips the save entirely, but the target callback still runs.
                userEmail?.let {
                    // The save runs on Dispatchers.Default in the view model's scope and is not
                    // awaited, so the target callback runs before the save finishes.
                    context.viewModelScope.launch(Dispatchers.Default) {
                        SaveNameCoroutine(it)
                    }
                }
                (target as Function0<*>).invoke()
                return Unit
            }
            12 -> {
                // On the Storage page the state callback handles going back; on every other page
                // the nav controller pops one destination.
                if ((owner as SettingsPage) == SettingsPage.Storage) {
                    (state as Function0<*>).invoke()
                    return Unit
                } else {
                    (target as NavHostController).navigateUp()
                    return Unit
                }
            }
            13 -> {
                val owner = owner as FirmwareViewModel
                val androidComposeNode2 = state as IxraNixVersionOTA
                // Resets progress to 0 and sets the status to Downloading before the load is
                // launched, so observers see the new download state at once.
                owner.selectedFlow.value = androidComposeNode2
                owner.progressFlow.value = 0.0f
                owner.statusFlow.value = FirmwareUpdateStatus.Downloading

                owner.viewModelScope.launch(
                    context = Dispatchers.Default
                ) {
                    // The version load runs on Dispatchers.Default. signedIn is set on the launch
                    // view model right away, without waiting for the load.
                    FirmwareVersionLoadAction(androidComposeNode2, owner)
                }

                val context = target as LaunchViewModel
                context.signedIn.value = true
                return Unit
            }
            14 -> {
                // Nothing happens when no picture is held or the store returns no URI for its id.
                val value = (state as MutableState<*>).value as PictureFileInfo?
                if (value != null) {
                    val id = value.id
                    val uri = (owner as app.database.GalleryDataStore).pictureUri(id)
                    if (uri != null) {
                        // The read-permission flag lets the app the user picks open the picture's
                        // content URI.
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "image/*"
                            putExtra(Intent.EXTRA_STREAM, uri)
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        // A null title leaves the chooser's heading to the system.
                        val intent = Intent.createChooser(shareIntent, null)
                        (target as Context).startActivity(intent)
                    }
                }
                return Unit
            }
            15 -> {
                (owner as Activity?)?.let { activity ->
                    val media = (target as State<*>).value as List<PictureFileInfo>

                    // The selection is a set of picture ids, and an empty set means nothing is
                    // shared or logged.
                    val uniPalette = (state as SearchUiState).resultFlow.value as Set<Long>
                    if (uniPalette.isNotEmpty()) {
                        // Only ids that are present in the media list are shared, so the logged
                        // count can be smaller than the selection.
                        val selectedMedia = media.filter { uniPalette.contains(it.id) }
                        val collection: Uri = MediaStore.Images.Media.getContentUri("external")
                        // Each URI is the external images collection with the id appended as a
                        // path segment; for example, id 42 gives that collection URI followed by
                        // /42.
                        val uriImageList = selectedMedia.map { media ->
                            Uri.withAppendedPath(collection, media.id.toString())
                        }
                        val intent = Intent().apply {
                            action = Intent.ACTION_SEND_MULTIPLE
                            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uriImageList))
                            type = "image/*"
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        activity.startActivity(Intent.createChooser(intent, null))
                        MapHelpers.logInfo(AppLogger.instance, message = "[GallerySelectionStore] Shared ${selectedMedia.size} pictures", category = LogCategory.AppGallery)
                    }
                }
                return Unit
            }
            16 -> {
                val appViewModel = owner as app.database.GallerySearchStore

                // A null filter clears the selection, and the log then shows "All". Afterwards the
                // flag in state is cleared.
                appViewModel.selectedFlow.value = target as FilterType?
                MapHelpers.logDebug("[GallerySearchStore] Filter set: ${target?.name ?: "All"}", LogCategory.AppGallery)
                (state as MutableState<Boolean>).value = false
                return Unit
            }
            17 -> {
                // In selection mode this clears the loading flag and empties the selection set.
                // Otherwise the state callback runs instead.
                if (isStateTrue(target as State<*>)) {
                    val uniPalette = owner as SearchUiState
                    uniPalette.loadingFlow.value = false
                    val emptySet = emptySet<Long>()
                    uniPalette.resultFlow.value = emptySet
                    MapHelpers.logDebug("[GallerySelectionStore] Exited selection mode", LogCategory.AppGallery)
                } else {
                    (state as Function0<*>).invoke()
                }
                return Unit
            }
            18 -> {
                val context = owner as UniDevice

                // A connected device is disconnected, and any other status removes the device from
                // history.
                when (context.status) {
                    ConnectionState.CONNECTED -> {
                        (state as DevicesStateStore).disconnectDevice(context)
                    }
                    else -> {
                        (state as DevicesStateStore).removeFromHistory(context.id)
                    }
                }
                // The coordinator's primary device and current target are cleared whichever path
                // ran, before the target callback.
                AppPresentationCoordinator.primaryDevice = null
                AppPresentationCoordinator.currentTarget = null
                (target as Function0<*>).invoke()
                return Unit
            }
            19 -> {
                val viewModel = (owner as EnvisionControlStore).pickFocusedDevice(state as ArrayList<*>)
                // The target callback is skipped when no focused device is picked from the list.
                if (viewModel != null) {
                    (target as Function1<Any?, Any?>).invoke(viewModel)
                }
                return Unit
            }
            20 -> {
                val viewModel = state as SheetState

                (owner as CoroutineScope).launch {
                    SheetHider(viewModel)
                }.invokeOnCompletion(
                    MultiActionHandler(
                        23,
                        viewModel,
                        target as Function0<*>
                    )
                )
                return Unit
            }
            21 -> {
                val viewModel = target as MutableIntState
                // The index advances until the last item and then wraps. With 3 items it goes 0,
                // 1, 2; at 2 the callback runs and the index resets to 0. With an empty list the
                // bound is -1, so every call runs the callback and sets 0.
                if (viewModel.intValue < (owner as List<*>).size - 1) {
                    viewModel.intValue += 1
                } else {
                    val context = viewModel
                    (state as Function0<*>?)?.invoke()
                    context.intValue = 0
                }
                return Unit
            }
            22 -> {
                (owner as Function2<Any?, Any?, Any?>).invoke(
                    (state as MutableState<String>).value,
                    (target as MutableState<Boolean>).value
                )
                return Unit
            }
            // Kinds 23 to 28 forward the three slots to library helper functions and return
            // whatever those return, unlike the Unit-returning branches above.
            23 -> {
                return LazyListItemProviderKt.b(
                    owner as State<*>,
                    state as LazyListState,
                    target as LazyItemScopeImpl
                )
            }
            24 -> {
                return LazyLayoutPagerKt.c(owner as State<*>, state as State<*>, target as Function0<*>)
            }
            25 -> {
                return BringIntoViewResponderNode.a(
                    owner as BringIntoViewResponderNode,
                    state as LayoutCoordinates,
                    target as Function0<*>
                )
            }
            26 -> {
                return OperationKt.a(
                    owner as Anchor,
                    state as SlotWriter,
                    target as OperationErrorContext
                )
            }
            27 -> {
                return DropUnlessLifecycleKt.a(
                    owner as LifecycleOwner,
                    state as Lifecycle.State,
                    target as Function0<*>
                )
            }
            28 -> {
                return BaseRoomConnectionManager.DriverWrapper.a(
                    owner as BaseRoomConnectionManager,
                    state as BaseRoomConnectionManager.DriverWrapper,
                    target as String
                )
            }
            else -> {
                (state as MutableState<Boolean>).value = false
                (target as MutableState<Any?>).value = null
                (owner as ObservationStore).selectedObservation.value = null
                return Unit
            }
        }
    }
}

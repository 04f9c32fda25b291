/*
 * Builds one click handler that stores up to seven unrelated arguments in untyped slots and, when
 * clicked, casts them back according to the kind fixed by the constructor that built it. Each
 * public constructor places its parameters into the private constructor's slots in its own order,
 * so a slot such as state or extra means something different for each kind. invoke reads those
 * slots back with casts that match that order. Most branches write UI state first and then launch
 * the follow-up call on the supplied scope. Reordering a constructor's arguments therefore
 * requires the same change in its branch's casts.
 */
package app.ui.composables

import android.app.Activity
import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import app.R
import app.tour2.ConnectionState
import app.tour2.GuidedTourSession
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.gallery3.GalleryViewModel
import app.gallery3.PhotoViewerViewModel
import app.gallery.BookmarkWriter
import app.media.PictureStore
import app.media.PictureFileInfo
import app.media.PictureMetadata
import app.debug2.DebugMenuComponents
import app.debug2.DebugMessageLevel
import app.settings3.StorageObservation
import app.home.HomeScreen
import app.storage3.UserPreferencesStore
import app.feature.FeatureFlag
import app.catalog.CatalogStore
import app.location3.AppStateStore
import app.status.CatalogFiltersManager
import app.filters.FiltersDatasource
import app.auth.AccountRepository
import app.ui.navigation.LaunchSnackbarAction
import app.discovery.AnalyticsTracker
import app.filelog.AppLogger
import app.filelog.LogCategory
import account.ui.UpdateProfileSubmitAlt
import mivelor.AppContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click callback shared by several screens; [kind] selects the action that runs.
 */
class HomeActionCallback private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val dependency: Any?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val state: androidx.compose.runtime.MutableState<Any?>,
    private val extra: Any?,
    private val extra2: Any?,
    private val extra3: Any?
) : () -> Unit {
    /**
     * Kind 0: the SkyObject goes to dependency. objectToFocusState becomes state and is read as a
     * nullable String. objectToFocus becomes extra and is cleared on each click, and the two
     * callbacks land in extra2 and extra3.
     */
    constructor(
        tourSession: GuidedTourSession,
        navigateToHome: SkyObject,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        objectToFocusState: androidx.compose.runtime.MutableState<Any?>,
        objectToFocus: androidx.compose.runtime.MutableState<Any?>,
        onTourDone: () -> Unit,
        showGalbeTecAction: (String?) -> Unit
    ) : this(0, tourSession, navigateToHome, coroutineScope, objectToFocusState, objectToFocus, onTourDone, showGalbeTecAction)

    /**
     * Kind 5: availableDetailsState becomes state and is read as a Boolean. It chooses between
     * deleting the gallery view model's selection and deleting the single picture held by
     * mainViewModel, which sits in extra.
     */
    constructor(
        traceEntry: GalleryViewModel,
        context: Activity,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        mainViewModel: PhotoViewerViewModel,
        availableDetailsState: androidx.compose.runtime.MutableState<Any?>,
        snackbarHostState: androidx.compose.material.SnackbarHostState,
        decayRunnable: androidx.compose.material.ModalBottomSheetState
    ) : this(5, traceEntry, context, coroutineScope, availableDetailsState, mainViewModel, snackbarHostState, decayRunnable)

    /**
     * Kind 4: navigateToHome becomes state and is set to false on click. snackbarHostState holds
     * the pending SkyObject, showGalbeTecInfoSheet is the flag passed to HomeScreen, and
     * sheetState is the ObjectRef passed on to presentSkyObject.
     */
    constructor(
        navigateToHome: androidx.compose.runtime.MutableState<Any?>,
        drawerstate: CatalogStore,
        appStateStore: AppStateStore,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        snackbarHostState: androidx.compose.runtime.MutableState<Any?>,
        showGalbeTecInfoSheet: androidx.compose.runtime.MutableState<Any?>,
        sheetState: Ref.ObjectRef<Any?>
    ) : this(4, drawerstate, appStateStore, coroutineScope, navigateToHome, snackbarHostState, showGalbeTecInfoSheet, sheetState)

    /**
     * Kind 1: state holds the picture, objectToFocus holds the bookmark flag, and
     * showGalbeTecAction holds the metadata.
     */
    constructor(
        navigateToHome: androidx.compose.runtime.MutableState<Any?>,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        context: Context,
        showGalbeTecAction: androidx.compose.runtime.MutableState<Any?>,
        objectToFocus: androidx.compose.runtime.MutableState<Any?>,
        selectedFile: BookmarkWriter,
        snackbarHostState: androidx.compose.runtime.MutableState<Any?>
    ) : this(1, context, objectToFocus, coroutineScope, navigateToHome, showGalbeTecAction, selectedFile, snackbarHostState)

    /**
     * Kind 3: isSelectionModeState becomes state and availableIdsState goes to dependency.
     * selectedIds must hold a List<StorageObservation>. The two lambdas are stored in the opposite
     * order to the parameter list: showIconAction goes to extra2 and selectedIndices2 to extra3,
     * which matches the casts in invoke.
     */
    constructor(
        selectedIndices: androidx.compose.runtime.snapshots.SnapshotStateList<String>,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        isSelectionModeState: androidx.compose.runtime.MutableState<Any?>,
        selectedIds: androidx.compose.runtime.MutableState<Any?>,
        availableIdsState: androidx.compose.runtime.MutableState<Any?>,
        selectedIndices2: (List<String>) -> Unit,
        showIconAction: (Boolean) -> Unit
    ) : this(3, selectedIndices, availableIdsState, coroutineScope, isSelectionModeState, selectedIds, showIconAction, selectedIndices2)

    /**
     * Kind 6, handled by the else branch: navigateToHome becomes state and is handed to
     * UpdateProfileSubmitAlt together with the three name and message states.
     */
    constructor(
        focusManager: FocusManager,
        coroutineScope: CoroutineScope,
        accountRepository: AccountRepository,
        navigateToHome: androidx.compose.runtime.MutableState<Any?>,
        displayNameValue: androidx.compose.runtime.MutableState<Any?>,
        displayNameState: androidx.compose.runtime.MutableState<Any?>,
        showSuccessMessageState: androidx.compose.runtime.MutableState<Any?>
    ) : this(6, focusManager, accountRepository, coroutineScope, navigateToHome, displayNameValue, displayNameState, showSuccessMessageState)

    // Debug helper: removes the guided-tours entry from the recorded feature launches.
    constructor(
        store: UserPreferencesStore,
        feature: FeatureFlag,
        newFeatureBadgeResetTicker: MutableIntState,
        coroutineScope: CoroutineScope,
        debugMessageState: MutableState<Any?>,
        lastClickTimeState: MutableState<Any?>,
        debugJob: MutableState<Any?>
    ) : this(2, store, feature, coroutineScope, debugMessageState, lastClickTimeState, newFeatureBadgeResetTicker, debugJob)

    /**
     * A cast to a concrete class that does not match what the constructor stored throws
     * ClassCastException only when the click happens. Casts to generic types such as
     * MutableState<Any?> are not checked at all.
     */
    override fun invoke() {
        // Any kind other than 0 to 5 falls into else, so kind 6 and any unknown number both run
        // the profile update.
        when (this.kind) {
            0 -> {
                val tourSession = owner as GuidedTourSession
                val skyObject = dependency as SkyObject
                val objectToFocus = extra as MutableState<Any?>
                val onTourDone = extra2 as () -> Unit
                val showGalbeTecAction = extra3 as (String?) -> Unit
                // The value is read now, so the launched showGalbeTecAction receives what the
                // state held at click time rather than when the coroutine runs.
                val value = state.value as String?
                objectToFocus.value = null
                // With stops, the tour is resumed and onTourDone is called. Without stops, only
                // showGalbeTecAction runs.
                if (tourSession.hasStops()) {
                    // hasStops is checked a second time together with the phase. While the tour is
                    // Ending, re-centering is skipped but onTourDone below still launches.
                    if (tourSession.hasStops() && tourSession.phase.value != ConnectionState.Ending) {
                        tourSession.centerOnItem(skyObject)
                        tourSession.narrationArmed.value = false
                        tourSession.panelVisible.value = true
                        // If sessionRecord is null, nothing is enabled and no error is raised.
                        tourSession.sessionRecord?.let { it.enabled = true }
                        AppLogger.instance.info(
                            "[TourSession] Tour goes on on Home from ${skyObject.identifier}", LogCategory.AppWhatsNew
                        )
                    }
                    // The launch happens after the state writes above, so onTourDone sees the
                    // panel already made visible.
                    scope.launch {
                        onTourDone()
                    }
                } else {
                    scope.launch {
                        showGalbeTecAction(value)
                    }
                }
            }
            1 -> {
                val context = owner as Context
                val objectToFocus = dependency as MutableState<Any?>
                val showGalbeTecAction = extra as MutableState<Any?>
                val selectedFile = extra2 as BookmarkWriter
                val snackbarHostState = extra3 as MutableState<Any?>
                // A null picture makes the whole click a no-op, with no toggle and no message.
                val picture = state.value as PictureFileInfo?
                if (picture != null) {
                    val uid = (showGalbeTecAction.value as PictureMetadata?)?.objectInfo?.fentavelId
                    // Only a positive id is written to the BookmarkWriter; a null, zero or
                    // negative id takes the else path.
                    if (uid != null && uid > 0L) {
                        // The cast requires the flag to hold a non-null Boolean.
                        val nowBookmarked = !(objectToFocus.value as Boolean)
                        objectToFocus.value = nowBookmarked
                        // The flag is flipped before the IO write starts, so the UI changes
                        // without waiting for storage.
                        scope.launch(Dispatchers.IO) {
                            selectedFile.updateBookmark(uid, picture, nowBookmarked)
                        }
                    } else {
                        AppLogger.instance.warn(
                            "[GalleryDetail] bookmark NOT persisted — no fentavelID on ${picture.fileName} (uid=$uid)",
                            LogCategory.AppGallery
                        )
                        // Without a usable id the flag is still toggled, so the screen reflects
                        // the tap even though nothing is saved.
                        objectToFocus.value = !(objectToFocus.value as Boolean)
                    }
                    // The flag is read after the toggle: a change from false to true shows
                    // detail_bookmark_added, and from true to false shows detail_bookmark_removed.
                    val statusText = if (objectToFocus.value as Boolean) R.string.detail_bookmark_added else R.string.detail_bookmark_removed

                    // Here snackbarHostState is a MutableState that receives the message String;
                    // whatever observes it shows the text.
                    snackbarHostState.value = context.getString(statusText)
                }
            }
            2 -> {
                val store = owner as UserPreferencesStore
                val lastClickTimeState = extra as MutableState<Any?>
                val newFeatureBadgeResetTicker = extra2 as MutableIntState
                val debugJob = extra3 as MutableState<Any?>

                // The minus operation removes the guided-tours entry. If the entry is absent, the
                // same contents are saved again.
                store.saveNewFeatureBadgeLaunches(store.getNewFeatureBadgeLaunches() - "hub_guided_tours")
                // Incrementing the counter gives readers of newFeatureBadgeResetTicker a new value
                // to react to after the store write.
                newFeatureBadgeResetTicker.intValue++
                DebugMenuComponents.showDebugMessage(
                    scope,
                    state,
                    lastClickTimeState,
                    debugJob,
                    "\"New\" badge reset — shows again from the next launch",
                    DebugMessageLevel.Success
                )
            }
            3 -> {
                val selectedIndices = owner as SnapshotStateList<String>
                val availableIdsState = dependency as MutableState<Any?>
                val selectedIds = extra as MutableState<Any?>
                val showIconAction = extra2 as (Boolean) -> Unit
                val selectedIndices2 = extra3 as (List<String>) -> Unit
                // state here is the selection-mode flag, turned off before any deletion is handed
                // on.
                state.value = false
                // Check if all objects will be removed
                val allXIdsToDelete = ArrayList<String>()
                // Each selected id is looked up among the observations. Ids with no match, or
                // whose match has a null filename, contribute nothing.
                selectedIndices.forEach { selectedId ->
                    val xid = (selectedIds.value as List<StorageObservation>).find { it.id == selectedId }?.filename
                    if (xid != null) {
                        allXIdsToDelete.add(xid)
                    }
                }
                // Only counts are compared: 3 filenames against 3 observations gives true. An
                // empty result is never treated as deleting all.
                val deleteAll = allXIdsToDelete.isNotEmpty() && allXIdsToDelete.size == (selectedIds.value as List<*>).size
                // Clear selection and reset mode
                selectedIndices.clear()
                availableIdsState.value = false
                // The filenames are handed over first, then showIconAction receives deleteAll.
                scope.launch {
                    selectedIndices2(allXIdsToDelete)
                    showIconAction(deleteAll)
                }
            }
            4 -> {
                val drawerState = owner as CatalogStore
                val appStateStore = dependency as AppStateStore
                val snackbarHostState = extra as MutableState<Any?>
                val showGalbeTecInfoSheet = extra2 as MutableState<Any?>
                val sheetState = extra3 as Ref.ObjectRef<Any?>
                // The flag is reset even when no object is pending.
                state.value = false
                // The pending object is kept in the extra slot. When it is null, the click does
                // nothing further.
                val skyObject = snackbarHostState.value as SkyObject?
                if (skyObject != null) {
                    // Clearing the pending object means a second click cannot present it again.
                    snackbarHostState.value = null
                    AppLogger.instance.info(
                        "[Home] Disabling sky window and presenting ${skyObject.identifier}", LogCategory.AppSkywindow
                    )
                    // Only a Celestial whose obj is non-null is checked against the filters; other
                    // objects skip the filter reset.
                    val celestial = skyObject as? Celestial
                    val cachedBody = celestial?.obj
                    // If this object's type is hidden by active filters, reset the filters
                    if (cachedBody != null && !drawerState.isObjectTypeVisible(cachedBody.objectType)) {
                        (AppContext.get(FiltersDatasource::class.java) as FiltersDatasource).resetFilters()
                        // The filters are reset and then reapplied, so the object's type becomes
                        // visible before it is presented.
                        CatalogFiltersManager.applyFilters(false)
                    }
                    // The sheet flag is set and the sky window is disabled and applied, all before
                    // the launched presentation reads them.
                    HomeScreen.setFlag(showGalbeTecInfoSheet, true)
                    drawerState.skyWindowEnabled.value = false
                    appStateStore.applySkyWindowChanges()
                    // presentSkyObject runs in the scope and receives the same flag state that was
                    // just set.
                    scope.launch {
                        HomeScreen.presentSkyObject(sheetState, skyObject, showGalbeTecInfoSheet)
                    }
                }
            }
            5 -> {
                val galleryViewModel = owner as GalleryViewModel
                val activity = dependency as Activity
                val mainViewModel = extra as PhotoViewerViewModel
                val snackbarHostState = extra2 as SnackbarHostState
                val sheetState = extra3 as ModalBottomSheetState

                // true deletes the gallery view model's selection; false deletes only the picture
                // shown by mainViewModel.
                if (state.value as Boolean) {
                    // The third argument is 0 here and 1 on the single-picture path below.
                    val showMessage = LaunchSnackbarAction(scope, snackbarHostState, 0)
                    galleryViewModel.deleteSelected(activity, showMessage)
                    // The sheet is hidden after the delete call has been issued, not after it
                    // finishes.
                    scope.launch {
                        sheetState.hide()
                    }
                } else {
                    val showMessage = LaunchSnackbarAction(scope, snackbarHostState, 1)
                    mainViewModel.let { viewModel ->
                        AnalyticsTracker.logEvent("gallery_delete")
                        PictureStore.instance.deletePictures(
                            activity,
                            activity.contentResolver,
                            listOf(viewModel.selectedId),
                            showMessage
                        )
                    }
                    scope.launch {
                        sheetState.hide()
                    }
                }
            }
            else -> {
                val focusManager = owner as FocusManager
                val accountRepository = dependency as AccountRepository
                val displayNameValue = extra as MutableState<Any?>
                val displayNameState = extra2 as MutableState<Any?>
                val showSuccessMessageState = extra3 as MutableState<Any?>
                // Focus is cleared before the submission is launched.
                focusManager.clearFocus()
                scope.launch {
                    UpdateProfileSubmitAlt(
                        accountRepository, state, displayNameValue, displayNameState, showSuccessMessageState
                    )
                }
            }
        }
    }
}

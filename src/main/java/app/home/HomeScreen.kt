package app.home

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalConfiguration
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.actions.GalleryTarget
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.navigation.SceneCoordinator
import app.theme.AppColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ui.components.UniModalBottomSheet

/**
 * The helpers of the home screen (Home.kt draws it): its hints and the flags of the sheets it
 * presents, in the forms in which the home pieces call them.
 */
object HomeScreen {
    /**
     * The sheet presented over home ([AppPresentationCoordinator.activeSheet]) in a modal bottom
     * sheet: its content comes from app.actions.Content, and [onDismiss] closes it. The device
     * list is capped at half the window height; the other sheets are full-height flows.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun HomeSheetPresenter(sheet: ActiveSheet, onDismiss: () -> Unit) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val containerColor = AppColors.defaultSheetColor
        val maxHeight = LocalConfiguration.current.screenHeightDp * 0.5f
        UniModalBottomSheet(sheetState, onDismiss, containerColor = containerColor, showDragHandle = true) {
            ModalSheetContent(containerColor.value.toLong(), sheet != ActiveSheet.DeviceSelection, maxHeight, sheet, onDismiss)
                .invoke(this, currentComposer, 0)
        }
    }

    /** Ends the swipe-up hint for good: it is hidden and not shown again this launch. */
    @JvmStatic
    fun endSwipeUpHint() {
        SwipeUpHintController.hintJob?.cancel()
        SwipeUpHintController.hintJob = null
        SwipeUpHintController.hintDismissed = true
        SwipeUpHintController.hintVisible.value = false
        SwipeUpHintController.overlayVisible.value = false
    }

    /** Ends the hint shown on the home sheet. */
    @JvmStatic
    fun endSheetHint() {
        SwipeUpHintController.sheetVisible.value = false
    }

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun readMutableFlag(state: MutableState<Boolean>): Boolean = state.value

    /**
     * Points the sky map at [skyObject] (a chosen search result, a tour's center-on request): the
     * navigation (NavigateToSearchResult) runs in [scope]. Without a scene there is nothing to move.
     */
    @JvmStatic
    fun navigateTo(
        @Suppress("UNUSED_PARAMETER") catalogStore: CatalogStore,
        scope: CoroutineScope,
        sceneCoordinator: SceneCoordinator?,
        skyObject: SkyObject,
    ) {
        if (sceneCoordinator == null) return
        scope.launch { NavigateToSearchResult(false, skyObject, sceneCoordinator) }
    }
}

/**
 * The flags of the sheets that the home content presents (the What's New sheet under "review",
 * the contextual article under "planet").
 */
object HomeContentView {
    @JvmStatic
    fun setReviewDialogShown(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun setPlanetDialogShown(state: MutableState<in Boolean>, value: Boolean) {
        state.value = value
    }
}

/** Whether the gallery is presented over home (as the fentavel://gallery link does). */
val galleryOverlayVisible: StateFlow<Boolean> = AppPresentationCoordinator.rootScreens
    .map { screens -> screens.any { it.target == GalleryTarget.instance } }
    .stateIn(AppPresentationCoordinator.scope, SharingStarted.Eagerly, false)

// The forms in which the files of this package call the helpers above.
fun setFlag(state: MutableState<Boolean>, value: Boolean) = HomeScreen.setFlag(state, value)

fun setSearchDialogShown(state: MutableState<Boolean>, value: Boolean) = HomeScreen.setFlag(state, value)

fun setReviewDialogShown(state: MutableState<in Boolean>, value: Boolean) = HomeContentView.setReviewDialogShown(state, value)

fun endSheetHint() = HomeScreen.endSheetHint()

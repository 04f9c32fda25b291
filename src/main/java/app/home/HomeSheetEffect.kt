package app.home

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.location3.AppStateStore
import app.home.HomeScreen
import app.navigation.SceneCoordinator
import app.actions.AppPresentationCoordinator
import app.logging.MapHelpers
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Present object sheet when quarator requests it
internal suspend fun HomeSheetEffect(
    viewModelRef: Ref.ObjectRef<Any?>,
    shouldPresent: State<Boolean>,
    sheetScaffold: BottomSheetScaffoldState,
    presentedObject: MutableState<SkyObject?>,
    showObjectSheet: MutableState<Boolean>,
    favoritesStore: CatalogStore,
    skyWindowController: AppStateStore,
    scope: CoroutineScope,
    navigator: SceneCoordinator,
    autoDisablingSkyWindow: MutableState<Boolean>
) {
    MapHelpers.logInfo(AppLogger, "[Home] LaunchedEffect shouldPresent=${shouldPresent.value}, item=${AppPresentationCoordinator.quaratorItem.value?.name()}", LogCategory.AppPresentation)
    // Nothing happens when shouldPresent is false or no quarator item is pending. In that case
    // the request is left uncleared.
    if (shouldPresent.value) {
        AppPresentationCoordinator.quaratorItem.value?.let { item ->
            MapHelpers.logInfo(AppLogger, "[Home] Presenting object: ${item.name()}, showObjectSheet=true, partialExpand", LogCategory.AppPresentation)
            presentedObject.value = item
            showObjectSheet.value = true
            // This suspends until the sheet settles. If the effect is cancelled here, the camera
            // step and clearQuaratorRequest are skipped.
            sheetScaffold.bottomSheetState.partialExpand()
            
            // Handle navigation if pendingCenterCamera was set
            if (AppPresentationCoordinator.pendingCenterCamera) {
                val obj = (item as? Celestial)?.obj
                val skyWindow = favoritesStore.skyWindowEnabled.value
                val inList = obj != null && favoritesStore.isObjectTypeVisible(obj.fentavelID)
                MapHelpers.logInfo(AppLogger, "[Favorites→Sky] navigateToDisablingSkyWindow called, skyWindowEnabled=$skyWindow, isInList=$inList", LogCategory.AppPresentation)
                // Only a Celestial that is outside the visible set, while the sky window is on,
                // takes the auto-disable path. Everything else navigates directly, including a
                // non-Celestial item.
                if (obj != null && skyWindow && !inList) {
                    // Object is outside sky window - auto-disable sky window so it becomes visible and navigate
                    MapHelpers.logInfo(AppLogger, "[Home] Object ${item.name()} outside sky window, auto-disabling", LogCategory.AppSkywindow)
                    // The flag is raised before the window is disabled. It is handed to
                    // FloatingHideAction, which does the navigation for this path.
                    autoDisablingSkyWindow.value = true
                    favoritesStore.mutableSkyWindowEnabled.value = false
                    skyWindowController.applySkyWindowChanges()
                    scope.launch { FloatingHideAction(item, autoDisablingSkyWindow, favoritesStore, scope, navigator) }
                } else {
                    HomeScreen.navigateToObject(
                        favoritesStore, scope, navigator, item
                    )
                }
            }
            
            // The request is cleared only after the item is handled, and only when an item
            // existed.
            AppPresentationCoordinator.clearQuaratorRequest()
        }
    }
}

/*
 * Composes the main screen as a Box holding a modal bottom sheet layout, with a snackbar host
 * overlaid at the bottom. The class carries every view model, launcher and state holder as
 * constructor fields. invoke passes them to AlarmService2 for the sheet body and to LightLevelLog
 * for the main content. As a result, the sheet and the screen behind it share the same sheetState,
 * scope, snackbarHostState, view models and MutableState holders. screenConfiguration is the only
 * input that changes per call: it reaches both children and decides the snackbar's width and
 * padding.
 */
package app.ui.navigation

import android.app.Activity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import app.bluetooth.WifiViewModel
import app.gallery3.GalleryViewModel
import app.gallery3.PhotoViewerViewModel
import app.mainscreen.AlarmService2
import ui.login.view.PopUpConfig
import app.objectinfo.ConnectionState
import app.objectinfo.ObjectDetailViewModel
import app.observation.PhotoViewModel
import app.onboarding2.LaunchViewModel
import app.onboarding2.ScreenConfiguration
import app.onboarding2.UniWindowSize
import app.snackbar.SnackbarClickAction
import app.theme.SheetBackgroundColor
import app.viewmodel.ExploreViewModel
import app.viewmodel.ModeViewModel
import app.viewmodel.TargetSelectionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * invoke only reads these fields and passes them on. The caller therefore keeps ownership of each
 * State and MutableState holder and of both sheet states, and changes made through them by either
 * child are seen by the other.
 */
class MainNavigationContent(
    val sheetState: ModalBottomSheetState,
    val snackbarHostState: SnackbarHostState,
    val scope: CoroutineScope,
    val modeViewModel: ModeViewModel,
    val targetSelectionViewModel: TargetSelectionViewModel,
    val dialogVisible: MutableState<Boolean>,
    val galleryViewModel: GalleryViewModel,
    val activity: Activity,
    val photoViewerViewModel: PhotoViewerViewModel,
    val permissionLauncher: ManagedActivityResultLauncher<*, *>,
    val objectDetailViewModel: ObjectDetailViewModel,
    val filePickerLauncher: ManagedActivityResultLauncher<*, *>,
    val cameraLauncher: ManagedActivityResultLauncher<*, *>,
    val wifiViewModel: WifiViewModel,
    val searchQuery: MutableState<String>,
    val filterSheetState: ModalBottomSheetState,
    val filterVisible: MutableState<Boolean>,
    val scrollState: ScrollState,
    val loadingState: MutableState<Boolean>,
    val errorMessage: MutableState<String?>,
    val selectedTab: MutableState<Int>,
    val windowSize: UniWindowSize,
    val expandedState: MutableState<Boolean>,
    val photoViewModel: PhotoViewModel,
    val navController: NavHostController,
    val isFavorite: MutableState<Boolean>,
    val isSyncing: MutableState<Boolean>,
    val isEnabled: MutableState<Boolean>,
    val route: String,
    val pendingAction: MutableState<Boolean>,
    val pendingUpdate: MutableState<Boolean>,
    val onBack: Function0<Unit>,
    val exploreViewModel: ExploreViewModel,
    val launchViewModel: LaunchViewModel,
    val onDismiss: Function0<Unit>,
    val currentDestination: NavDestination,
    val connectionState: ConnectionState,
    val uiState: State<Boolean>,
    val mapType: MutableState<Int>,
    val drawerOpen: MutableState<Boolean>
) {
    // The opt-in is required because ModalBottomSheetLayout and ModalBottomSheetState are marked
    // experimental in the Material library.
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(screenConfiguration: ScreenConfiguration) {
        // Box draws its children in declaration order, so the SnackbarHost declared after the
        // sheet layout appears above both the content and the open sheet. remember keeps a single
        // PopUpConfig across recompositions instead of building a new one each time.
        Box(
            modifier = Modifier.semantics(
                properties = remember { PopUpConfig(12) }
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // sheetState drives this layout's visibility and is also passed into both children,
            // which is how code inside them reaches the same sheet. sheetElevation of zero means
            // no shadow is drawn under the sheet.
            ModalBottomSheetLayout(
                sheetContent = {
                    AlarmService2(
                        screenConfiguration,
                        scope,
                        sheetState,
                        modeViewModel,
                        targetSelectionViewModel,
                        dialogVisible,
                        galleryViewModel,
                        activity,
                        photoViewerViewModel,
                        permissionLauncher,
                        objectDetailViewModel,
                        filePickerLauncher,
                        cameraLauncher,
                        wifiViewModel,
                        searchQuery,
                        snackbarHostState
                    )
                },
                sheetState = sheetState,
                sheetElevation = 0.dp,
                sheetBackgroundColor = SheetBackgroundColor,
                content = {
                    LightLevelLog(
                        filterSheetState,
                        objectDetailViewModel,
                        scope,
                        filterVisible,
                        scrollState,
                        loadingState,
                        errorMessage,
                        searchQuery,
                        sheetState,
                        screenConfiguration,
                        selectedTab,
                        windowSize,
                        expandedState,
                        photoViewModel,
                        navController,
                        isFavorite,
                        photoViewerViewModel,
                        snackbarHostState,
                        isSyncing,
                        isEnabled,
                        route,
                        pendingAction,
                        pendingUpdate,
                        onBack,
                        exploreViewModel,
                        targetSelectionViewModel,
                        modeViewModel,
                        launchViewModel,
                        onDismiss,
                        galleryViewModel,
                        currentDestination,
                        connectionState,
                        uiState,
                        mapType,
                        dialogVisible,
                        drawerOpen,
                        wifiViewModel,
                        activity
                    )
                }
            )
            // align is only available inside the Box scope, so the snackbar modifier has to be
            // built here rather than passed in.
            val bottomModifier = Modifier.align(Alignment.BottomCenter)
            // In landscape, width is capped at landscapeMaxWidth and only the bottom gets 16 dp of
            // padding, keeping the bar narrow and centred. Portrait pads all four sides by 16 dp.
            val snackbarModifier =
                if (screenConfiguration.isLandscape) {
                    bottomModifier
                        .widthIn(max = screenConfiguration.landscapeMaxWidth)
                        .padding(bottom = 16.dp)
                } else {
                    bottomModifier.padding(16.dp)
                }
            // remember has no keys, so one click handler built from snackbarHostState and the
            // constant 7 is kept for the life of this composition. It is not rebuilt even if a
            // different snackbarHostState arrives later.
            val onSnackbarClick = remember { SnackbarClickAction(snackbarHostState, 7) }
            // clickable is applied to the host's own modifier, so a click anywhere in the host's
            // bounds runs onSnackbarClick. Each snackbar the host state shows is drawn with the
            // default Snackbar.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = snackbarModifier.clickable(onClick = onSnackbarClick),
                snackbar = { data -> Snackbar(data) }
            )
        }
    }
}

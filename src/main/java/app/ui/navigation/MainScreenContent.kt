/*
 * Renders the main screen as a composable object that takes its state holders, view models and
 * callbacks through its constructor and draws nothing of its own beyond layout. Calling the
 * instance from a composition puts a full-width modal bottom sheet inside a top-start Box. The
 * sheet's content comes from SheetLayoutContent and the content behind it from ComposeCallback.
 * Both receive some of the same MutableState objects, the same scroll state, coroutine scope and
 * sheet states, so a change written by one side recomposes the other.
 */
package app.ui.navigation

import android.app.Activity
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import app.observation.PhotoViewModel
import app.onboarding2.LaunchViewModel
import app.onboarding2.ScreenConfiguration
import app.onboarding2.UniWindowSize
import app.gallery3.GalleryViewModel
import app.gallery3.PhotoViewerViewModel
import app.bluetooth.WifiViewModel
import app.objectinfo.ConnectionState
import app.objectinfo.ObjectDetailViewModel
import app.viewmodel.ExploreViewModel
import app.viewmodel.TargetSelectionViewModel
import app.viewmodel.ModeViewModel
import app.ui.compose5.SheetLayoutContent
import app.ui.theme.UniTheme
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor only stores its values, and invoke hands them on unchanged. Many fields reach
 * the callees under different parameter names. For example, visibleState arrives as
 * showLoadingThread in SheetLayoutContent and as resources in ComposeCallback. Check the target
 * parameter rather than the field name before reordering or replacing an argument.
 */
class MainScreenContent(
    private val bottomSheetState: ModalBottomSheetState,
    private val viewModel: ObjectDetailViewModel,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val scrollState: ScrollState,
    private val selectedState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val secondarySheetState: ModalBottomSheetState,
    private val uiState: ScreenConfiguration,
    private val contentState: MutableState<Boolean>,
    private val dataSource: UniWindowSize,
    private val dialogState: MutableState<Boolean>,
    private val permissionHelper: PhotoViewModel,
    private val navController: NavHostController,
    private val loadingState: MutableState<Boolean>,
    private val gpsState: PhotoViewerViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val selectionState: MutableState<Boolean>,
    private val queryState: MutableState<Boolean>,
    private val route: String,
    private val expandedState: MutableState<Boolean>,
    private val enabledState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val listener: ExploreViewModel,
    private val callback: TargetSelectionViewModel,
    private val tracker: ModeViewModel,
    private val locator: LaunchViewModel,
    private val onRetry: () -> Unit,
    private val navigator: GalleryViewModel,
    private val currentDestination: NavDestination,
    private val session: ConnectionState,
    private val deviceState: State<Boolean>,
    private val gpsEnabledState: MutableState<Boolean>,
    private val sessionState: MutableState<Boolean>,
    private val retryState: MutableState<Boolean>,
    private val gpsHelper: WifiViewModel,
    private val activity: Activity
) {
    // As an operator invoke this is called like a function, instance(), so it must run inside a
    // composition. Each recomposition passes the stored references again rather than copies, which
    // keeps reads and writes on the same state objects.
    @Composable
    operator fun invoke() {
        // The navigation content sits behind a modal bottom sheet
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // bottomSheetState is used here as the layout's sheetState and is also handed to the
            // sheet content. That lets code inside the sheet hide it or check its value through
            // the same object that drives the layout. Zero elevation and a transparent background
            // mean the layout adds no shadow or fill, so any visible surface behind the sheet
            // comes from SheetLayoutContent.
            ModalBottomSheetLayout(
                sheetContent = {
                    SheetLayoutContent(
                        bottomSheetState = bottomSheetState,
                        viewModel = viewModel,
                        scope = scope,
                        showLoadingThread = visibleState,
                        scrollState = scrollState,
                        isFetchingInitialChat = selectedState,
                        attemptCount = pendingState,
                        arAnchor = errorState,
                        secondarySheetState = secondarySheetState,
                        uiState = uiState
                    )
                },
                modifier = Modifier
                    .fillMaxWidth(),
                sheetState = bottomSheetState,
                sheetElevation = 0.dp,
                sheetBackgroundColor = UniTheme.transparent,
            ) {
                // This is the content drawn behind the sheet. It gets bottomSheetState and
                // secondarySheetState, so it can open either sheet, as GpsPromptEffect does by
                // setting a status and then calling show. It also gets the navigation controller,
                // current destination, route string, view models, both callbacks and the Activity.
                // It shares selectedState, errorState, pendingState and visibleState with the
                // sheet, so those flags tie the two halves together.
                ComposeCallback(
                    contentState = contentState,
                    dataSource = dataSource,
                    uiState = uiState,
                    isLoading = selectedState,
                    resourceColor = errorState,
                    scope = scope,
                    secondarySheetState = secondarySheetState,
                    dialogState = dialogState,
                    permissionHelper = permissionHelper,
                    navController = navController,
                    resources = visibleState,
                    bottomSheetState = bottomSheetState,
                    pendingLoad = loadingState,
                    photoViewerViewModel = gpsState,
                    snackbarHostState = snackbarHostState,
                    query = selectionState,
                    newQuery = queryState,
                    pendingState = pendingState,
                    selectedRoute = route,
                    expandedNavItems = expandedState,
                    expanded = enabledState,
                    navigateBackAction = onDismiss,
                    listener = listener,
                    callback = callback,
                    tabViewModel = tracker,
                    locationViewModel = locator,
                    onRetryClick = onRetry,
                    navViewModel = navigator,
                    currentDestination = currentDestination,
                    onDeviceTypeSelected = session,
                    deviceState = deviceState,
                    scrollState = scrollState,
                    shouldOpenDialog = gpsEnabledState,
                    exception = sessionState,
                    mainViewModel = retryState,
                    search = gpsHelper,
                    activity = activity,
                )
            }
        }
    }
}

package app.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.onboarding.SheetActionLauncher
import app.observation.PhotoViewModel
import app.observation.ui2.observationPage
import app.catalog.ui2.ActionTask
import app.compose.components.StateResetAction
import app.gallery3.PhotoViewerViewModel
import app.home.view.ClickCallback
import app.onboarding2.UniWindowSize
import app.settings.ui.SheetEventHandler
import kotlinx.coroutines.CoroutineScope

/**
 * Composes the main navigation screen.
 */
@Composable
fun AnimatedVisibilityScope.MainNavContent(
    appState: UniWindowSize,
    mainConfig: PhotoViewModel,
    selectedState: MutableState<Menu?>,
    navController: NavHostController,
    menuState: MutableState<Int>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    searchState: MutableState<String>,
    cartState: MutableState<Int>,
    tabState: MutableState<String>,
    sheetState2: ModalBottomSheetState,
    listState: MutableState<Int>,
    userPanel: PhotoViewerViewModel,
    snackbarHostState: SnackbarHostState,
) {
    // Obtain onEvent
    val onEvent = remember(selectedState) { ClickCallback(24, selectedState) }
    // Provide onRoute
    val onRoute = remember(selectedState, navController) { ActionTask(12, navController, selectedState) }
    // Provide onLaunch
    val onLaunch = remember(menuState, scope, sheetState) { SheetEventHandler(scope, menuState, sheetState, 2) }
    // Provide onReset
    val onReset = remember(searchState, cartState) { StateResetAction(21, searchState, cartState) }
    // Provide onAction
    val onAction = remember(tabState, scope, sheetState2) { SheetActionLauncher(scope, tabState, sheetState2, 6) }
    // Prepare onError
    val onError = remember(scope) { SnackbarMessageHandler(scope, snackbarHostState, 1) }
    // Prepare onSuccess
    val onSuccess = remember(scope) { SnackbarMessageHandler(scope, snackbarHostState, 2) }
    // Obtain onTimeChange
    val onTimeChange = remember(userPanel, listState) { DurationChangeHandler(userPanel, listState, 0) }
    // Render screen
    observationPage(
        // Pass appState
        appState,
        null,
        // Pass mainConfig
        mainConfig,
        null,
        // Pass onEvent
        onEvent = onEvent,
        // Configure onRoute
        onRoute = onRoute,
        // Set onLaunch
        onLaunch = onLaunch,
        // Use onReset
        onReset = onReset,
        // Configure onAction
        onAction = onAction,
        // Set onError
        onError = onError,
        // Configure onSuccess
        onSuccess = onSuccess,
        // Pass onTimeChange
        onTimeChange = onTimeChange,
    )
}

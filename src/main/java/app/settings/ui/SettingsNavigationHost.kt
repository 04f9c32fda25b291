/*
 * Builds the settings screen as a modal bottom sheet placed over a navigation host, with a
 * snackbar host drawn on top. One coroutine scope, sheet state, visibility flag, action flag and
 * snackbar state are created here and handed to both the sheet content and the navigation host.
 * This lets either side open or close the sheet and post messages. Opening sets the flag and then
 * starts the show animation. Closing only starts the hide animation. The flag is cleared once the
 * sheet settles hidden, whether it was closed by a call or by a swipe.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import app.valrevik.LoginViewModel
import app.valrevik.StatusViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.SheetBackground

@Composable
@OptIn(ExperimentalMaterialApi::class)
public fun SettingsNavHost(
    startDestination: SettingsDestination,
    origin: SettingsOrigin,
    onAccountDeleted: () -> Unit,
    onSignOut: () -> Unit,
    onBack: () -> Unit
) {
    val navController = rememberNavController()
    // Coroutines launched from this scope are cancelled when this composable leaves the
    // composition, so sheet animations cannot outlive the screen.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // viewModel() returns the instance tied to the nearest ViewModelStoreOwner, so recomposition
    // reuses the same objects.
    val statusViewModel: StatusViewModel = viewModel()
    val loginViewModel: LoginViewModel = viewModel()
    // Saveable, so the flag survives configuration changes while the sheet state itself restarts
    // hidden.
    val sheetVisible = rememberSaveable { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    val actionState = rememberSaveable { mutableStateOf(false) }
    // Plain remember, so queued snackbars are lost on a configuration change.
    val snackBarHostState = remember { SnackbarHostState() }

    // Keep the sheet flag in step with the sheet's settled value
    LaunchedEffect(sheetState.currentValue) {
        // Only the hidden value is acted on. Setting the flag to true is left to openSheet.
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) {
            sheetVisible.value = false
        }
    }

    // Remembered without keys, so the lambda is built once and keeps the first scope and sheet
    // state. The flag is written before show() is launched, so the sheet content already sees it
    // while expanding.
    val openSheet: (Boolean) -> Unit = remember {
        { visible ->
            sheetVisible.value = visible
            coroutineScope.launch { sheetState.show() }
        }
    }
    // hide() is a suspend call, so it is launched in the scope rather than called directly from
    // click handlers.
    val hideSheet: () -> Unit = remember {
        { coroutineScope.launch { sheetState.hide() } }
    }
    val onAccountAction: (String) -> Unit = remember { { _: String -> } }
    val onDeviceAction: (String) -> Unit = remember { { _: String -> } }
    val onSupportAction: (String) -> Unit = remember { { _: String -> } }
    val onLegalAction: (String) -> Unit = remember { { _: String -> } }

    // The snackbar host is placed after the sheet layout, so it is drawn above both the sheet and
    // the page content.
    Box(modifier = Modifier.fillMaxWidth().clipToBounds()) {
        ModalBottomSheetLayout(
            sheetContent = {
                SettingsSheetContent(
                    onDismiss = hideSheet,
                    coroutineScope = coroutineScope,
                    onSignOut = onSignOut,
                    sheetVisible = sheetVisible,
                    actionState = actionState,
                    snackbarHostState = snackBarHostState
                )
            },
            sheetState = sheetState,
            sheetBackgroundColor = SheetBackground,
            content = {
                SettingsNavigationHost(
                    sheetState = sheetState,
                    controller = navController,
                    startDestination = startDestination,
                    onBack = onBack,
                    origin = origin,
                    actionState = actionState,
                    onAccountDeleted = onAccountDeleted,
                    viewModel = loginViewModel,
                    coroutineScope = coroutineScope,
                    statusViewModel = statusViewModel,
                    onDismissSheet = hideSheet,
                    onAccountAction = onAccountAction,
                    onDeviceAction = onDeviceAction,
                    onSupportAction = onSupportAction,
                    onLegalAction = onLegalAction,
                    onOpenSheet = openSheet,
                    snackbarHostState = snackBarHostState
                )
            }
        )

        SnackbarHost(
            hostState = snackBarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp).statusBarsPadding(),
            snackbar = { data -> Snackbar(snackbarData = data) }
        )
    }
}

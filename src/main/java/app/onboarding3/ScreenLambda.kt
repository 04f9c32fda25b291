package app.onboarding3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.actions.ActiveSheet
import app.actions.Content
import app.onboarding2.UniWindowSize
import ui.login.view.AccountOkView
import ui.login.view.ChangeEmailView
import ui.login.view.GuestCGUView
import ui.login.view.NavActions

/** Bottom sheet content of the home screen; dismissing goes through the sheet's animated dismiss. */
fun homeSheetContent(
    sheet: ActiveSheet,
    sheetState: State<*>,
): @Composable ColumnScope.(animatedDismiss: () -> Unit) -> Unit = { animatedDismiss ->
    val onDismiss = remember(sheetState, animatedDismiss) { SheetDismissAction(sheetState, animatedDismiss) }
    Content(sheet, onDismiss)
}

/** Login navigation destination showing the account confirmation. */
fun accountOkScreen(
    windowSize: UniWindowSize,
    onContinue: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AccountOkView(windowSize, onContinue)
}

/** Login navigation destination showing the guest terms of use. */
fun guestTermsScreen(
    onAccept: () -> Unit,
    onBack: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    GuestCGUView(null, onAccept, onBack)
}

/** Login navigation destination for changing the e-mail address. */
fun changeEmailScreen(
    navController: NavHostController,
    onBack: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val navActions = remember(navController) { NavActions(navController, 2) }
    ChangeEmailView(null, navActions, onBack)
}

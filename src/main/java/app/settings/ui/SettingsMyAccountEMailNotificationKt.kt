/*
 * Shows the e-mail notification settings screen from the view model's opt-in, loading and error
 * LiveData. On entry it starts the status load and tracking, forwards non-blank errors to the
 * snackbar callback, and hands rendering to a configuration reader.
 */
package app.settings.ui

import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import app.compose.content.ScreenLambda
import app.valrevik.EmailPrefsViewModel
import app.onboarding2.UniWindowSize
import app.ui.scaffold.EvUtils
import mivelor.AppContext

/**
 * Settings screen for the account's e-mail notification opt-in.
 */
@Composable
fun SettingsMyAccountEMailNotification( viewModel: EmailPrefsViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
    windowSize: UniWindowSize = UniWindowSize(WindowWidthSizeClass.Compact,
        WindowHeightSizeClass.Expanded),
    onBack: () -> Unit, onShowSnackbar: (String) -> Unit) {

    val homeViewModel = AppContext.appContext.allProfiles.rootProfile

    val emailNotificationsState  = viewModel.optInStatus.observeAsState(false)
    val loadingViewModel = viewModel.loading.observeAsState(false)
    val errorMessage = viewModel.errorMessage.observeAsState(null)

    // Both effects use a constant null key, so each runs once when the screen enters composition.
    LaunchedEffect(key1 = null) { EmailNotificationSubscribeEffect(viewModel) }
    LaunchedEffect(key1 = null) { EmailNotificationsTrackingEffect() }
    // Keyed on the message, so a repeated identical text is not shown again; null and blank
    // messages are skipped.
    LaunchedEffect(key1=errorMessage.value) {
        errorMessage.value?.let {
            if (it.isNotBlank()) {
                onShowSnackbar(it)
            }
        }
    }
    EvUtils.ConfigurationReader(
        content = ScreenLambda(onBack, viewModel,
            loadingViewModel, emailNotificationsState,4)
    )
}

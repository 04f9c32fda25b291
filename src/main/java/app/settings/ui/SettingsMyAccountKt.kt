/*
 * Hosts the account settings screen. It reads the current session's user, starts an account
 * refresh and screen tracking once, and closes the screen when the user's status becomes Invalid
 * or Unauthenticated. It then hands the session, user and callbacks to ScreenContentLambda inside
 * EvUtils.ConfigurationReader. UniListActionDestructive wraps ComposableScreenLambda with the
 * default button ripple.
 */
package app.settings.ui

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.User
import app.valrevik.PrefsViewModel
import app.onboarding.ComposableScreenLambda
import app.onboarding.ScreenContentLambda
import app.session2.AuthStatus
import app.ui.scaffold.EvUtils
import mivelor.AppContext

@Composable
fun SettingsMyAccount(viewModel: PrefsViewModel = viewModel(),
                      onBack: () -> Unit,
                      onConfirmEmail: () -> Unit,
                      onEmailPreference: () -> Unit,
                      onResetPassword: () -> Unit,
                      onDeleteAccount: () -> Unit,
                      onShowSnackbar: (String) -> Unit,
) {
    val session = AppContext.current().session()
    val user = session.getUser()
    // Keyed on Unit, so this runs once when the composable enters composition, not on
    // recomposition. Tracking has its own effect, so it does not wait for the refresh.
    LaunchedEffect(Unit) {
        viewModel.refreshAccount()
    }
    LaunchedEffect(Unit) {
        TrackMyAccountScreen()
    }
    // Reading status during composition makes it the key of the effect below. The cast throws if
    // user.value is null or not a User.
    val invalid = (user.value as User).status

    // Leave the screen once the session is no longer valid
    LaunchedEffect(invalid) {
        val status = (user.value as User).status
        if (status == AuthStatus.Invalid || status == AuthStatus.Unauthenticated) {
            onBack()
        }
    }

    EvUtils.ConfigurationReader {
        ScreenContentLambda(onBack = onBack, launchViewModel = session, user = user, onConfirmEmail = onConfirmEmail,
            onEmailPreference = onEmailPreference, viewModel = viewModel, onResetPassword = onResetPassword, onDeleteAccount = onDeleteAccount)
    }
}

@Composable
fun UniListActionDestructive(modifier: Modifier, title: String, onClick: () -> Unit) {

    val defaultTheme = EvUtils.getDefaultButtonRipple()
    // Passes the default ripple through LocalRippleConfiguration, so only the content below picks
    // it up.
    val rip = LocalRippleConfiguration provides defaultTheme
    CompositionLocalProvider(rip) {

        ComposableScreenLambda(modifier = modifier, onClick = onClick, title = title)

    }
}

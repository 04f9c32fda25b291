/*
 * Defines three settings screens. SettingsCGU starts a coroutine once and delegates to
 * ConfigurationReader with a ScreenLambda. The two full variants call TopBarScaffold directly with
 * a back click and a toolbar and content taken from PendingCommand.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.ui.compose.ClickLambda
import app.ui.scaffold.ConfigurationReader
import app.widgets.TopBarScaffold

@Suppress("FunctionName")
@Composable
fun SettingsCGU(onBack: () -> Unit, navigateToFullVersion: () -> Unit) {
    LaunchedEffect(null) { ShowTermsOfUseCoroutine() }
    ConfigurationReader(ScreenLambda(onBack, navigateToFullVersion, 0))
}

@Suppress("FunctionName")
@Composable
fun SettingsCGUFull(onBack: () -> Unit) = TopBarScaffold(
    null,
    stringResource(Res.string.settings_cgu),
    ClickLambda(onBack, 9),
    PendingCommand.cguToolbar,
    PendingCommand.cguContent
)

@Suppress("FunctionName")
@Composable
fun SettingsPrivacyPolicyFull(onBack: () -> Unit) {
    LaunchedEffect(null) { ShowPrivacyPolicyCoroutine() }
    TopBarScaffold(
        null,
        stringResource(Res.string.settings_privacy),
        ClickLambda(onBack, 10),
        PendingCommand.privacyPolicyToolbar,
        PendingCommand.privacyPolicyContent
    )
}

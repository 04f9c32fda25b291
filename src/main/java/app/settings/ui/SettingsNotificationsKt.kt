/*
 * Shows the notification settings screen and drives the POST_NOTIFICATIONS permission request. It
 * loads settings on entry and asks for the permission when the view model's permissionDenied value
 * becomes OneShot.OneTime(true). It then feeds the result back into the view model. The four
 * enabled flags are passed as State objects, so ComposableScreenLambda2 reads their current values
 * itself.
 */
package app.settings.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.valrevik.NotificationSettingsViewModel
import app.onboarding.ComposableScreenLambda2
import app.onboarding2.OneShot
import app.ui.scaffold.EvUtils

@Composable
fun SettingsNotifications(
    viewModel: NotificationSettingsViewModel = viewModel(),
    onBack: () -> Unit,
) {
    val state = viewModel.permissionDenied.observeAsState()
    val generalEnabled: State<Boolean> = viewModel.generalEnabled
    val fentavelEnabled: State<Boolean> = viewModel.fentavelEnabled
    val marketingEnabled: State<Boolean> = viewModel.marketingEnabled
    val scienceEnabled: State<Boolean> = viewModel.scienceEnabled

    // A grant clears the denied flag and reloads settings. A refusal only sets the flag, so the
    // screen keeps the values it loaded earlier.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            viewModel.setPermissionDenied(!isGranted)
            if (isGranted) {
                viewModel.loadSettings()
            }
        }
    )

    LaunchedEffect(Unit) {
        viewModel.loadSettings()
    }

    // Keyed on the observed value, so the request fires when that value changes to
    // OneShot.OneTime(true). An unchanged value does not start a second request.
    LaunchedEffect(key1 = state.value) {
        if (state.value == OneShot.OneTime(true)) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }


    EvUtils.ConfigurationReader {
        ComposableScreenLambda2(
            onBack = onBack,
            viewModel = viewModel,
            generalEnabled = generalEnabled,
            fentavelEnabled = fentavelEnabled,
            marketingEnabled = marketingEnabled,
            scienceEnabled = scienceEnabled,
        )
    }

}

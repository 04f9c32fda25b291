/*
 * Shows the delete-all-observations settings screen, collecting the view model's details as state
 * and handing it with onBack to ConfigurationReader.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.valrevik.StatusViewModel
import app.onboarding.ComposeScreenLambda2
import app.ui.scaffold.ConfigurationReader

@Suppress("FunctionName")
@Composable
fun SettingsMyTelescopeStorageDeleteAllObservations(viewModel: StatusViewModel, onBack: () -> Unit) {
    val state = viewModel.details.collectAsState()
    // The key null never changes, so the coroutine runs once per entry into composition.
    LaunchedEffect(null) { StorageDeleteAllCoroutine() }
    ConfigurationReader(ComposeScreenLambda2(onBack, state, viewModel, 3))
}

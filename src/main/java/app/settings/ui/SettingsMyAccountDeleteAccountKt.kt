/*
 * Builds the account-deletion settings screen and its footer, which holds the delete button. The
 * screen restarts an auth check when the signed-in status changes, runs a tracking effect once and
 * hands rendering to a configuration reader. The footer combines a deletion-in-progress flag from
 * the root profile with registration and visibility flags from the view model, and sends the
 * deletion request on click.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.valrevik.AccountViewModel
import app.onboarding.ComposeScreenLambda2
import app.session2.AuthStatus
import app.ui.modifiers.withRectangleShape
import app.ui.scaffold.EvUtils
import app.widgets.UniButtons
import com.fentavel.valrevik.R
import kotlinx.coroutines.flow.StateFlow
import mivelor.AppContext

@Composable
fun Footer(modifier: Modifier, viewModel: AccountViewModel, onShowSnackbar: (String) -> Unit) {
    val homeViewModel = AppContext.appContext.allProfiles.rootProfile
    // While deletion is processing, this flag hides the footer panel content through the animated
    // visibility below.
    val isProcessing = (homeViewModel.stateFlowAccountDeletionViaCoroutines as StateFlow<Boolean>).collectAsState().value
    val isRegistered = viewModel.isRegistered.observeAsState(false)
    // Navigation bar padding comes after the fixed padding, so the footer also clears the system
    // bar.
    val modifier_column = modifier.fillMaxWidth().withRectangleShape()
        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
        .navigationBarsPadding()

    val rowArrangement = Arrangement.spacedBy(12.dp)
    val alignment = Alignment.Start
    Box(modifier = modifier_column) {
        Column(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter), verticalArrangement = rowArrangement, horizontalAlignment = alignment) {
            AnimatedVisibility(modifier = Modifier.fillMaxWidth(), visible = !isProcessing) {
                PanelContentHolder.footerLambda()
            }
            val finishedSuccessfully = viewModel.booleanFlowAccounDeleteVisible.observeAsState(false)
            // Enabled only when the visibility flag is true and the account is not registered;
            // both LiveData values start as false, so the button stays disabled until they emit.
            UniButtons.Error(modifier = Modifier.fillMaxWidth(), label = stringResource(id = R.string.settings_my_account_delete_account_delete_my_e_v_scope_account_button_text), enabled = finishedSuccessfully.value && !isRegistered.value, isRegistered = isRegistered.value, onClick = {
                viewModel.sendAccountDeletionRequest(onShowSnackbar)
            }
            )
        }
    }
}

@Composable
fun SettingsMyAccountDeleteAccount(
    viewModel: AccountViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
    onBack: () -> Unit,
    onShowSnackbar: (String)-> Unit,
) {
    val appContext = AppContext.appContext
    val userFlow = appContext.allProfiles.rootProfile.localUserFlow
    val authStatus: AuthStatus = userFlow.value.status
    // Keyed on the status read at composition, so the check restarts whenever recomposition sees a
    // different auth status.
    LaunchedEffect(key1 = authStatus) { AuthCheckEffect(onBack, userFlow) }
    // A null key never changes, so tracking runs once per entry into composition.
    LaunchedEffect(key1 = null) { DeleteAccountTrackingEffect() }
    EvUtils.ConfigurationReader(content = ComposeScreenLambda2(onBack,viewModel,onShowSnackbar,1))
}

/*
 * Shows a settings screen driven by an upload view model and the storage view model's connection
 * flag. It relaunches an event effect whenever the view model's server-down event changes, and
 * hands the field states to a content lambda inside ScreenContainer.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import app.valrevik.SettingsUploadViewModel
import app.valrevik.StatusViewModel
import app.onboarding2.Event
import app.ui.scaffold.ScreenContainer
import kotlinx.coroutines.CoroutineScope

@Composable
fun SettingsUploadData(
    settingsUploadViewModel: SettingsUploadViewModel = viewModel(),
    storageViewModel: StatusViewModel,
    onBack: () -> Unit
) {
    // Each property is cast to State and passed on as the State object, not its value. Reads
    // therefore happen inside UploadDataContent, and a change recomposes that content rather than
    // this function. A property that is not a State throws here.
    val userName = settingsUploadViewModel.userName as State<String>
    val userEmail = settingsUploadViewModel.userEmail as State<String>
    val userPassword = settingsUploadViewModel.userPassword as State<Boolean>
    val userConfirmPassword = settingsUploadViewModel.userConfirmPassword as State<Boolean>
    val uploadStatus = settingsUploadViewModel.uploadStatus as State<Boolean>
    val doUpload = settingsUploadViewModel.doUpload as State<Boolean>
    val passwordStatus = settingsUploadViewModel.passwordStatus as State<Boolean>
    val warningServerDown =
        (settingsUploadViewModel.warningServerDown as LiveData<Event<Unit>>).observeAsState()
    val isConnected = storageViewModel.isConnected.collectAsState()
    // The effect is remembered against the State object and onBack. LaunchedEffect is keyed on the
    // event value, so each new Event cancels any running effect and starts it again, while the
    // same value seen again does nothing.
    val effect = remember(warningServerDown, onBack) {
        UploadEventEffect(warningServerDown, null, onBack)
    }
    LaunchedEffect(
        warningServerDown.value,
        effect as (suspend CoroutineScope.() -> Unit)
    )
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    ScreenContainer(
        rememberComposableLambda(
            436629962,
            true,
            UploadDataContent(
                onBack,
                settingsUploadViewModel,
                focusRequester,
                keyboardController,
                userName,
                userEmail,
                userConfirmPassword,
                userPassword,
                uploadStatus,
                doUpload,
                passwordStatus,
                isConnected
            )
        ) as (@Composable () -> Unit)
    )
}

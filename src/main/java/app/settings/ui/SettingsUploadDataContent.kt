/*
 * Provides the composable content lambda for the upload-data screen, keeping references to state
 * holders the caller owns. invoke wraps a TopBarScaffold in a Box, giving it a title, a back
 * callback built from onBack and a shared settings lambda. It hands the ScreenConfiguration and
 * every state holder to UploadDataContent, so edits made there write straight back into the
 * caller's states.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.valrevik.SettingsUploadViewModel
import app.onboarding2.ScreenConfiguration
import app.ui.compose.ClickLambda
import app.widgets.TopBarScaffold

/**
 * The field states are MutableState references, not copies. isEnabled is read-only here, so its
 * value comes from the caller.
 */
public class SettingsUploadDataContent public constructor(
    private val onBack: () -> Unit,
    private val viewModel: SettingsUploadViewModel,
    private val focusRequester: FocusRequester,
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController,
    private val nameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val confirmState: MutableState<String>,
    private val statusState: MutableState<String>,
    private val messageState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val isEnabled: State<Boolean>
) : @Composable Function1<ScreenConfiguration, Unit> {
    @Composable
    public override fun invoke(screenConfiguration: ScreenConfiguration) {

        Box(
            modifier = androidx.compose.ui.Modifier,
            contentAlignment = androidx.compose.ui.Alignment.TopStart
        ) {
            // onBack is wrapped with selector 24 rather than passed directly.
            var onBackCallback = ClickLambda(onBack, 24);
            var settingsLambda = ComposeLambdas.settingsLambda;

            var title = stringResource(R.string.help_upload_title);
            (TopBarScaffold(
                null,
                title,
                onBackCallback,
                settingsLambda,
                UploadDataContent(
                    screenConfiguration,
                    viewModel,
                    focusRequester, keyboardController,
                    nameState,
                    emailState,
                    passwordState,
                    confirmState,
                    statusState,
                    messageState,
                    loadingState,
                    isEnabled
                )
            ));
        }
    }
}

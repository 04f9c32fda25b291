/*
 * Builds the login screen in Compose. LoginView lays out a back button, a scrollable form, a
 * bottom footer and a snackbar around a LoginFormViewModel, and hands that view model's events to
 * navigation callbacks. Form and Footer each get their view model through viewModel(), so they see
 * the same instance as LoginView when LoginView also uses its default. Field edits go into the
 * view model, and its LiveData of errors, loading and submit-enabled flow back into the fields and
 * buttons. Events are read through consume(), and nothing happens when that yields null.
 */
package ui.login.view

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account2.LoginFormViewModel
import app.onboarding2.AuthFormContainer
import app.onboarding2.LaunchViewModel
import app.onboarding2.UniWindowSize
import app.onboarding2.addFocusTracking
import app.onboarding2.addPositionTracking
import app.onboarding2.rememberAutofillRequester
import app.ui.scaffold.EvUtils
import app.ui.scaffold.testTag
import app.ui.shape.withRectangleShape
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import app.widgets.passwordTextField
import app.widgets.textField
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mivelor.AppContext
import reflect.StringUtils

/**
 * The navigation callbacks are only invoked, never stored. The login button's action is onSubmit
 * of the view model passed in here.
 */
@Composable
fun LoginView(
    viewModel: LoginFormViewModel = viewModel(),
    windowSize: UniWindowSize,
    navigateToGuestMode: () -> Unit,
    navigateToForgotPassword: () -> Unit,
    navigateToEmailConfirmation: (String) -> Unit,
    navigateToCreateUsername: (String) -> Unit,
    navigateToPreviousStep: () -> Unit,
    navigateToNextStep: () -> Unit,
    activity: Activity
) {
    val context = ValreVikApplication.instance
    val launchViewModel: LaunchViewModel = AppContext.instance().launchViewModel()
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Remembering the bound reference gives Footer an equal lambda on every recomposition. It
    // keeps the view model seen on the first composition.
    val submitOnClicked = remember { viewModel::onSubmit }

    // showSnackbar suspends until the snackbar is dismissed, so it runs in a launched coroutine
    // and composition does not wait on it. The scope belongs to this composable, so leaving
    // composition cancels a pending snackbar.
    viewModel.hintText.observeAsState().value?.consume()?.also {
        scope.launch {
            snackbarHostState.showSnackbar(it)
        }
    }

    // Reading connected as a StateFlow lets collectAsState start from its current value without an
    // initial argument. The result becomes Footer's hidden flag, which also gates the login
    // button.
    val isConnected = (launchViewModel.connected as StateFlow<Boolean>).collectAsState().value
    LaunchedEffect(null) {
    }

    // Runs on every recomposition, so any event that LiveData newly delivers is routed to
    // navigation in that pass.
    HandleNavigation(
        viewModel,
        onLocked = navigateToNextStep,
        onNoAccount = navigateToCreateUsername,
        onVerify = navigateToEmailConfirmation
    )

    // Status bar padding always applies. Display cutout padding is added only when
    // EvUtils.isTablet() is false.
    val modifier = Modifier
        .fillMaxSize()
        .background(UniTheme.currentColorScheme().backgroundColor)
        .statusBarsPadding()
        .let {
            if (!EvUtils.isTablet()) {
                it.displayCutoutPadding()
            } else {
                it
            }
        }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // The Box stacks its children, and the form container also starts at the top. The zIndex
        // of 12 draws the back arrow above it so taps reach the arrow.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .zIndex(12f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UniButtons.IconFacultative(
                iconId = R.drawable.ic_arrow_left,
                onClick = navigateToPreviousStep
            )
        }
        // The bottom padding reserves room for the footer drawn over the lower edge. It is 90dp
        // when the height class is Compact and 200dp for Medium or Expanded, so the form can
        // scroll clear of the buttons.
        AuthFormContainer(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = if (windowSize.windowHeightSizeClass == WindowHeightSizeClass.Compact) {
                        90.dp
                    } else {
                        200.dp
                    }
                ),
            windowSize = windowSize,
            scrollState = scrollState
        ) {
            Form()
        }

        // imePadding lifts the footer above the soft keyboard when it opens, keeping the login
        // button reachable while typing.
        Footer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .imePadding(),
            windowSize = windowSize,
            hidden = isConnected,
            onForgotPassword = navigateToForgotPassword,
            onLogin = submitOnClicked
        )

        // Declared after Footer, so within the Box it draws above the buttons at the same
        // bottom-centre position. It is also kept above the keyboard.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(
                    Alignment.BottomCenter
                )
                .imePadding()
        )

    }

}

/**
 * Renders the email and password fields. Edits go into the view model, and the view model's state
 * is shown back in the fields.
 */
@Composable
fun Form(viewModel: LoginFormViewModel = viewModel()) {
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        val loginState = viewModel.loginState

        val loginErrorMessage = viewModel.errorMessage.observeAsState()

        // The initial value is true, so the fields are enabled before the LiveData emits. Fields
        // are enabled whenever this value is true.
        val isLoading = viewModel.loading.observeAsState(initial = true)

        // loginAttempt supplies the password field's error text, separate from errorMessage, which
        // applies to the email field.
        val passwordErrorMessage = viewModel.loginAttempt.observeAsState()

        val focusManager = LocalFocusManager.current

        // The email field accepts both username and email autofill. Both requesters send filled
        // values to the same onUpdateAutofill handler.
        val emailFocusRequester = rememberAutofillRequester(
            autofillType = listOf(
                AutofillType.Username,
                AutofillType.EmailAddress
            ),
            onAutofill = viewModel::onUpdateAutofill
        )
        val passwordFocusRequester = rememberAutofillRequester(
            autofillType = listOf(
                AutofillType.Password
            ),
            onAutofill = viewModel::onUpdateAutofill
        )
        // hasError is true only when the message has text, so null or blank means no error. A null
        // message falls back to a string resource for the error text.
        textField(
            modifier = Modifier
                .fillMaxWidth()
                .addPositionTracking(emailFocusRequester)
                .addFocusTracking(emailFocusRequester)
                .testTag("login_email_field"),
            text = loginState.value,
            label = stringResource(R.string.onboarding_input_email_label),
            onValueChange = viewModel::onEmailChanged,
            hasError = StringUtils.hasText(loginErrorMessage.value),
            errorMessage = loginErrorMessage.value ?: stringResource(2131887482),
            fieldNextFocusRequester = null,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
            showMandatory = true,
            maxLines = 1,
            enabled = isLoading.value,
            onClick = viewModel::onInputValid,
            modifier2 = null
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Done only clears focus and hides the keyboard. It does not submit, so login starts only
        // from the footer's button.
        passwordTextField(
            modifier = Modifier
                .fillMaxWidth()
                .addPositionTracking(passwordFocusRequester)
                .addFocusTracking(passwordFocusRequester)
                .testTag("login_password_field"),
            text = viewModel.passwordState.value,
            label = stringResource(R.string.onboarding_input_password_label),
            onValueChange = viewModel::onPasswordChanged,
            hasError = StringUtils.hasText(passwordErrorMessage.value),
            errorMessage = passwordErrorMessage.value ?: stringResource(2131887502),
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            ),
            showMandatory = true,
            maxLines = 1,
            enabled = isLoading.value,
            submitEnabled = viewModel::onInputValid
        )

        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Renders the login and forgot-password buttons. Their enabled state comes from the view model's
 * loading and submitEnabled LiveData and from the hidden flag.
 */
@Composable
fun Footer(
    modifier: Modifier,
    windowSize: UniWindowSize,
    viewModel: LoginFormViewModel = viewModel(),
    hidden: Boolean,
    onLogin: () -> Unit,
    onForgotPassword: () -> Unit
) {
    // loading starts as true and submitEnabled as false. So before either emits, the
    // forgot-password button is enabled and the login button is disabled.
    val isLoading = viewModel.loading.observeAsState(true)
    val isButtonEnabled = viewModel.submitEnabled.observeAsState(false)

    // navigationBarsPadding comes after the fixed padding, so the system navigation bar inset adds
    // to the 24dp bottom padding.
    val modifier = modifier
        .fillMaxWidth()
        .withRectangleShape()
        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
        .navigationBarsPadding()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // When the height class is Compact, or the width class is Compact, the column takes the
        // full width. Otherwise it is fixed at 328dp. For example, Medium width with Medium height
        // gives a centred 328dp column, while Compact height with Expanded width still fills the
        // width.
        val resultModifier = when (windowSize.windowHeightSizeClass) {
            WindowHeightSizeClass.Compact -> {
                Modifier.fillMaxWidth()
            }
            else -> {
                when (windowSize.windowWidthSizeClass) {
                    WindowWidthSizeClass.Compact -> {
                        Modifier.fillMaxWidth()
                    }
                    else -> Modifier.width(328.dp)
                }
            }
        }
            .align(Alignment.BottomCenter)

        Column(
            modifier = resultModifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {

            AnimatedVisibility(
                visible = !hidden,
                modifier = Modifier.fillMaxWidth()
            ) {
            }

            // Enabled only when all three hold: submitEnabled is true, loading is true and hidden
            // is true. For example, if connected emits false, the button stays disabled whatever
            // is typed. The busy indicator shows when loading is false.
            UniButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("login_login_button"),
                label = stringResource(id = R.string.login_button),
                onClick = onLogin,
                enabled = isButtonEnabled.value && isLoading.value && hidden,
                isLoading = !isLoading.value,
            )

            // Depends only on loading, so it stays usable when the connection flag is false.
            UniButtons.Facultative(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("login_forgotpassword_button"),
                label = stringResource(id = R.string.forgot_password),
                onClick = onForgotPassword,
                enabled = isLoading.value
            )
        }
    }
}

/**
 * Routes three view model events to callbacks, checked in order: lock, then missing account, then
 * verify. Several can fire in the same composition.
 */
@Composable
fun HandleNavigation(
    viewModel: LoginFormViewModel,
    onLocked: () -> Unit,
    onNoAccount: (String) -> Unit,
    onVerify: (String) -> Unit
) {

    // The lock event carries a Boolean. onLocked runs only when the consumed value is true, and a
    // false value is dropped.
    viewModel.lockedEvent.observeAsState().value?.consume()
        ?.takeIf { it }?.also {
            onLocked()
        }

    // The consumed String goes unchanged to onNoAccount, which LoginView wires to
    // navigateToCreateUsername.
    viewModel.noAccountEvent.observeAsState().value?.consume()?.also {
        onNoAccount(it)
    }

    // The consumed String goes to onVerify, which LoginView wires to navigateToEmailConfirmation.
    viewModel.verifyEvent.observeAsState().value?.consume()?.also {
        onVerify(it)
    }
}

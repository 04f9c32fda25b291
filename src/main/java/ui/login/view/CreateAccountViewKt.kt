/*
 * Builds the create-account screen in Compose on top of a shared LoginFormViewModel.
 * CreateAccountView is the entry point: it reads connectivity from the application's network
 * monitor, shows snackbar messages from the view model, and routes one-shot navigation events
 * through HandleNavigation. The scrolling CreateAccountForm and the bottom-aligned
 * CreateAccountFooter are separate composables, but both use the default viewModel() lookup, so
 * they share one instance with the screen. Field edits flow into the view model, while loading,
 * error and password-rule LiveData flow back out to enable, disable and annotate the fields and
 * the submit button.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import app.onboarding2.PasswordStrength
import app.onboarding2.UniWindowSize
import app.onboarding2.addFocusTracking
import app.onboarding2.addPositionTracking
import app.onboarding2.rememberAutofillRequester
import app.text.isNullOrEmpty
import app.ui.modifier.withRectangleShape
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.util.isTablet
import app.util.setTestTag
import app.widgets.UniButtons
import app.widgets.UniPasswordTextField
import app.widgets.UniTextField
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Bottom action area holding the create-account button. The button's state comes from the view
 * model's loading and submitEnabled LiveData plus the caller's connectivity flag, and pressing it
 * calls the caller's onClick.
 */
@Composable
fun CreateAccountFooter(
    modifier: Modifier,
    windowSize: UniWindowSize,
    viewModel: LoginFormViewModel = viewModel(),
    isConnected: Boolean,
    onClick: () -> Unit
) {
    // The inner padding is 24dp at the bottom, and navigationBarsPadding is added after it so the
    // button also clears the system navigation bar.
    val coordinatorLayout = modifier
        .fillMaxWidth()
        .withRectangleShape()
        .padding(16.dp, 16.dp, 16.dp, 24.dp)
        .navigationBarsPadding()
    // These initial values apply until the LiveData emits. Because submitEnabled starts as false,
    // the button begins disabled whatever loading holds.
    val loadingState = viewModel.loading.observeAsState(initial = true)
    val submitEnabledState = viewModel.submitEnabled.observeAsState(initial = false)
    Box(
        modifier = coordinatorLayout,
        contentAlignment = Alignment.TopStart
    ) {
        // The column spans the full width when the window height is compact, or when the height is
        // larger but the width is compact. Only when neither is compact is it fixed at 328dp,
        // centred at the bottom of the box.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .then(
                    when (windowSize.windowHeightSizeClass) {
                        WindowHeightSizeClass.Compact -> Modifier.fillMaxWidth()
                        else -> when (windowSize.windowWidthSizeClass) {
                            WindowWidthSizeClass.Compact -> Modifier.fillMaxWidth()
                            else -> Modifier.width(328.dp)
                        }
                    }
                ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AnimatedVisibility(visible = !isConnected, modifier = Modifier.fillMaxWidth()) {
            }
            // The button is enabled only when all three are true: submitEnabled, loading and
            // isConnected. For example, with submitEnabled true, loading true and no connection,
            // it stays disabled. The spinner shows exactly when loading is false, so the button is
            // never enabled while the spinner shows.
            UniButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .setTestTag("login_create_account_button"),
                title = stringResource(R.string.action_create_account),
                onClick = onClick,
                enabled = submitEnabledState.value && loadingState.value && isConnected,
                showProgress = !loadingState.value
            )
        }
    }
}

/**
 * Title, message, email and password fields, and the password-strength panel. Every edit is pushed
 * straight into the view model, and both fields are editable only while the view model's loading
 * value is true.
 */
@Composable
fun CreateAccountForm(
    viewModel: LoginFormViewModel = viewModel(),
    enabled: Boolean
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = Modifier.imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val loginState = viewModel.loginState
        val errorMessageState = viewModel.errorMessage.observeAsState()
        val loadingState = viewModel.loading.observeAsState(initial = true)
        val loginAttemptState = viewModel.loginAttempt.observeAsState()
        Text(
            text = stringResource(id = R.string.title_create_account),
            color = UniTheme.colors.textPrimary,
            style = AppTypography.titleStyle
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(id = R.string.message_create_account),
            color = UniTheme.colors.textPrimary,
            style = AppTypography.bodyStyle
        )
        Spacer(
            modifier = Modifier.then(
                Modifier.height(12.dp)
            )
        )
        val manager = LocalFocusManager.current
        // The email field accepts autofill for either a new username or an email address, so a
        // suggestion of either type fills it.
        val elementList = listOf(
            AutofillType.NewUsername, AutofillType.EmailAddress
        )
        // Autofilled logins are trimmed before reaching updateLogin, whereas typed input is passed
        // through as entered.
        val emailAutofillRequester = rememberAutofillRequester(
            elementList = elementList,
            onFill = { value -> viewModel.updateLogin(value.trim()) }
        )
        val autofillElements = listOf(AutofillType.NewPassword)
        // Autofilled passwords go to updatePassword unchanged, with no trimming.
        val passwordAutofillRequester = rememberAutofillRequester(
            elementList = autofillElements,
            onFill = { value -> viewModel.updatePassword(value) }
        )
        // On each keystroke, the autofill requester is told of the change first, then the login is
        // updated, and then the error message is reset to an empty string so a stale error
        // disappears while typing. Pressing Next moves focus down to the password field. Losing
        // focus records the current login value through updateAutoFillAttempt.
        UniTextField(
            modifier = Modifier
                .fillMaxWidth()
                .addPositionTracking(emailAutofillRequester)
                .addFocusTracking(emailAutofillRequester)
                .setTestTag("login_email_field"),
            value = loginState.value,
            hint = stringResource(R.string.hint_account_login),
            onValueChange = { emailAutofillRequester.onValueChanged(it); viewModel.updateLogin(it)
                viewModel.updateErrorMessage("")
            },
            errorMessage = errorMessageState.value ?: stringResource(R.string.error_create_account),
            showError = !isNullOrEmpty(errorMessageState.value),
            imageVector = null,
            contentDescription = null,
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = { (manager.moveFocus(FocusDirection.Down)) }
            ),
            singleLine = true,
            maxLines = 1,
            enabled = loadingState.value,
            onFocusCleared = {
                viewModel.updateAutoFillAttempt(viewModel.loginState.value)
            }
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The password error text comes from loginAttempt, while typing resets errorMessage.
        // Pressing Done hides the soft keyboard and force-clears focus. Losing focus calls
        // validatePassword, which is what the strength panel below reacts to through
        // passwordRules.
        UniPasswordTextField(
            modifier = Modifier
                .fillMaxWidth()
                .addPositionTracking(passwordAutofillRequester)
                .addFocusTracking(passwordAutofillRequester)
                .setTestTag("login_password_field"),
            value = viewModel.passwordState.value,
            hint = stringResource(R.string.hint_password),
            onValueChange = {
                passwordAutofillRequester.onValueChanged(it)
                viewModel.updatePassword(it)
                viewModel.updateErrorMessage("")
            },
            errorMessage = loginAttemptState.value ?: stringResource(R.string.error_password),
            showError = !isNullOrEmpty(loginAttemptState.value),
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    manager.clearFocus(true)
                }
            ),
            singleLine = true,
            maxLines = 1,
            enabled = loadingState.value,
            onFocusCleared = {
                viewModel.validatePassword()
            }
        )
        Spacer(modifier = Modifier.height(24.dp))
        // PasswordStrength.DEFAULT is shown until passwordRules first emits.
        val validationState = viewModel.passwordRules.observeAsState(PasswordStrength.DEFAULT)
        Box(
            modifier = Modifier.padding(start = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            PasswordStrengthView(
                strengthIndicator = validationState.value
            )
        }
    }
}

/**
 * Screen host. It wires connectivity, snackbars and navigation events around the form and footer,
 * and layers a back button, the scrolling form, the footer and the snackbar host in one
 * full-screen box.
 */
@Composable
fun CreateAccountView(
    viewModel: LoginFormViewModel = viewModel(),
    windowSize: UniWindowSize,
    navigateToEmailConfirmation: (String) -> Unit,
    navigateToCreateUsername: (String) -> Unit,
    navigateToPreviousStep: () -> Unit,
    navigateToNextStep: () -> Unit,
    navigateToFinish: () -> Unit,
    activity: Activity,
) {
    // The connectivity flag is obtained from the application singleton rather than passed in, so
    // every instance of this screen reads the same monitor.
    val appContext = ValreVikApplication.getInstance()
    val dispatcher = appContext.networkMonitor()

    val scroll = rememberScrollState(0)
    val coroutineState = rememberCoroutineScope()
    val snackState = remember { SnackbarHostState() }

    // The lambda is remembered so the footer receives the same onClick object on every
    // recomposition. It captures the viewModel of the first composition.
    val onCreateAccountClick: () -> Unit = remember { { viewModel.createAccount() } }
    // The event is consumed during composition. The message string, once taken, is shown by a
    // coroutine on the remembered scope, so showSnackbar can suspend without blocking
    // recomposition.
    val state by viewModel.snackbarEvent.observeAsState()
    val schedule: String? = state?.consume()
    if (schedule != null) {
        coroutineState.launch {
            snackState.showSnackbar(message = schedule)
        }
    }

    // The monitor's connected flow is read as a StateFlow so collectAsState can start from its
    // current value without an explicit initial value.
    val isConnected by (dispatcher.connected as StateFlow<Boolean>).collectAsState()

    // With a constant key, the view is logged once when the screen enters composition and not
    // again on recomposition.
    LaunchedEffect(null) {
        CreateAccountLogger.logView()
    }

    // Navigation events are checked on every recomposition, before the layout is emitted.
    HandleNavigation(
        viewModel,
        navigateToNextStep,
        navigateToEmailConfirmation,
        navigateToCreateUsername,
    )

    val colorSchemeColor = UniTheme.colors.background
    // Cutout padding is skipped on tablets. Status-bar padding applies on every device.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorSchemeColor)
            .statusBarsPadding()
            .let { if (!isTablet) it.displayCutoutPadding() else it }
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // zIndex 12 keeps the back-button row drawn above the later siblings in this box,
        // including the form container.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .zIndex(12f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UniButtons.Error(
                icon = 2131231119,
                onClick = navigateToPreviousStep
            )
        }
        // The bottom padding reserves space for the overlaid footer: 90dp in compact-height
        // windows and 200dp otherwise.
        AuthFormContainer(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(bottom = when (windowSize.windowHeightSizeClass) {
                    WindowHeightSizeClass.Compact -> 90.dp
                    else -> 200.dp
                }),
            windowSize = windowSize,
            scrollState = scroll
        ) {
            // The form is given the connectivity flag as its enabled argument.
            CreateAccountForm(enabled = isConnected)
        }
        // imePadding lifts the footer above the soft keyboard when it is open.
        CreateAccountFooter(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .imePadding(),
            windowSize = windowSize,
            isConnected = isConnected,
            onClick = onCreateAccountClick
        )
        // The host is placed last and bottom-aligned, so snackbars are drawn over the footer.
        SnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .imePadding(),
            hostState = snackState
        )
    }
}

/**
 * Turns the view model's one-shot events into navigation calls. Each event is consumed while being
 * observed, so a handled event does not navigate again on later recompositions.
 */
@Composable
fun HandleNavigation(
    viewModel: LoginFormViewModel,
    navigateToNextStep: () -> Unit,
    navigateToEmailConfirmation: (String) -> Unit,
    navigateToCreateUsername: (String) -> Unit,
) {
    // Only a consumed value of exactly true triggers the next step. False or null does nothing.
    if (viewModel.verifyEvent.observeAsState().value?.consume() == true) {
        navigateToNextStep()
    }
    // Any consumed locked event, whatever its value, also goes to the next step.
    viewModel.lockedEvent.observeAsState().value?.consume()?.let {
        navigateToNextStep()
    }
    // The consumed value is an email address, which is forwarded to the username-creation step.
    viewModel.noAccountEvent.observeAsState().value?.consume()?.let { email ->
        navigateToCreateUsername(email)
    }
}

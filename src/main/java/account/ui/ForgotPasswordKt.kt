/*
 * Shows a screen where the user enters an email address and asks for a password reset, which is
 * sent through an injected AccountRepository. The composable owns every piece of UI state: the
 * email text, load state, error text and success flag. It passes setter lambdas for that state to
 * sendResetEmail, which moves the load state to Loading and then to Success or Error. resetToIdle
 * later puts the load state back to Idle after a pause, while the success flag and error text stay
 * until the email is edited or another send begins. A send can start from the keyboard's Done
 * action or from the send button.
 */
@file:JvmName("ForgotPasswordKt")

package account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.auth.AccountRepository
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.helpers.AppHelpers
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.textfield.UniTextFieldNew
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ui.buttons.ButtonClose
import ui.buttons.ButtonDefault
import ui.buttons.LoadState

@Composable
fun UniAuthForgotPasswordScreen(onClose: () -> Unit) {
    // The repository is resolved from Koin when the screen is composed and is passed explicitly to
    // sendResetEmail, so that function does not depend on Compose.
    val accountRepository: AccountRepository = koinInject()

    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    var email by remember { mutableStateOf("") }
    var loadState by remember { mutableStateOf(LoadState.Idle) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isSuccess by remember { mutableStateOf(false) }
    val emailFocusRequester = androidx.compose.runtime.remember { FocusRequester() }

    // derivedStateOf reads the email state, so emailValidation runs again only when the text
    // changes, not on every recomposition.
    val isEmailValid by remember { derivedStateOf { emailValidation(email) } }
    val isFormValid = isEmailValid
    // Controls count as enabled only while idle and before a success. For example, after a
    // successful send the load state returns to Idle after 1.5 s, but isSuccess is still true, so
    // this stays false until the user edits the email.
    val isControlsEnabled = loadState == LoadState.Idle && !isSuccess

    // The Unit key makes this run once, on first composition, so focus moves to the email field
    // when the screen opens but not on later recompositions.
    LaunchedEffect(Unit) {
        emailFocusRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ButtonClose(
                onClick = onClose,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp),
            )
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier.padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.auth_forgot_password_title),
                    color = AppColors.textPrimary,
                    style = UniTypography.textStyle(TextRole.TitleH2),
                )
                Text(
                    text = stringResource(R.string.auth_forgot_password_subtitle),
                    color = AppColors.textSecondary,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                )
            }

            // Each edit clears any error and the success banner. This also re-enables the controls
            // after a success. The field is locked only while a request is Loading, so it stays
            // editable during the Success or Error pause.
            UniTextFieldNew(
                value = email,
                onValueChange = { email = it; errorMessage = null; isSuccess = false },
                placeholder = stringResource(R.string.auth_email_placeholder),
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
                enabled = loadState != LoadState.Loading,
                focusRequester = emailFocusRequester,
                onDone = {
                    focusManager.clearFocus()
                    if (isFormValid && isControlsEnabled) {
                        // From the keyboard, a send starts only when the address passes validation
                        // and the controls are enabled. Focus is cleared first so the keyboard
                        // closes before the request runs.
                        scope.launch {
                            sendResetEmail(
                                accountRepository,
                                email,
                                { loadState = it },
                                { errorMessage = it },
                                { isSuccess = it },
                            )
                        }
                    }
                },
            )

            // The banner depends only on isSuccess, so it stays visible after resetToIdle has set
            // the load state back to Idle.
            if (isSuccess) {
                val successColor = AppColors.success
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = successColor.copy(alpha = 0.1f), shape = RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = successColor,
                    )
                    Text(
                        text = stringResource(R.string.auth_password_reset_sent),
                        color = successColor,
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                    )
                }
            }

            // An error message appears only when it is non-null. sendResetEmail sets it back to
            // null at the start of every request.
            errorMessage?.let { message -> AuthErrorView(errorMessage = message) }

            // After a success the label changes to the resend text. The alpha only dims the button
            // when the form is invalid or the controls are disabled, and the onClick below
            // launches sendResetEmail without checking those conditions.
            ButtonDefault(
                text = stringResource(
                    if (isSuccess) {
                        R.string.auth_resend_password_reset
                    } else {
                        R.string.auth_send_password_reset
                    }
                ),
                onClick = {
                    focusManager.clearFocus()
                    scope.launch {
                        sendResetEmail(
                            accountRepository,
                            email,
                            { loadState = it },
                            { errorMessage = it },
                            { isSuccess = it },
                        )
                    }
                },
                modifier = Modifier
                    .alpha(if (isFormValid && isControlsEnabled) 1f else 0.5f)
                    .padding(bottom = 24.dp),
                loadState = loadState,
                height = 48.dp,
            )
        }
    }
}

/**
 * Runs one reset request and reports progress only through the three setters, so the caller
 * decides where the state lives. Each path ends by calling resetToIdle, so the function returns
 * about 1.5 s after the outcome is set.
 */
suspend fun sendResetEmail(
    accountRepository: AccountRepository,
    email: String,
    setLoadState: (LoadState) -> Unit,
    setErrorMessage: (String?) -> Unit,
    setSuccess: (Boolean) -> Unit,
) {
    // The old error is cleared before Loading is set, so an earlier failure's message is not shown
    // during the new attempt.
    setErrorMessage(null)
    setLoadState(LoadState.Loading)
    AppHelpers.logEvent(
        name = "user_forgotpassword_resend",
        params = null
    )

    try {
        AppLogger.logInfo("Sending password reset email", category = LogCategory.General)
        // Surrounding whitespace is trimmed from the address before it is sent, while the field
        // keeps the text exactly as typed.
        accountRepository.sendPasswordReset(email.trim())
        setLoadState(LoadState.Success)
        setSuccess(true)
        // The Success state is visible for the delay inside resetToIdle, and then the button
        // returns to Idle.
        resetToIdle(setState = setLoadState)
    } catch (error: UniAuthenticationError) {
        // UniAuthenticationError values are caught here before the general Exception handler, so
        // only other exceptions reach the second catch.
        if (error is UniAuthenticationError.UserNotFound) {
            // An unknown address is handled like a successful request.
            AppLogger.logInfo("Password reset requested for an address without an account", category = LogCategory.General)
            setLoadState(LoadState.Success)
            setSuccess(true)
            resetToIdle(setState = setLoadState)
        } else {
            AppLogger.logError("Forgot password failed: $error", category = LogCategory.General)
            // The error's message is passed on as is and may be null. In that case the error view
            // is hidden and only the Error load state shows the failure.
            val message = error.message
            setLoadState(LoadState.Error)
            setErrorMessage(message)
            resetToIdle(setState = setLoadState)
        }
    } catch (exception: Exception) {
        AppLogger.logError("Forgot password failed with unexpected error: $exception", category = LogCategory.General)
        // The fallback chain prefers the localized text, then the plain message, and uses a fixed
        // string when both are null, so the error view always has text to show.
        val message = exception.localizedMessage ?: exception.message ?: "Unknown error"
        setLoadState(LoadState.Error)
        setErrorMessage(message)
        resetToIdle(setState = setLoadState)
    }
}

/**
 * Waits 1500 ms and then sets Idle. It suspends the calling coroutine rather than scheduling the
 * change, so the caller resumes only after the reset.
 */
suspend fun resetToIdle(setState: (LoadState) -> Unit) {
    delay(1500)
    setState(LoadState.Idle)
}

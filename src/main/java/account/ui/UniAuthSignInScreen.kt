/*
 * Shows an email-and-password sign-in form and runs the sign-in through the injected
 * AccountRepository. Both submit paths, the keyboard Done action and the button, launch the
 * suspend signIn function in the screen's coroutine scope. They pass setter lambdas, so signIn
 * writes loadState and errorMessage back into this composable's state. signIn always clears the
 * error and sets Loading first, then moves to Success and calls onSuccess, or to Error with a
 * message and later back to Idle. AuthErrorView renders whatever message is currently set.
 */
package account.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.auth.AccountRepository
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.ui.textfield.UniTextFieldNew
import ui.buttons.ButtonDefault
import ui.buttons.ButtonClose
import ui.buttons.LoadState
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun UniAuthSignInScreen(
    onSuccess: () -> Unit,
    onClose: () -> Unit,
    onForgotPassword: (() -> Unit)? = null
) {
    // The repository is resolved through Koin and is used only inside signIn, for the anonymous
    // check and the two sign-in calls.
    val viewModel: AccountRepository = koinInject()
    // This scope is cancelled when the screen leaves composition, so a sign-in still in its delays
    // stops there and never reaches onSuccess or the reset to Idle.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // The fields use plain remember, so the values survive recomposition but not recreation of the
    // activity.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The LoadState values are driven only by signIn through the setter lambdas: Idle, Loading,
    // then Success, or Error followed by Idle.
    var loadState by remember { mutableStateOf(LoadState.Idle) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    val emailFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // This is recomputed on every recomposition. An email of "  " trims to empty and blocks
    // submission, but the password is not trimmed, so " " counts as filled. Because it requires
    // Idle, the keyboard path is also blocked during Success and during the 1.5 s Error pause.
    val canSubmit = email.trim().isNotEmpty() && 
                    password.isNotEmpty() && 
                    loadState == LoadState.Idle

    // Keying the effect on Unit runs it once when the screen first enters composition, so the
    // cursor starts in the email field.
    LaunchedEffect(Unit) {
        emailFocusRequester.requestFocus()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This fixed 56 dp bar sits outside the scrolling column, so the close button stays
        // visible while the form scrolls.
        Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
            ButtonClose(onClose, modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
        }

        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(modifier = Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = stringResource(R.string.authentication_title_1), style = UniTypography.textStyle(TextRole.TitleH2), color = AppColors.text)
                Text(text = stringResource(R.string.authentication_title_2), style = UniTypography.textStyle(TextRole.TitleH2), color = AppColors.text)
            }

            // Every edit clears errorMessage, which removes the error banner as soon as the user
            // changes either field.
            UniTextFieldNew(
                value = email,
                onValueChange = { email = it; errorMessage = null },
                label = stringResource(R.string.v1_global_email),
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
                enabled = loadState != LoadState.Loading,
                focusRequester = emailFocusRequester,
                onDone = { passwordFocusRequester.requestFocus() }
            )

            UniTextFieldNew(
                value = password,
                onValueChange = { password = it; errorMessage = null },
                label = stringResource(R.string.v1_global_password),
                isPassword = true,
                imeAction = ImeAction.Done,
                enabled = loadState != LoadState.Loading,
                focusRequester = passwordFocusRequester,
                onDone = {
                    focusManager.clearFocus()
                    if (canSubmit) {
                        // The email is passed untrimmed; signIn trims it before calling the
                        // repository.
                        scope.launch { signIn(viewModel, context, email, password, onSuccess, { loadState = it }, { errorMessage = it }) }
                    }
                }
            )

            // The banner appears only while errorMessage is non-null, that is, after a failure and
            // until the next edit or submit.
            errorMessage?.let { AuthErrorView(it) }

            // The button's opacity follows canSubmit, while its enabled state is driven by
            // loadState. Blank fields send nothing.
            ButtonDefault(
                text = stringResource(R.string.authentication_title_sign_in),
                onClick = {
                    focusManager.clearFocus()
                    if (email.trim().isNotEmpty() && password.isNotEmpty()) {
                        // This check covers only the field contents, not loadState, unlike the
                        // canSubmit check on the keyboard path.
                        scope.launch { signIn(viewModel, context, email, password, onSuccess, { loadState = it }, { errorMessage = it }) }
                    }
                },
                loadState = loadState,
                height = 48.dp,
                modifier = Modifier.alpha(if (canSubmit) 1f else 0.5f)
            )

            // The link is rendered only when a forgot-password callback is supplied.
            if (onForgotPassword != null) {
                Text(
                    text = stringResource(R.string.v1_global_i_forgot_my_password),
                    color = AppColors.link,
                    textDecoration = TextDecoration.Underline,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onForgotPassword).padding(bottom = 24.dp)
                )
            }
        }
    }
}

/**
 * Draws one message in a red-tinted rounded row. The warning icon has no content description, so
 * accessibility services read only the text.
 */
@Composable
fun AuthErrorView(errorMessage: String) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color.Red.copy(alpha = 0.1f)).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = Icons.Default.Warning, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.Red)
        Text(text = errorMessage, color = Color.Red, style = UniTypography.textStyle(TextRole.BodySecondary))
    }
}

// On failure the error state is shown for a moment before returning to Idle; on success the state stays Success.
suspend fun signIn(viewModel: AccountRepository, context: Context, email: String, password: String, onSuccess: () -> Unit, setLoading: (LoadState) -> Unit, setError: (String?) -> Unit) {
    // The previous message is cleared before Loading, so a stale error does not stay on screen
    // during a retry.
    setError(null)
    setLoading(LoadState.Loading)
    val trimmedEmail = email.trim()
    
    try {
        // An anonymous session goes through signInAfterDeletingAnonymous instead of the plain
        // email sign-in.
        if (viewModel.isAnonymous()) {
            AppLogger.instance.i(LogCategory.General, "Deleting anonymous account and signing in")
            viewModel.signInAfterDeletingAnonymous(trimmedEmail, password)
        } else {
            AppLogger.instance.i(LogCategory.General, "Signing in with email")
            viewModel.signInWithEmail(trimmedEmail, password)
        }
        // The Success state is held for 500 ms before onSuccess runs, so the button can show the
        // result before navigation.
        setLoading(LoadState.Success)
        delay(500)
        onSuccess()
    } catch (e: UniAuthenticationError) {
        setLoading(LoadState.Error)
        // InvalidCredential is mapped to a localized string. Any other authentication error shows
        // its raw message, and if that message is null, setError(null) shows no banner even though
        // the state still goes to Error.
        val msg = if (e is UniAuthenticationError.InvalidCredential) {
            context.getString(R.string.authentication_error_invalid_credential)
        } else {
            e.message
        }
        setError(msg)
        AppLogger.instance.e(LogCategory.General, "Sign in failed: $e")
        // After 1.5 s the state returns to Idle, which makes canSubmit true again and allows a
        // retry.
        delay(1500)
        setLoading(LoadState.Idle)
    } catch (e: Exception) {
        setLoading(LoadState.Error)
        // This branch falls back from localizedMessage to message, and then to the fixed "Unknown
        // error" text, so the banner always has something to show here.
        val msg = e.localizedMessage ?: e.message ?: "Unknown error"
        setError(msg)
        AppLogger.instance.e(LogCategory.General, "Sign in failed with unexpected error: $e")
        delay(1500)
        setLoading(LoadState.Idle)
    }
}

/*
 * Builds the email sign-up screen: it collects an email and a password, checks the password
 * against five rules as the user types, and submits through createAccountWithEmail. The screen's
 * state lives in remembered values, and createAccountWithEmail changes it only through the
 * callbacks it is given: loadState, emailError and showSheet. A submit goes from Idle to Loading,
 * then to Success or Error, and after a failure it returns to Idle. After a successful submit the
 * screen opens a modal bottom sheet, and every way of closing that sheet calls onSuccess.
 */
package com.fentavel.valrevik.v5.uniModules.uniAuthentication.ui.screens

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.auth.AccountRepository
import ui.buttons.ButtonClose
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import com.fentavel.valrevik.R
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.filelog.AppLogger
import app.filelog.LogCategory
import logging.logErrorMessage
import logging.logInfo
import modifiers.contentModifier
import org.koin.compose.koinInject
import app.ui.textfield.UniTextFieldNew
import app.theme.AppColors.background as ColorBackground
import app.theme.AppColors.success as ColorSatisfied
import app.theme.AppColors.sheetBackground as ColorSheet
import app.theme.AppColors.textPrimary as ColorTextPrimary
import app.theme.AppColors.textSecondary as ColorTextSecondary
import app.theme.AppColors.textSecondary as ColorUnsatisfied
import app.theme.TextRole
import app.theme.UniTypography
import account.ui.AuthErrorView
import auth.ui.AuthMarketingSheet

/**
 * Shows one password rule as a check icon and a caption. When satisfied is true, both are tinted
 * with the success colour; otherwise both use the secondary text colour.
 */
@Composable
fun PasswordRuleRow(text: String, satisfied: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(Icons.Default.Check, null, modifier = Modifier.size(16.dp), tint = if (satisfied) ColorSatisfied else ColorUnsatisfied)
        Text(text, color = if (satisfied) ColorSatisfied else ColorUnsatisfied, style = UniTypography.textStyle(TextRole.BodyCaption))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniAuthEmailScreen(onSuccess: () -> Unit, onClose: () -> Unit) {
    // Gets the repository from Koin. createAccountWithEmail uses it to choose between upgrading
    // the current account and creating a new one.
    val accountRepository: AccountRepository = koinInject()
    val firestoreRouter: UniFirestoreRouter = koinInject()
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Controls the button's look, whether the fields accept input, and whether a submit may start.
    // A new submit starts only from Idle.
    var loadState by remember { mutableStateOf(LoadState.Idle) }
    // Holds the message from the last failed submit, which appears above the button. An edit to
    // either field clears it.
    var emailError by remember { mutableStateOf<String?>(null) }
    // Set to true by the success callback, which opens the bottom sheet at the end of this
    // function.
    var showSheet by remember { mutableStateOf(false) }

    val emailRequester = remember { FocusRequester() }
    val passwordRequester = remember { FocusRequester() }

    // Each flag is derived from password and updates as it changes. For example, "Abcdef1!" passes
    // all five rules. "abc 1234" passes the symbol rule, because a space is neither a letter nor a
    // digit, but fails the capital-letter rule, so allRules is false.
    val hasLength by remember { derivedStateOf { password.length >= 8 } }
    val hasUpper by remember { derivedStateOf { password.any { it.isUpperCase() } } }
    val hasLower by remember { derivedStateOf { password.any { it.isLowerCase() } } }
    val hasDigit by remember { derivedStateOf { password.any { it.isDigit() } } }
    val hasSymbol by remember { derivedStateOf { password.any { !it.isLetterOrDigit() } } }
    val allRules by remember { derivedStateOf { hasLength && hasUpper && hasLower && hasDigit && hasSymbol } }
    // The email only has to be non-empty here. Leading and trailing spaces are trimmed later, in
    // createAccountWithEmail.
    val isEmailValid by remember { derivedStateOf { email.isNotEmpty() } }
    // Computed again on each recomposition and used only to dim the button. onClick checks the
    // same condition again against the state at the moment of the tap.
    val canSubmit = isEmailValid && allRules && loadState == LoadState.Idle

    // Runs once, when the screen first enters composition, so the email field starts with focus
    // and the keyboard.
    LaunchedEffect(Unit) {
        emailRequester.requestFocus()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(ColorBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 56dp top bar with the close button at its start edge. Tapping it calls onClose.
        Box(
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            ButtonClose(onClose, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
        }
        Column(
            modifier = Modifier.fillMaxSize().then(contentModifier()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(modifier = Modifier.padding(top = 16.dp)) {
                Text(stringResource(R.string.create_account), color = ColorTextPrimary, style = UniTypography.textStyle(TextRole.TitleH2))
                Text(stringResource(R.string.create_account_signin), color = ColorTextPrimary, style = UniTypography.textStyle(TextRole.TitleH2))
            }
            // The Next action moves focus to the password field. The field is disabled while a
            // submit is in Loading.
            UniTextFieldNew(
                value = email,
                onValueChange = {
                    email = it
                    emailError = null
                },
                label = stringResource(R.string.email),
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
                enabled = loadState != LoadState.Loading,
                focusRequester = emailRequester,
                onDone = { passwordRequester.requestFocus() }
            )
            // The Done action clears focus, which hides the keyboard. Typing here also clears
            // emailError, so an error from an earlier attempt disappears once the input changes.
            UniTextFieldNew(
                value = password,
                onValueChange = {
                    password = it
                    emailError = null
                },
                label = stringResource(R.string.password),
                isPassword = true,
                imeAction = ImeAction.Done,
                enabled = loadState != LoadState.Loading,
                focusRequester = passwordRequester,
                onDone = { focusManager.clearFocus() }
            )
            // One row per derived flag, in the same order as the flags are declared above.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                PasswordRuleRow(stringResource(R.string.rule_eight_chars), hasLength)
                PasswordRuleRow(stringResource(R.string.rule_capital), hasUpper)
                PasswordRuleRow(stringResource(R.string.rule_lowercase), hasLower)
                PasswordRuleRow(stringResource(R.string.rule_number), hasDigit)
                PasswordRuleRow(stringResource(R.string.rule_symbol), hasSymbol)
            }
            emailError?.let { AuthErrorView(it) }
            ButtonDefault(
                text = stringResource(R.string.create_account_button),
                onClick = {
                    // Only Idle submits; createAccountWithEmail clears the old error, then sets Loading.
                    if (!(isEmailValid && allRules && loadState == LoadState.Idle)) return@ButtonDefault
                    focusManager.clearFocus()
                    scope.launch {
                        // Runs in the composition's coroutine scope, so the submit is cancelled if
                        // this screen leaves composition. The lambdas write the results back into
                        // this screen's state.
                        createAccountWithEmail(accountRepository, email, password, { showSheet = true },
                         { loadState = it }, { emailError = it })
                    }
                },
                modifier = Modifier.alpha(if (canSubmit) 1f else 0.5f),
                loadState = loadState,
                height = 48.dp
            )
            // Puts the agreement sentence together from string resources. Only the terms and
            // privacy names are underlined.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(R.string.agree_to))
                    withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(stringResource(R.string.terms_service))
                    }
                    append(stringResource(R.string.and))
                    withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(stringResource(R.string.privacy_policy))
                    }
                    append(".")
                },
                color = ColorTextSecondary,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                modifier = Modifier.padding(bottom = 24.dp)
            )
        }
    }

    // Shown only after a successful submit. The sheet state is created only while the sheet is in
    // composition.
    if (showSheet) {
        // The sheet opens straight to full height, without stopping at a half-open state.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Dismissing the sheet, by swiping it down or tapping outside it, counts as finishing: it
        // hides the sheet and calls onSuccess, as the sheet's own buttons do.
        ModalBottomSheet(
            onDismissRequest = {
                showSheet = false
                onSuccess()
            },
            sheetState = sheetState,
            containerColor = ColorSheet,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            // Both outcomes of the marketing sheet end the same way: the sheet closes and
            // onSuccess is called.
            AuthMarketingSheet(onDismiss = { showSheet = false; onSuccess() }, onComplete = { showSheet = false; onSuccess() })
        }
    }
}

/**
 * Creates or upgrades an account and reports progress through callbacks, not return values. The
 * order is: clear the error, set Loading, call the repository, then set Success and call
 * onSuccess, or set Error with a message and then Idle.
 */
suspend fun createAccountWithEmail(
    accountRepository: AccountRepository,
    rawEmail: String,
    password: String,
    onSuccess: () -> Unit,
    onState: (LoadState) -> Unit,
    onError: (String?) -> Unit
) {
    // The old error is cleared before Loading is set, so a stale message is never shown next to
    // the loading state.
    onError(null)
    onState(LoadState.Loading)
    // Only the email is trimmed. The password is passed on exactly as typed.
    val email = rawEmail.trim()
    try {
        // An anonymous account is upgraded to an email account. Otherwise a new account is
        // created.
        if (accountRepository.isAnonymousAccount()) {
            AppLogger.logInfo("Upgrading anonymous account to email", LogCategory.General)
            accountRepository.upgradeAnonymousAccount(email, password)
        } else {
            AppLogger.logInfo("Creating account with email", LogCategory.General)
            accountRepository.createAccount(email, password)
        }
        // Success stays visible for 500ms before onSuccess runs. The early return skips the reset
        // to Idle, so the button cannot submit again.
        onState(LoadState.Success)
        delay(500)
        onSuccess()
        return
    } catch (e: UniAuthenticationError) {
        // Shows the message carried by the authentication error, then keeps Error visible for 1.5s
        // before the reset.
        onState(LoadState.Error); onError(e.message)
        AppLogger.logErrorMessage(message = "Create account failed: $e", category = LogCategory.General)
        delay(1500)
    } catch (e: Exception) {
        onState(LoadState.Error)
        // Prefers the localized message, then the plain message, and falls back to "Unknown error"
        // when both are null.
        val msg = e.localizedMessage ?: e.message ?: "Unknown error"
        onError(msg)
        AppLogger.logErrorMessage(message = "Create account failed with unexpected error: $e", category = LogCategory.General)
        delay(1500)
    }
    // Reached only after a failure. Setting Idle enables the fields and the button again for
    // another try.
    onState(LoadState.Idle)
}

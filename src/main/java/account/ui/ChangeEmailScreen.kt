/*
 * Lets the user change the account email: it shows the current address from the repository's user
 * stream, collects a new address and the password, and submits them through
 * AccountRepository.changeEmail. A single loadState value runs the flow, Idle to Loading on
 * submit, then Success or back to Idle with an error message. That value enables or disables the
 * inputs, the back icon and the main button, and picks which banner shows. The keyboard Done
 * action and the button both start the same request, and after success the button calls onBack
 * instead of submitting again.
 */
package account.ui

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.AppTypography
import app.auth.AccountRepository
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun ChangeEmailScreen(onBack: () -> Unit) {
    // Resolved from the Koin container on each composition; the same repository serves both the
    // user stream and the change request.
    val repo: AccountRepository = koinInject()
    // Bound to this composition, so a request still in flight is cancelled if the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Recomposes whenever userInfo emits; the value may be null before a user is loaded.
    val user by repo.userInfo.collectAsState()
    // A null user or null email falls back to an empty string, so the read-only box just shows
    // nothing.
    val currentEmail = user?.email.orEmpty()
    var newEmail by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var pwdVisible by remember { mutableStateOf(true) }

    // Nothing here moves Success back to Idle, so after a successful request the inputs stay
    // disabled until the screen is left.
    var loadState by remember { mutableStateOf(LoadState.Idle) }
    // Null hides the error banner; a failure whose message is null also leaves it hidden.
    var errorText by remember { mutableStateOf<String?>(null) }

    val isValidEmail by remember { derivedStateOf { Patterns.EMAIL_ADDRESS.matcher(newEmail).matches() } }
    // Requiring Idle blocks a second launch while Loading and any resubmit after Success, e.g. a
    // double tap starts only one request.
    val canSubmit = password.isNotEmpty() && isValidEmail && loadState == LoadState.Idle

    val focusEmailField = remember { FocusRequester() }
    // Keyed on both inputs, so any edit restarts the effect and clears a stale error; it also runs
    // once on first composition, when errorText is already null.
    LaunchedEffect(newEmail, password) { errorText = null }
    // Keyed on Unit, so it runs once per entry; the 300 ms wait gives the field time to attach its
    // requester, and runCatching swallows the exception requestFocus throws if it is still
    // unattached.
    LaunchedEffect(Unit) { delay(300); runCatching { focusEmailField.requestFocus() } }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 自定义标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppColors.background),
            contentAlignment = Alignment.TopStart
        ) {
            // Disabled only while Loading so the user cannot leave mid-request; indication = null
            // removes the ripple on tap.
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "Back",
                tint = AppColors.textPrimary,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = loadState != LoadState.Loading,
                        onClick = onBack
                    )
            )
            // Centered in the Box independently of the back icon, so the title stays centered
            // whatever the icon's padding.
            Text(
                text = stringResource(R.string.setting_main_my_change_email_title),
                color = AppColors.textHeading,
                style = AppTypography.textStyle(TextRole.TitleH3),
                modifier = Modifier.align(Alignment.Center)
            )
        }

        // Scrolls when the form is taller than the space left below the 56 dp title bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 说明文案放在表单上方
            Text(
                text = stringResource(R.string.my_settings_change_email_description),
                color = AppColors.textSecondary,
                style = AppTypography.textStyle(TextRole.BodySecondary)
            )

            // 表单分组 + 间距
            Column(
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 原邮箱（只读）
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.my_settings_change_email_original),
                        color = AppColors.textSecondary,
                        style = AppTypography.textStyle(TextRole.BodySecondary)
                    )
                    // Uses the same half-alpha background as the disabled text field, so the
                    // original address reads as non-editable.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .background(AppColors.fieldBackground.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
                            .padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = currentEmail,
                            color = AppColors.textSecondary,
                            style = AppTypography.textStyle(TextRole.BodySecondary)
                        )
                    }
                }

                // 新邮箱
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.my_settings_change_email_new),
                        color = AppColors.textSecondary,
                        style = AppTypography.textStyle(TextRole.BodySecondary)
                    )
                    // Carries the requester used by the delayed focus effect; ImeAction.Next moves
                    // focus on toward the password field.
                    OutlinedTextField(
                        value = newEmail,
                        onValueChange = { newEmail = it },
                        enabled = loadState == LoadState.Idle,
                        readOnly = false,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .focusRequester(focusEmailField),
                        textStyle = AppTypography.textStyle(TextRole.BodySecondary).copy(color = AppColors.textPrimary),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = AppColors.fieldBackground,
                            unfocusedContainerColor = AppColors.fieldBackground,
                            disabledContainerColor = AppColors.fieldBackground.copy(alpha = 0.5f),
                            cursorColor = AppColors.textPrimary,
                            focusedBorderColor = AppColors.accent,
                            unfocusedBorderColor = AppColors.border.copy(alpha = 0f)
                        )
                    )
                }

                // 密码
                LabelledPasswordField(
                    stringResource(R.string.settings_personal_info_password_title),
                    password,
                    { password = it },
                    pwdVisible,
                    { pwdVisible = !pwdVisible },
                    loadState == LoadState.Idle,
                    ImeAction.Done
                ) {
                    // The Done key applies the same canSubmit guard as the button, so an invalid
                    // email or empty password does nothing.
                    if (canSubmit) {
                        // The request runs in a coroutine because changeEmail is called from a
                        // launch block and its Result is handled with onSuccess and onFailure.
                        scope.launch {
                            errorText = null
                            // Set before the call so the fields, back icon and button lock for the
                            // whole request.
                            loadState = LoadState.Loading
                            repo.changeEmail(newEmail, password)
                                .onSuccess { loadState = LoadState.Success }
                                .onFailure {
                                    // Returning to Idle re-enables the inputs so the user can
                                    // correct them and retry.
                                    loadState = LoadState.Idle
                                    errorText = it.message
                                }
                        }
                    }
                }

                // 成功文案
                if (loadState == LoadState.Success) {
                    // Shown only in the Success state; the banner's second argument is true here
                    // and false for the error banner.
                    StatusBanner(stringResource(R.string.my_settings_change_password_send_success), true)
                }

                // The error banner lasts until the next edit or the next submit clears errorText.
                errorText?.let { StatusBanner(it, false) }

                // The alpha dims the button unless it can act: during Loading canSubmit is false
                // and the state is not Success, so it shows at 0.5 while loadState drives its
                // loading display.
                ButtonDefault(
                    text = stringResource(R.string.my_settings_change_email_send_verify),
                    onClick = {
                        if (loadState == LoadState.Success) {
                            // After success the same button acts as a close, since resubmitting is
                            // blocked by canSubmit.
                            onBack()
                        } else if (canSubmit) {
                            scope.launch {
                                errorText = null
                                loadState = LoadState.Loading
                                // Identical to the Done-key path, so both entry points leave the
                                // state and the error handling the same.
                                repo.changeEmail(newEmail, password)
                                    .onSuccess { loadState = LoadState.Success }
                                    .onFailure {
                                        loadState = LoadState.Idle
                                        errorText = it.message
                                    }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (canSubmit || loadState == LoadState.Success) 1f else 0.5f),
                    loadState,
                    48.dp
                )
            }
        }
    }
}

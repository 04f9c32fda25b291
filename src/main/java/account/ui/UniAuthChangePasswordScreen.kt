/*
 * Builds a change-password form in Compose. It has a header with a back arrow and title, a
 * current-password field, a new-password field with five live rule checks, status banners and a
 * submit button. UniAuthChangePasswordScreen holds all form state in remembered mutable state and
 * passes values and callbacks down to LabelledPasswordField, ChangePasswordRuleRow and
 * StatusBanner, which render what they are given and report edits and taps back through callbacks.
 * The new password is re-checked on every edit by derived states. Submission goes through
 * changePasswordSubmit, which receives the Koin-provided repository together with the error and
 * status states.
 */
package account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.auth.AccountRepository
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import org.koin.compose.koinInject
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import ui.components.CheckMarkSelection

/**
 * One checklist line: a check mark selected when the rule holds, beside the rule text, which
 * switches from secondary to primary text color once satisfied, so a met rule is both ticked and
 * brighter.
 */
@Composable
fun ChangePasswordRuleRow(
    text: String,
    satisfied: Boolean,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CheckMarkSelection(
            selected = satisfied,
            modifier = Modifier.size(24.dp),
        )
        Text(
            text = text,
            color = if (satisfied) AppColors.textPrimary else AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodySecondary),
        )
    }
}

/**
 * A labelled password field: a small secondary label above an outlined field with a
 * visibility toggle.
 */
@Composable
fun LabelledPasswordField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    isSecret: Boolean,
    onToggleSecure: () -> Unit,
    enabled: Boolean,
    imeAction: ImeAction,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    onDone: (() -> Unit)? = null,
) {
    // The caller's modifier goes on the outer column that holds both label and field, while the
    // field's own modifier is built below, so anything passed in applies to the pair.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodySecondary),
        )
        // Tracks whether the field currently has focus.
        val isFocused = remember { mutableStateOf(false) }
        // Masking comes only from visualTransformation, so toggling isSecret changes the display,
        // never the value. The trailing icon offers the opposite of the current mode (masked shows
        // "Show password"), and tapping it only calls onToggleSecure, leaving the caller to flip
        // isSecret. onDone runs only for the Done IME action and does nothing when null. The
        // focusRequester is attached only when supplied, so the same field works with or without
        // initial focus.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            singleLine = true,
            visualTransformation = if (isSecret) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
            keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }),
            shape = RoundedCornerShape(8.dp),
            trailingIcon = {
                Icon(
                    painter = painterResource(if (isSecret) R.drawable.ic_visibility else R.drawable.ic_visibility_off),
                    contentDescription = if (isSecret) "Show password" else "Hide password",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable { onToggleSecure() },
                    tint = AppColors.textSecondary,
                )
            },
            textStyle = UniTypography.textStyle(TextRole.BodySecondary).copy(color = AppColors.textPrimary),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = AppColors.fieldBackground,
                unfocusedContainerColor = AppColors.fieldBackground,
                disabledContainerColor = AppColors.fieldBackground.copy(alpha = 0.5f),
                cursorColor = AppColors.textPrimary,
                focusedBorderColor = AppColors.focusedBorder,
                unfocusedBorderColor = AppColors.border.copy(alpha = 0f),
            ),
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .onFocusChanged { isFocused.value = it.isFocused },
        )
    }
}

/** Inline success / error banner. */
@Composable
fun StatusBanner(
    message: String,
    isSuccess: Boolean,
) {
    // One accent color drives the icon, the text and a 10%-alpha background tint, so success and
    // error banners differ only in color and icon.
    val accent = if (isSuccess) AppColors.success else AppColors.error
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(accent.copy(alpha = 0.1f))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (isSuccess) Icons.Filled.CheckCircle else Icons.Filled.Error,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = accent,
        )
        // Weight 1f gives the message the rest of the row after the fixed 20dp icon and 8dp gap.
        Text(
            text = message,
            color = accent,
            style = UniTypography.textStyle(TextRole.BodySecondary),
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Full-screen "Change Password" form — current password + new password with the live
 * 5-rule checklist. Shows a success banner or an error banner below the form.
 */
@Composable
fun UniAuthChangePasswordScreen(onBack: () -> Unit) {
    // The repository is only passed into changePasswordSubmit; this screen makes no calls on it
    // directly.
    val accountRepository = koinInject<AccountRepository>()
    // The scope is tied to this composition, so any coroutine launched in it is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    // Both passwords start empty, so canSubmit is false on entry until the user types.
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val oldSecure = remember { mutableStateOf(true) }
    val newSecure = remember { mutableStateOf(true) }
    // status drives most behavior: Idle enables the fields and submission, Loading also disables
    // the back arrow, and Success shows the success banner and turns the button into a way back.
    val status = remember { mutableStateOf(LoadState.Idle) }
    val error = remember { mutableStateOf<String?>(null) }

    // Each rule is its own derivedStateOf over newPassword, recomputed only when that text
    // changes; for example "abcdefg1" meets length, lowercase and digit but not uppercase.
    val hasMinLength = remember { derivedStateOf { newPassword.value.length >= 8 } }
    val hasUpper = remember { derivedStateOf { newPassword.value.any { it.isUpperCase() } } }
    val hasLower = remember { derivedStateOf { newPassword.value.any { it.isLowerCase() } } }
    val hasDigit = remember { derivedStateOf { newPassword.value.any { it.isDigit() } } }
    val hasSpecial = remember { derivedStateOf { newPassword.value.any { it.isPasswordSpecial() } } }
    // A plain value recomputed on each recomposition from the five derived states; all five must
    // hold, so a single missing class, such as no digit, keeps the button dimmed.
    val allRequirementsMet = hasMinLength.value && hasUpper.value && hasLower.value && hasDigit.value && hasSpecial.value

    // Any status other than Idle blocks submission, so a second tap while Loading or after Success
    // does not submit again.
    val canSubmit = oldPassword.value.isNotEmpty() && allRequirementsMet && status.value == LoadState.Idle

    // Clear any stale error as the user edits a field.
    LaunchedEffect(oldPassword.value, newPassword.value) { error.value = null }

    // Focus the Current Password field once on entry.
    val focusRequester = remember { FocusRequester() }
    // The requester is attached to the Current Password field below, and the effect runs after
    // that composition, once the modifier is in place.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.screenBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header — back arrow + centred title.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppColors.screenBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            // The arrow is disabled only while Loading, so the user can leave from Idle or Success
            // but not while a request is in flight; indication null removes the ripple.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = "Back",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = status.value != LoadState.Loading,
                        onClick = onBack,
                    ),
                tint = AppColors.textPrimary,
            )
            // Aligned to the centre of the full-width box independently of the arrow, so the title
            // stays centred on the screen rather than in the space after the arrow.
            Text(
                text = stringResource(R.string.name_change_password),
                style = UniTypography.textStyle(TextRole.TitleH3),
                color = AppColors.titleText,
                modifier = Modifier.align(Alignment.Center),
            )
        }

        // The content scrolls vertically when the checklist and banners grow taller than the
        // screen; the padding comes after verticalScroll, so it applies inside the scrolled
        // content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.change_password_subtitle),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary,
            )

            // Form items, spaced 24dp apart.
            Column(verticalArrangement = Arrangement.spacedBy(24.dp), horizontalAlignment = Alignment.Start) {
                // ── Form ─────────────────────────────────────────────────────────────────
                // Current Password.
                LabelledPasswordField(
                    label = stringResource(R.string.current_password_label),
                    value = oldPassword.value,
                    onValueChange = { oldPassword.value = it },
                    isSecret = oldSecure.value,
                    onToggleSecure = { oldSecure.value = !oldSecure.value },
                    enabled = status.value == LoadState.Idle,
                    imeAction = ImeAction.Next,
                    focusRequester = focusRequester,
                )

                // New Password + 5-rule checklist.
                LabelledPasswordField(
                    label = stringResource(R.string.new_password_label),
                    value = newPassword.value,
                    onValueChange = { newPassword.value = it },
                    isSecret = newSecure.value,
                    onToggleSecure = { newSecure.value = !newSecure.value },
                    enabled = status.value == LoadState.Idle,
                    imeAction = ImeAction.Done,
                    onDone = {
                        if (canSubmit) {
                            // Pressing Done on the keyboard uses the same canSubmit gate and the
                            // same arguments as the button, so both paths update identical state;
                            // if the gate fails nothing happens.
                            changePasswordSubmit(scope, error, status, accountRepository, oldPassword, newPassword)
                        }
                    },
                )
                // Each row reads one derived state, so the rows update as the user types without
                // waiting for submission.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    ChangePasswordRuleRow(stringResource(R.string.password_rule_min_length), hasMinLength.value)
                    ChangePasswordRuleRow(stringResource(R.string.password_rule_uppercase), hasUpper.value)
                    ChangePasswordRuleRow(stringResource(R.string.password_rule_lowercase), hasLower.value)
                    ChangePasswordRuleRow(stringResource(R.string.password_rule_number), hasDigit.value)
                    ChangePasswordRuleRow(stringResource(R.string.password_rule_special), hasSpecial.value)
                }

                // Success / error.
                if (status.value == LoadState.Success) {
                    // Shown only in Success; because the fields are enabled only in Idle, the
                    // entered passwords stay visible but cannot be edited.
                    StatusBanner(message = stringResource(R.string.password_change_success), isSuccess = true)
                }
                // The error banner shows whenever error is non-null; editing either field restarts
                // the keyed effect above and clears it, so it stays visible only until the next
                // keystroke.
                error.value?.let { StatusBanner(message = it, isSuccess = false) }

                // Change Password button.
                ButtonDefault(
                    text = stringResource(R.string.change_password_button),
                    onClick = {
                        if (status.value == LoadState.Success) {
                            // After success the button no longer submits; it leaves through
                            // onBack, the same callback as the header arrow.
                            onBack()
                        } else if (canSubmit) {
                            // Otherwise a tap submits only when canSubmit holds. No enabled flag
                            // is passed to the button, so taps on the dimmed button are ignored
                            // here, and the alpha below is only a visual hint.
                            changePasswordSubmit(scope, error, status, accountRepository, oldPassword, newPassword)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (canSubmit || status.value == LoadState.Success) 1f else 0.5f),
                    loadState = status.value,
                    height = 48.dp,
                )
            }
        }
    }
}

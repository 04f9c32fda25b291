/*
 * Builds the account settings screen in Jetpack Compose. A host composable keeps a remembered
 * AccountScreenState and swaps between the main account page and the change-password and
 * change-email screens, and each subscreen returns to the main page through its back callback. The
 * main page reads account state and user info from an AccountRepository resolved through Koin, and
 * it shows the e-mail address, a verification banner and actions for reloading, signing out and
 * deleting the account. Each action runs a repository call in a coroutine tied to the composition,
 * sets a loading flag around the call, and reports the returned Result either as a success banner
 * or as shared error text. AccountActionRow is the tappable row used for the change-password and
 * reload entries.
 */
@file:JvmName("AccountScreenKt")

package account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.auth.AccountRepository
import app.auth.model.AccountState
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import com.fentavel.valrevik.R
import ui.buttons.ButtonClose
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Navigation host for the account flow. The current subscreen is held with remember, not saved
 * state, so a fresh composition of this function starts again at Main.
 */
@Composable
public fun UniAuthAccountScreen(onClose: () -> Unit) {
    val screenState = remember { mutableStateOf(AccountScreenState.Main) }

    // Only the Main page receives onClose. The change-password and change-email screens can only
    // go back to Main, so leaving the whole flow always passes through the main page.
    when (screenState.value) {
        AccountScreenState.Main -> UniAuthAccountScreenMain(
            onClose = onClose,
            onChangePassword = { screenState.value = AccountScreenState.ChangePassword },
            onChangeEmail = { screenState.value = AccountScreenState.ChangeEmail },
        )

        AccountScreenState.ChangePassword -> UniAuthChangePasswordScreen(
            onBack = { screenState.value = AccountScreenState.Main },
        )

        AccountScreenState.ChangeEmail -> ChangeEmailScreen(
            onBack = { screenState.value = AccountScreenState.Main },
        )
    }
}

/**
 * Main account page. Its three callbacks come from the host. onClose is also invoked after a
 * successful sign-out or account deletion.
 */
@Composable
public fun UniAuthAccountScreenMain(
    onClose: () -> Unit,
    onChangePassword: () -> Unit,
    onChangeEmail: () -> Unit,
) {
    // The repository is looked up from Koin and used for every action below, as well as for the
    // two observed flows.
    val repository = koinInject<AccountRepository>()
    // This scope is cancelled when the page leaves the composition. Opening a subscreen while a
    // reload or resend is running therefore cancels that request along with its flag updates.
    val coroutineScope = rememberCoroutineScope()

    // Both properties are StateFlows, since collectAsState without an initial value requires one.
    // Each emission recomposes the page, which can show or hide the verification banner.
    val accountState by repository.accountState.collectAsState()
    val userInfo by repository.userInfo.collectAsState()

    // The verification warning is shown while the e-mail address is not yet confirmed
    val isWaitingConfirmation = accountState == AccountState.WaitingConfirmation
    // A null userInfo or a null email both yield an empty string. That empty string is what the
    // card displays and what the reload action sends to the repository.
    val email = userInfo?.email.orEmpty()

    // These UI flags live only as long as this page's composition. Because the host removes the
    // page while a subscreen is shown, going to change password and back resets every banner,
    // dialog and error.
    val isResending = remember { mutableStateOf(false) }
    // Nothing in this function clears resendSuccess once it is set. The "sent" banner therefore
    // stays visible until the page is composed again from scratch.
    val resendSuccess = remember { mutableStateOf(false) }
    val showSignOutDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val isSigningOut = remember { mutableStateOf(false) }
    val isDeleting = remember { mutableStateOf(false) }
    val isReloading = remember { mutableStateOf(false) }
    val reloadSuccess = remember { mutableStateOf(false) }
    // A single error slot is shared by every action. Each action clears it before its request
    // starts, so only the message from the most recent failure is shown.
    val error = remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header is a 56dp Box, not a Row. This lets the title centre on the full width no
        // matter how wide the close button at the start is.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppColors.background),
        ) {
            ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp),
            )

            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.auth_account_title),
                style = UniTypography.textStyle(TextRole.TitleH3),
                color = AppColors.textColor,
            )
        }

        // The body scrolls under the fixed header. The padding sits inside the scroll modifier, so
        // the 40dp bottom gap scrolls with the content and stays below the last item.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedCard(cornerDp = 8f)
                    .background(AppColors.cardBackground)
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Icon(
                    imageVector = Icons.Default.Email,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppColors.iconTint,
                )
                Text(
                    text = email,
                    modifier = Modifier.weight(1f),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.textColor,
                )
                // A fresh interaction source with a null indication makes this link react to taps
                // without a ripple.
                Text(
                    text = stringResource(R.string.auth_change_email_title),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onChangeEmail() },
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.linkColor,
                )
            }

            if (isWaitingConfirmation) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFFF8C00).copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFFFF8C00),
                    )
                    Text(
                        text = stringResource(R.string.auth_verification_warning),
                        modifier = Modifier.weight(1f),
                        style = UniTypography.textStyle(TextRole.BodyCaption),
                        color = Color(0xFFFF8C00),
                    )

                    // While a resend is running, a spinner replaces the link. Since the link
                    // cannot be tapped again until the request finishes, this swap is the only
                    // thing stopping duplicate resends.
                    if (isResending.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = Color(0xFFFF8C00),
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.auth_resend_verification),
                            modifier = Modifier.clickable {
                                // The flag is set and the old error cleared before the suspending
                                // call. The flag is then reset after either outcome, so the link
                                // comes back whether the resend succeeds or fails.
                                coroutineScope.launch {
                                    isResending.value = true
                                    error.value = null

                                    // Success only raises the banner. On failure, an exception
                                    // with a null message is shown as the literal "Error".
                                    repository.resendVerificationEmail()
                                        .onSuccess { resendSuccess.value = true }
                                        .onFailure { error.value = it.message ?: "Error" }

                                    isResending.value = false
                                }
                            },
                            style = UniTypography.textStyle(TextRole.BodyCaption),
                            color = AppColors.linkColor,
                            textDecoration = TextDecoration.Underline,
                        )
                    }
                }
            }

            // This banner does not depend on isWaitingConfirmation. If the account becomes
            // confirmed later, the warning disappears but the "sent" banner stays.
            if (resendSuccess.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.successColor.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = AppColors.successColor,
                    )
                    Text(
                        text = stringResource(R.string.auth_verification_email_sent),
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                        color = AppColors.successColor,
                    )
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedCard(cornerDp = 8f)
                    .background(AppColors.cardBackground),
            ) {
                AccountActionRow(
                    iconVector = Icons.Default.Lock,
                    label = stringResource(R.string.auth_change_password_title),
                    onClick = onChangePassword,
                )
                // The 0.5dp divider is drawn in the page background colour, which shows as a thin
                // gap inside the card.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(AppColors.background),
                )
                // Reload first clears reloadSuccess, so the banner hides during the request and
                // reappears only after a successful reload of the currently displayed address.
                AccountActionRow(
                    iconVector = Icons.Default.Refresh,
                    label = stringResource(R.string.auth_reload_account),
                    onClick = {
                        coroutineScope.launch {
                            // The previous reload banner and error are cleared before the call.
                            // For example, a failed reload after a successful one shows only the
                            // error, not both.
                            isReloading.value = true
                            error.value = null
                            reloadSuccess.value = false

                            repository.reloadAccount(email)
                                .onSuccess { reloadSuccess.value = true }
                                .onFailure { error.value = it.message ?: "Error" }

                            isReloading.value = false
                        }
                    },
                    isLoading = isReloading.value,
                )
            }

            if (reloadSuccess.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.successColor.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = AppColors.successColor,
                    )
                    Text(
                        text = stringResource(R.string.auth_account_reloaded),
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                        color = AppColors.successColor,
                    )
                }
            }

            // Any action's failure appears here, below the banners and above the sign-out button,
            // wherever on the page the action was started.
            error.value?.let { AuthErrorView(it) }

            Spacer(modifier = Modifier.height(16.dp))

            // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape at 48dp
            // height. Tapping only opens the confirmation dialog and is disabled while a sign-out
            // is running.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(50))
                    .background(AppColors.cardBackground)
                    .clickable(enabled = !isSigningOut.value) { showSignOutDialog.value = true },
                contentAlignment = Alignment.Center,
            ) {
                if (isSigningOut.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.Red,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.auth_sign_out_title),
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                        color = Color.Red,
                    )
                }
            }

            // Like sign-out, this only opens a confirmation dialog. The dialog's confirm action
            // does the actual deletion.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isDeleting.value) { showDeleteDialog.value = true }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.auth_delete_account_title),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.iconTint,
                    textDecoration = TextDecoration.Underline,
                )
            }
        }
    }

    // The dialog is declared outside the page Column, so it layers over the whole page rather than
    // taking part in the scrolling layout.
    if (showSignOutDialog.value) {
        AlertDialog(
            onDismissRequest = { showSignOutDialog.value = false },
            confirmButton = {
                Text(
                    text = stringResource(R.string.auth_sign_out_title),
                    modifier = Modifier.clickable(enabled = !isSigningOut.value) {
                        // The flag is checked and set synchronously, before launch. A second tap
                        // that arrives before recomposition applies enabled = false therefore
                        // returns here instead of starting a second sign-out.
                        if (isSigningOut.value) return@clickable
                        isSigningOut.value = true
                        coroutineScope.launch {
                            error.value = null

                            repository.signOut()
                                .onSuccess {
                                    showSignOutDialog.value = false
                                    // Success closes the dialog and then the whole account flow.
                                    // On failure the dialog stays open and the message is written
                                    // to the shared error shown on the page behind it.
                                    onClose()
                                }
                                .onFailure { error.value = it.message ?: "Error" }

                            // The flag is reset after both outcomes, which re-enables the confirm
                            // text and the sign-out button.
                            isSigningOut.value = false
                        }
                    },
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = Color.Red,
                )
            },
            dismissButton = {
                Text(
                    text = stringResource(R.string.auth_cancel),
                    modifier = Modifier.clickable { showSignOutDialog.value = false },
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textColor,
                )
            },
            title = {
                Text(
                    text = stringResource(R.string.auth_sign_out_title),
                    style = UniTypography.textStyle(TextRole.TitleH3),
                    color = AppColors.textColor,
                )
            },
            text = {
                Text(
                    text = stringResource(R.string.auth_sign_out_message),
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textColor,
                )
            },
        )
    }

    // The delete dialog works the same way as the sign-out dialog but calls deleteAccount with its
    // own loading flag. Both dialogs can therefore track their requests independently.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                Text(
                    text = stringResource(R.string.auth_delete_account_action),
                    modifier = Modifier.clickable(enabled = !isDeleting.value) {
                        // This is the same synchronous guard as sign-out, so a fast double tap
                        // cannot issue two delete requests.
                        if (isDeleting.value) return@clickable
                        isDeleting.value = true
                        coroutineScope.launch {
                            error.value = null

                            repository.deleteAccount()
                                .onSuccess {
                                    showDeleteDialog.value = false
                                    // A successful deletion leaves the account flow through
                                    // onClose, just as a successful sign-out does.
                                    onClose()
                                }
                                .onFailure { error.value = it.message ?: "Error" }

                            isDeleting.value = false
                        }
                    },
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = Color.Red,
                )
            },
            dismissButton = {
                Text(
                    text = stringResource(R.string.auth_cancel),
                    modifier = Modifier.clickable { showDeleteDialog.value = false },
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textColor,
                )
            },
            title = {
                Text(
                    text = stringResource(R.string.auth_delete_account_title),
                    style = UniTypography.textStyle(TextRole.TitleH3),
                    color = AppColors.textColor,
                )
            },
            text = {
                Text(
                    text = stringResource(R.string.auth_delete_account_message),
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textColor,
                )
            },
        )
    }
}

/**
 * Shared action row: an icon, a label that takes the remaining width through weight, and a
 * trailing chevron that turns into a spinner while isLoading is true.
 */
@Composable
public fun AccountActionRow(
    iconVector: ImageVector,
    label: String,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padded 16dp area is part of the touch target. Passing
    // isLoading disables taps, which prevents a second reload while one is running.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoading) { onClick() }
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(
            imageVector = iconVector,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppColors.iconTint,
        )

        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = UniTypography.textStyle(TextRole.BodySecondary),
            color = AppColors.textColor,
        )

        // The spinner takes the chevron's slot at the end of the row, so the label keeps its
        // position when loading starts or stops.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = AppColors.iconTint,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppColors.iconTint,
            )
        }
    }
}

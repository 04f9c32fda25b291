/*
 * Shows a close button, a title, a description and two answer buttons. Both buttons set isLoading
 * and then run a SubmitClickHandler built with the same scope, repository, router, onComplete and
 * loading state; they differ only in its first argument, 0 or 1. The close button calls only
 * onDismiss, not onComplete. loadState is derived from the single isLoading flag, so both buttons
 * show the loading state together.
 */
package auth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import account.ui.SubmitClickHandler
import app.auth.AccountRepository
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import com.fentavel.valrevik.R
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import org.koin.compose.koinInject
import ui.buttons.ButtonClose
import ui.buttons.ButtonDefault
import ui.buttons.LoadState

/** The marketing-email question after sign-up: either answer is saved, then [onComplete] runs. */
@Composable
fun AuthMarketingSheet(modifier: Modifier = Modifier, onDismiss: () -> Unit, onComplete: () -> Unit) {
    val accountRepository: AccountRepository = koinInject()
    val firestoreRouter: UniFirestoreRouter = koinInject()
    // The scope belongs to this composition: coroutines started through it are cancelled when the
    // sheet leaves the composition.
    val scope = rememberCoroutineScope()
    // The state is remembered across recompositions, and this same object is handed to each
    // handler.
    val isLoading = remember { mutableStateOf(false) }
    // Reading isLoading.value here makes the composable recompose when the flag changes, which
    // redraws both buttons.
    val loadState = if (isLoading.value) LoadState.Loading else LoadState.Idle
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        ButtonClose(onDismiss)
        Text(stringResource(R.string.acceptMarketingEmailsModalTitle), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH2))
        Text(stringResource(R.string.acceptMarketingEmailsModalDescription), color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
        ButtonDefault(stringResource(R.string.acceptMarketingEmailsModalPrimaryCta), {
            // The flag is set before the handler runs, so the buttons show loading from the tap
            // onward.
            isLoading.value = true
            SubmitClickHandler(0, scope, accountRepository, onComplete, firestoreRouter, isLoading).invoke()
        }, loadState = loadState)
        ButtonDefault(stringResource(R.string.acceptMarketingEmailsModalSecondaryCta), {
            isLoading.value = true
            SubmitClickHandler(1, scope, accountRepository, onComplete, firestoreRouter, isLoading).invoke()
        }, loadState = loadState, bordered = true)
    }
}

/*
 * Builds the assistance page's cells and the body of its bottom sheet as composables. The link
 * cells open pages through BrowserLauncher with the user's browser preference. The latest-news
 * cell also starts a log upload in the caller's scope, guarded by the caller's isBusy state. The
 * sheet body picks loading, then article, then error, in that order of priority.
 */
package app.assistance

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.browser.BrowserLauncher
import app.settings.components.UniSettingsCell
import app.storage3.UserPreferencesStore
import app.support.SupportManager
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.tour2.AssistanceRepository
import app.tour2.UniAssistanceItem
import ui.buttons.ButtonClose
import app.uni.models.UniWhatsNewArticle
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The latest-news cell: opens the news page (French devices get the French one) and, the first
 * time only, sends the app logs to support_logs/{uid} (one shared path for anonymous users).
 */
@Composable
fun LatestNewsContent(
    context: Context,
    userPreferences: UserPreferencesStore,
    scope: CoroutineScope,
    supportManager: SupportManager,
    isBusy: MutableState<Boolean>,
) {
    // The click lambda is labelled so that return@onClick leaves only the lambda when no user is
    // signed in.
    UniSettingsCell(
        title = stringResource(R.string.assistance_latest_news),
        iconRes = R.drawable.dicon_suprise,
        onClick = onClick@{
            // Only the language code is compared, so French with any region, for example fr-CA,
            // gets the French page.
            val url = context.getString(
                if (Locale.getDefault().language == "fr") R.string.assistance_latest_news_url_fr
                else R.string.assistance_latest_news_url
            )
            // The page opens on every tap, before the one-time log upload is considered.
            BrowserLauncher.openUrl(context, url, userPreferences.browserPreference)
            // isBusy works as a once-flag here. It is set before sending and never reset in this
            // code, so later taps only open the page.
            if (!isBusy.value) {
                isBusy.value = true
                // With no signed-in user, isBusy has already been set, so no upload happens on
                // later taps either while it stays true.
                val user = FirebaseAuth.getInstance().currentUser ?: return@onClick
                // Anonymous users share one path, and others get their uid, for example
                // support_logs/abc123.
                val path = if (user.isAnonymous) "support_logs/anonymous" else "support_logs/" + user.uid
                // The send runs in the caller's scope, so the click returns at once.
                scope.launch { BetaLogsSender(supportManager, path).send() }
            }
        },
    )
}

/** The help centre link, in the device's language. */
@Composable
fun AssistanceLinksContent(context: Context, userPreferences: UserPreferencesStore) {
    // The help centre address ends in the device's language code, for example de, rather than a
    // fixed page.
    UniSettingsCell(
        title = stringResource(R.string.assistance_help_center),
        onClick = {
            BrowserLauncher.openUrl(
                context,
                "https://help.vendor.example/hc/${Locale.getDefault().language}",
                userPreferences.browserPreference,
            )
        },
    )
}

/** The support section's links: the privacy policy. */
@Composable
fun SupportLinks(onPrivacyClick: () -> Unit) {
    UniSettingsCell(title = stringResource(R.string.privacy_policy), onClick = onPrivacyClick)
}

/**
 * The assistance bottom sheet: a spinner while loading, else the loaded article, else the error
 * message. The article shows its title, subtitle and text; closing it hides the sheet and clears
 * the repository's content.
 */
@Composable
fun AssistanceSheetContent(
    repository: AssistanceRepository,
    contentState: UniWhatsNewArticle?,
    isLoading: Boolean,
    selectedItem: UniAssistanceItem?,
    hasError: String?,
    onClose: () -> Unit,
) {
    // Loading wins even when an article is present, and an article wins over an error. With none
    // of the three, nothing is drawn.
    when {
        isLoading -> Box(Modifier.fillMaxWidth().padding(vertical = 48.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(32.dp), color = AppColors.accent)
        }
        contentState != null -> Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The caller's onClose runs first, then the repository's content is cleared.
            ButtonClose(onClick = {
                onClose()
                repository.clearContent()
            })
            Text(
                text = contentState.content.title,
                color = AppColors.titleText,
                style = UniTypography.styleFor(TextRole.TitleH3),
            )
            // The subtitle is optional and is left out when null.
            contentState.content.subtitle?.let {
                Text(text = it, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodySecondary))
            }
            Text(
                text = contentState.content.content,
                color = AppColors.bodyText,
                style = UniTypography.textStyle(TextRole.BodySecondary),
            )
        }
        // The error string is shown as given, with no mapping to a resource.
        hasError != null -> Box(Modifier.fillMaxWidth().padding(vertical = 48.dp), contentAlignment = Alignment.Center) {
            Text(
                text = hasError,
                color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodySecondary),
            )
        }
    }
}

/*
 * Builds the assistance screen in Compose: a header with a close button, then sections for
 * what's-new items, latest news, contextual articles, an optional support-report cell, assistance
 * links and support links, plus a privacy dialog and a bottom sheet for a chosen item.
 * UniAssistanceScreen gets its collaborators from Koin, rebuilds its item lists from
 * AssistanceRepository on every composition, and loads news and support configuration once in a
 * LaunchedEffect. Picking an item stores it in selectedItem and opens the sheet, which renders the
 * repository's article, loading and error flows. SupportReportCell turns report state into text
 * and colour, and isVersionAtMost compares a dotted version against a fixed bound.
 */
package app.assistance

import app.tour2.WhatsNewStore
import app.tour2.WhatsNew
import app.tour2.ContextualArticleAction
import app.tour2.UniAssistanceItem
import app.tour2.AssistanceRepository
import app.uni.models.ContextualArticle
import app.model.serial.UniSupportConfig
import app.support.SupportManager
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.sheetVerticalScroll
import ui.buttons.ButtonClose
import app.settings.components.SectionContainer
import app.settings.components.SectionHeader
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Stateless cell that only maps the three flags to a description and colour; the caller owns the
 * state and the click handling.
 */
@Composable
fun SupportReportCell(
    disabled: Boolean,
    loading: Boolean,
    error: Boolean,
    onClick: () -> Unit,
) {
    // The row is grayed while a report is sent or a check is running, but not on error, so the
    // user can retry after a failure.
    val isGray = disabled || loading
    // Text priority is disabled, then loading, then error; with disabled and error both true, the
    // "already sent" text wins.
    val descriptionText = when {
        disabled -> stringResource(app.R.string.support_already_sent)
        loading -> stringResource(app.R.string.support_checking)
        error -> stringResource(app.R.string.support_check_error)
        else -> stringResource(app.R.string.support_report_description)
    }
    // Colour priority differs from the text: disabled is not checked, so disabled alone falls
    // through to bodyText, while loading beats error.
    val descriptionColor = when {
        loading -> AppColors.loadingText
        error -> AppColors.errorText
        else -> AppColors.bodyText
    }

    SectionContainer {
        SupportReportRow(
            grayedOut = isGray,
            onClick = onClick,
            disabled = disabled,
            description = descriptionText,
            descriptionColor = descriptionColor
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniAssistanceScreen(onClose: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // All four collaborators come from Koin at composition time, so they must be registered in the
    // active Koin graph before this screen is shown.
    val repo = koinInject<AssistanceRepository>()
    val supportManager = koinInject<SupportManager>()
    val firestoreRouter = koinInject<UniFirestoreRouter>()
    val userPrefs = koinInject<UserPreferencesStore>()

    // A version with no title is dropped by mapNotNull, so the section lists only versions that
    // have a title; item keys take the form "whats_new_<version>".
    val whatsNewItems = repo.getWhatsNewVersions().mapNotNull { version ->
        repo.getWhatsNewTitle(version)?.let { title ->
            UniAssistanceItem(
                "whats_new_$version",
                title,
                WhatsNew(version)
            )
        }
    }
    // An article becomes an item only if it is not GENERAL, the repository reports a flow for it,
    // and it has a title; any failed check drops it.
    val contextualItems = ContextualArticle.entries.mapNotNull { article ->
        if (article == ContextualArticle.GENERAL) return@mapNotNull null
        if (!repo.hasContextualArticleFlow(article)) return@mapNotNull null
        repo.getContextualTitle(article)?.let { title ->
            UniAssistanceItem(
                "contextual_${article.id}",
                title,
                ContextualArticleAction(article)
            )
        }
    }

    // Letture di diagnostica quando non ci sono novità
    if (whatsNewItems.isEmpty()) {
        // This branch runs only while whatsNewItems is empty, and the values it reads are not
        // kept.
        val whatsNewStore = koinInject<WhatsNewStore>()
        whatsNewStore.getSeenVersions().toString()
        repo.getWhatsNewTitle("5.0.0")
    }

    var showBottomSheet by remember { mutableStateOf(false) }
    var showPrivacyDialog by remember { mutableStateOf(false) }
    var selectedItem by remember { mutableStateOf<UniAssistanceItem?>(null) }
    // These three flows drive the bottom sheet; collecting them here means the sheet recomposes
    // whenever the repository changes article, loading or error state.
    val contentState by repo.article.collectAsState()
    val isLoadingContent by repo.loading.collectAsState()
    val hasError by repo.error.collectAsState()
    var latestNews by remember { mutableStateOf<String?>(null) }
    // Kept as a MutableState object rather than a delegated var, so LatestNewsContent receives the
    // holder itself and can both read and set the busy flag.
    val isNewsBusy = remember { mutableStateOf(false) }
    // Stays null until the effect below finishes, and the support cell is hidden while it is null.
    var supportConfig by remember { mutableStateOf<UniSupportConfig?>(null) }
    var reportSent by remember { mutableStateOf(false) }
    var isCheckingReport by remember { mutableStateOf(false) }
    var reportCheckFailed by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once per entry into composition; the news fetch finishes before
    // the support status check starts.
    LaunchedEffect(Unit) {
        latestNews = firestoreRouter.getLatestNews()
        supportConfig = supportManager.checkSupportStatus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top
    ) {
        // Fixed 56dp bar: the close button sits at the start and the title is centred across the
        // whole width, not just the space beside the button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp)
            )
            Text(
                text = stringResource(app.R.string.uni_assistance_screen_title),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.titleText,
                style = UniTypography.styleFor(TextRole.TitleH3),
            )
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(sheetVerticalScroll())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // The section header appears if either source has content, so it can show with only
            // latest news and no what's-new list.
            if (whatsNewItems.isNotEmpty() || latestNews != null) {
                Column {
                    SectionHeader(title = stringResource(app.R.string.whats_new_section_title))
                    if (whatsNewItems.isNotEmpty()) {
                        SectionContainer {
                            SettingsItemsContent(
                                items = whatsNewItems,
                                scope = scope,
                                repo = repo,
                                onItemSelected = { item ->
                                    selectedItem = item
                                    showBottomSheet = true
                                }
                            )
                        }
                    }
                    // The 8dp spacer only separates the news container from the list above it,
                    // since the outer column's 24dp spacing applies only between direct children.
                    if (latestNews != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        SectionContainer {
                            LatestNewsContent(
                                context = context,
                                userPreferences = userPrefs,
                                scope = scope,
                                supportManager = supportManager,
                                isBusy = isNewsBusy
                            )
                        }
                    }
                }
            }

            if (contextualItems.isNotEmpty()) {
                Column {
                    SectionHeader(title = stringResource(app.R.string.contextual_articles))
                    SectionContainer {
                        SettingsItemsContent(
                            items = contextualItems,
                            scope = scope,
                            repo = repo,
                            onItemSelected = { item ->
                                selectedItem = item
                                showBottomSheet = true
                            }
                        )
                    }
                }
            }

            // Comparing with true treats both a null config and enabled == false as hidden.
            if (supportConfig?.enabled == true) {
                SupportReportCell(
                    disabled = reportSent,
                    loading = isCheckingReport,
                    error = reportCheckFailed,
                    onClick = {
                        scope.launch {
                            // The error flag is reset before the send so a previous failure does
                            // not show while the new attempt is running.
                            isCheckingReport = true
                            reportCheckFailed = false
                            // runCatching turns a thrown exception into a failed Result;
                            // getOrDefault(false) then leaves reportSent false, and isFailure sets
                            // the error flag for SupportReportCell to show.
                            val result = runCatching { supportManager.sendSupportReport(supportConfig) }
                            reportSent = result.getOrDefault(false)
                            reportCheckFailed = result.isFailure
                            // The loading flag is cleared last, after both outcome flags are set,
                            // so the cell never shows an idle state without a result.
                            isCheckingReport = false
                        }
                    }
                )
            }

            SectionContainer {
                AssistanceLinksContent(context = context, userPreferences = userPrefs)
            }

            Column {
                SectionHeader(title = stringResource(app.R.string.support))
                SectionContainer {
                    SupportLinks(onPrivacyClick = { showPrivacyDialog = true })
                }
            }
        }
    }

    // Dialogo (fuori dal flow principale)
    if (showPrivacyDialog) {
        // Back press and outside taps are disabled, so the dialog closes only through
        // PrivacyPolicyScreen's close callback.
        Dialog(
            onDismissRequest = { showPrivacyDialog = false },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            // The only path that closes the dialog is this callback, which hides it by resetting
            // the flag.
            PrivacyPolicyScreen(onClose = { showPrivacyDialog = false })
        }
    }

    // Bottom sheet Compose
    if (showBottomSheet) {
        // skipPartiallyExpanded opens the sheet fully expanded with no half-height stop; the empty
        // dragHandle lambda below removes the visible handle.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Dismissing by swipe or scrim clears the selection and the repository content, so the
        // next item does not briefly show the previous article.
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet = false
                selectedItem = null
                repo.clearContent()
            },
            sheetState = sheetState,
            containerColor = AppColors.background,
            dragHandle = {}
        ) {
            // Its onClose only hides the sheet and leaves selectedItem and repository content as
            // they are, unlike onDismissRequest above.
            AssistanceSheetContent(
                repository = repo,
                contentState = contentState,
                isLoading = isLoadingContent,
                selectedItem = selectedItem,
                hasError = hasError,
                onClose = { showBottomSheet = false }
            )
        }
    }
}

// true se la versione indicata non supera la 5.1.0
fun isVersionAtMost(version: String): Boolean {
    // Parts that are not numbers become 0, and a missing part counts as 0, so "5.1" and "5.1.0"
    // compare equal.
    val v1 = "5.1.0".split(".").map { it.toIntOrNull() ?: 0 }
    val v2 = version.split(".").map { it.toIntOrNull() ?: 0 }
    val maxLength = maxOf(v1.size, v2.size)
    // Parts are compared left to right and the first difference decides: for "5.0.9", index 1
    // gives 1 > 0, so true; for "6", index 0 gives 5 < 6, so false.
    for (i in 0 until maxLength) {
        val num1 = v1.getOrElse(i) { 0 }
        val num2 = v2.getOrElse(i) { 0 }
        if (num1 > num2) return true
        if (num1 < num2) return false
    }
    // Every part matched, so the version equals the bound and counts as at most it.
    return true
}

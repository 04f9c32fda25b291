/*
 * Compose screen for guided tour settings. It reads its state from Koin-provided objects (the
 * offline article store, the guided tour session, the audio player and the guided tours
 * repository) through collectAsState, and each toggle writes back through the matching setter,
 * which then recomposes the screen. It lists catalog entries grouped by device type, each with
 * download and remove actions, and then any other downloaded articles. It also offers a delete-all
 * action behind a confirmation alert. The screen holds two pieces of local state, the article
 * whose sheet is open and whether the alert is shown; row clicks and the alert change them.
 */
package app.assistance

import android.text.format.Formatter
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.article.loader.ArticleRepository
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.hub.components.uniHubArticleSheet
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.settings.components.CellDivider
import app.settings.components.SectionContainer
import app.settings.components.SectionHeader
import app.settings.components.SelectItem
import app.settings.components.ToggleItem
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.tour2.ArticleAudioPlayer
import app.tour2.GuidedTourSession
import app.tour2.OfflineArticleStore
import app.tour2.OfflineAutoManager
import ui.buttons.ButtonClose
import app.ui.compose2.ObserverDevice
import app.ui.compose2.OfflineArticleAlert
import app.ui.compose2.UniOfflineArticleButton
import app.uni.models.UniOfflineArticleManifest
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import org.koin.compose.koinInject

/**
 * The dropdown in NarrationSection shows these codes in this order, and the selected code is
 * passed unchanged to setPreferredLanguage.
 */
val supportedLanguages = listOf("en", "fr", "ja", "de")

/**
 * Settings → Guided Tours screen.
 *
 * Lists the guided tours grouped by device type, each with a download control.
 */
@Composable
fun UniGuidedTourSettingsScreen(
    showTours: Boolean = true,
    onBack: () -> Unit,
) {
    // Runs on every recomposition of this function, so the log records how often the screen
    // re-renders.
    AppLogger.debug("UniGuidedTourSettingsScreen: recomposition", LogCategory.AppComposeRender)

    val viewModel: OfflineArticleStore = koinInject()

    // The returned instance is not kept; the call only makes Koin resolve it while this screen
    // composes.
    koinInject<OfflineAutoManager>()
    // The GuidedTours qualifier selects the repository for the catalog list, while the detail
    // sheet further down resolves its repository from the clicked row's own tour type.
    val repository: ArticleRepository = koinInject(qualifier = TourType.GuidedTours.qualifier())
    val entries by repository.articles.collectAsState()
    val downloadStates by viewModel.downloadStates.collectAsState()
    val autoDownloadEnabled by viewModel.autoDownloadEnabled.collectAsState()
    val wifiOnly by viewModel.wifiOnlyEnabled.collectAsState()

    val guidedTour: GuidedTourSession = koinInject()
    val showGotoBubbleSetting by guidedTour.gotoBelowHorizonFlow.collectAsState()
    val autoEnhancedVisionSetting by guidedTour.autoEnhancedVisionFlow.collectAsState()
    val gotoTourStops by guidedTour.stopsFlow.collectAsState()
    val currentDevice by guidedTour.deviceFlow.collectAsState()
    // The goto toggle needs both conditions, so a non-empty stop list with the device set to
    // Telescope still hides it.
    val hasGotoStops = gotoTourStops.isNotEmpty() && currentDevice != ObserverDevice.Telescope

    // A null value means no sheet is shown; a row click sets it and the sheet's onDismiss clears
    // it.
    var openArticle by remember { mutableStateOf<CurrentDownloadCardUpdate?>(null) }
    var showDeleteAllDialog by remember { mutableStateOf(false) }

    val context = LocalContext.current

    // Keyed on Unit, so the refresh runs once when the screen enters composition, not on each
    // recomposition; new articles reach the list through the collected entries flow.
    LaunchedEffect(Unit) {
        repository.refresh()
    }

    // Newest download first, because downloadedAt is compared in descending order.
    val downloads = downloadStates.values.sortedByDescending { it.downloadedAt }
    // A set of catalog IDs so the filter below can test membership per download.
    val entryIds = entries.map { it.id }.toSet()
    // Downloads that are not guided tours already listed in the catalog above.
    val otherDownloads = downloads.filter { it.collection != "guided_tours" || it.articleId !in entryIds }
    // groupBy keeps the order in which each device type first appears, and the entries inside each
    // group keep their catalog order.
    val grouped = entries.groupBy { it.deviceType }.toList()

    // ── UI ────────────────────────────────────────────────────────────────────
    Column(modifier = Modifier.fillMaxSize().background(AppColors.background), horizontalAlignment = Alignment.Start) {
        // Fixed 56dp top bar: the close button sits at the start edge and the title is centred in
        // the full width, independent of the button.
        Box(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ButtonClose(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
            Text(
                text = stringResource(R.string.rev_settings_guided_tours_title),
                modifier = Modifier.align(Alignment.Center),
                style = UniTypography.textStyle(TextRole.TitleH3),
                color = AppColors.textPrimary,
            )
        }

        // Scrollable body; spacedBy puts 32dp between the sections, and the bottom padding keeps
        // the last section clear of the screen edge.
        Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Column {
                SectionHeader(title = stringResource(R.string.rev_settings_guided_tours_goto_section))
                SectionContainer {
                    // Only offered when the current tour has goto stops and no telescope is connected.
                    if (hasGotoStops) {
                        ToggleItem(
                            label = "Show goto tour below horizon confirmation",
                            checked = showGotoBubbleSetting,
                            onCheckedChange = { guidedTour.setGotoBubbleEnabled(it) },
                        )
                        CellDivider()
                    }
                    ToggleItem(
                        label = "Auto Enhanced Vision on speed dial tours",
                        checked = autoEnhancedVisionSetting,
                        onCheckedChange = { guidedTour.setAutoEnhancedVision(it) },
                    )
                }
            }

            NarrationSection(guidedTour, viewModel)

            SectionContainer {
                ToggleItem(
                    label = "Automatic download from cloud", // TODO localize
                    checked = autoDownloadEnabled,
                    onCheckedChange = { viewModel.setAutoDownloadEnabled(it) },
                )
                CellDivider()
                ToggleItem(
                    label = "Use Wi-Fi only", // TODO localize
                    checked = wifiOnly,
                    onCheckedChange = { viewModel.setWifiOnlyEnabled(it) },
                )
            }

            // Shown only when both lists are empty. For example, with no catalog entries but one
            // other download, this text is skipped and the other-downloads section appears
            // instead.
            if (showTours && entries.isEmpty() && otherDownloads.isEmpty()) {
                Text(
                    text = stringResource(R.string.rev_settings_guided_tours_empty),
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textCaption,
                )
            }

            if (showTours) {
                // Each pair is one device type with its tours; the header text comes from
                // displayLabel on that type.
                for ((deviceType, tours) in grouped) {
                    Column {
                        SectionHeader(title = deviceType.displayLabel())
                        SectionContainer {
                            // For each entry, a linear search finds the guided_tours manifest with
                            // the same ID; the result is null when the tour is not downloaded, and
                            // EntryRow then shows the estimated size instead.
                            tours.forEach { entry ->
                                val article = downloadStates.values.find {
                                    it.collection == "guided_tours" && it.articleId == entry.id
                                }
                                EntryRow(
                                    entry = entry,
                                    article = article,
                                    viewModel = viewModel,
                                    onClick = { openArticle = CurrentDownloadCardUpdate(TourType.GuidedTours, entry.id) },
                                )
                            }
                        }
                    }
                }
            }

            if (showTours && otherDownloads.isNotEmpty()) {
                Column {
                    SectionHeader(title = stringResource(R.string.rev_settings_guided_tours_other_downloads))
                    SectionContainer {
                        // The tour type is taken from each manifest's collection, so the sheet
                        // opens with that type's repository. Here the primary action does nothing
                        // and only removal is wired.
                        otherDownloads.forEach { article ->
                            val tourType = TourType.fromCollection(article.collection)
                            TourRow(
                                label = article.title,
                                subtitle = downloadedCaption(article),
                                articleId = article.articleId,
                                tourType = tourType,
                                onPrimary = {},
                                onSecondary = { viewModel.remove(article) },
                                onClick = { openArticle = CurrentDownloadCardUpdate(tourType, article.articleId) },
                            )
                        }
                    }
                }
            }

            // The total covers every download, including guided tours already listed in the
            // catalog, and formatShortFileSize turns the byte count into a short localized string
            // for the button label.
            if (showTours && downloads.isNotEmpty()) {
                val totalSize = downloads.sumOf { it.totalSize() }
                val sizeStr = Formatter.formatShortFileSize(context, totalSize)
                SectionContainer {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        TextButton(onClick = { showDeleteAllDialog = true }) {
                            Text(
                                text = stringResource(R.string.rev_settings_guided_tours_delete_all, sizeStr),
                                style = UniTypography.textStyle(TextRole.CTA),
                                color = AppColors.destructive,
                            )
                        }
                    }
                }
            }
        }
    }

    // Placed outside the column so the alert overlays the whole screen. Confirm deletes all
    // offline articles and then closes the alert; cancel only closes it.
    if (showDeleteAllDialog) {
        OfflineArticleAlert(
            stringResource(R.string.rev_hub_remove_all_title),
            stringResource(R.string.rev_hub_remove_all_body),
            stringResource(R.string.action_remove),
            AppColors.destructive,
            {
                viewModel.deleteAllOfflineArticles()
                showDeleteAllDialog = false
            },
            { showDeleteAllDialog = false },
        )
    }

    // Detail sheet
    openArticle?.let { art ->
        val tourType = art.tourType
        // The repository is resolved inside the let block with the tour type's qualifier. The
        // sheet's articleId joins label and id with a slash, so label L and id 42 give "L/42".
        val repo: ArticleRepository = koinInject(qualifier = tourType.qualifier())
        uniHubArticleSheet(
            articleId = "${tourType.label}/${art.id}",
            loadArticle = { repo.loadArticle(art.id) },
            onDismiss = { openArticle = null },
            wire4Download = true,
            tourType = tourType,
            isPreview = false,
            isEmbedded = false,
        )
    }
}

// ─── Sub-components ───────────────────────────────────────────────────────────

@Composable
fun EntryRow(
    entry: UniHubCollectionEntry,
    article: UniOfflineArticleManifest?,
    viewModel: OfflineArticleStore,
    onClick: () -> Unit,
) {
    // The title falls back to the raw entry ID when no localized title is found. The caption
    // prefers the downloaded text (date and size), then the estimated download size, and otherwise
    // stays null so TourRow shows no subtitle.
    val context = LocalContext.current
    val title = UniHubCollectionEntry.localizedTitle(entry.titles) ?: entry.id
    val caption = article?.let { downloadedCaption(it) }
        ?: viewModel.downloadSize(entry)?.let { Formatter.formatShortFileSize(context, it) }
    TourRow(
        label = title,
        subtitle = caption,
        articleId = entry.id,
        tourType = TourType.GuidedTours,
        onPrimary = { viewModel.download(entry) },
        onSecondary = { viewModel.remove(entry) },
        onClick = onClick,
    )
}

@Composable
fun NarrationSection(guidedTour: GuidedTourSession, viewModel: OfflineArticleStore) {
    // The audio enabled flag and the preferred language both come from the player's flows, and
    // changes go back through its setters.
    val audioPlayer: ArticleAudioPlayer = koinInject()
    val autoManager: OfflineAutoManager = koinInject()
    val audioEnabled by audioPlayer.audioEnabled.collectAsState()
    val preferredLanguage by audioPlayer.preferredLanguage.collectAsState()
    // Local to this composable, so the menu's open state lasts across recompositions but not after
    // the section leaves composition.
    var languageDropdownExpanded by remember { mutableStateOf(false) }
    val languageLabel = stringResource(R.string.rev_settings_guided_tours_preferred_language)
    Column {
        SectionHeader(title = stringResource(R.string.rev_settings_guided_tours_audio_narration))
        SectionContainer {
            ToggleItem(
                label = "Enable audio narration", // TODO localize
                checked = audioEnabled,
                onCheckedChange = { audioPlayer.setAudioEnabled(it) },
            )
            CellDivider()
            // Preferred narration language dropdown.
            if (supportedLanguages.isNotEmpty()) {
                // Shows the current preferred language by its own name; a click only opens the
                // menu, and the choice is made below.
                SelectItem(
                    label = languageLabel,
                    value = displayLanguageName(preferredLanguage),
                    onClick = { languageDropdownExpanded = true },
                )
                DropdownMenu(
                    expanded = languageDropdownExpanded,
                    onDismissRequest = { languageDropdownExpanded = false },
                ) {
                    // Each item stores its code as the preferred language and then closes the
                    // menu.
                    supportedLanguages.forEach { code ->
                        DropdownMenuItem(
                            text = { Text(displayLanguageName(code)) },
                            onClick = {
                                audioPlayer.setPreferredLanguage(code)
                                languageDropdownExpanded = false
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * A shared row for both catalog entries and other downloads: the callers differ only in the
 * callbacks and tour type they pass.
 */
@Composable
fun TourRow(
    label: String,
    subtitle: String?,
    articleId: String,
    tourType: TourType,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    onClick: () -> Unit,
) {
    // A click anywhere on the row runs onClick, which opens the detail sheet. weight(1f) lets the
    // text take the remaining width so the download button keeps its size.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The title is capped at two lines with an ellipsis, so long names don't change the
            // row height beyond that.
            Text(label, style = UniTypography.textStyle(TextRole.BodySecondary), color = AppColors.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (subtitle != null) {
                Text(subtitle, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.textCaption)
            }
        }
        // The offline button gets the row's article ID and tour type, with onPrimary and
        // onSecondary as its two actions.
        UniOfflineArticleButton(articleId, tourType, onPrimary, onSecondary, false)
    }
}

@Composable
fun downloadedCaption(article: UniOfflineArticleManifest): String {
    val context = LocalContext.current
    val dateStr = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(article.downloadedAt))
    val sizeStr = Formatter.formatShortFileSize(context, article.totalSize())
    return stringResource(R.string.tour_type_offline_downloaded_on, dateStr) + " · " + sizeStr
}

/** Language code → display name in that language (e.g. "fr" → "Français"), first letter title-cased. */
fun displayLanguageName(languageCode: String): String {
    // Naming the language in its own locale gives native names, and replaceFirstChar uses that
    // same locale for casing; scripts without case, as for "ja", come out unchanged.
    val locale = Locale(languageCode)
    return locale
        .getDisplayLanguage(locale)
        .replaceFirstChar { it.titlecase(locale) }
}

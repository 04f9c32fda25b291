/*
 * Builds the hub screen in Compose: a scrolling column with a title row, two article collection
 * sections, a pair of grid buttons, and then science missions, community and assistance sections.
 * Stores and view models come from Koin through koinInject, and their flows are collected as
 * Compose state, so each part recomposes when its source emits. HubCollectionSection filters a
 * collection by the device filter, interleaves telescope and binocular articles with the user's
 * single selected device type first, and shows up to five cards plus a card for the rest.
 * ScienceMissionsSection keeps four flags that decide which bottom sheet or dialog is open.
 * Scroll-to-top events animate the screen's ScrollState back to zero.
 */
package app.ui.hub

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.item
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auth.ScienceMissionsViewModel
import app.database.GalleryDataStore
import app.database.GalleryState
import app.devices.DevicesStateStore
import app.events.MissionEventsStore
import app.favorites.FavoritesStore
import app.hub.components.GridButton
import app.hub.components.GridButtonStyle
import app.hub.components.HubBannerCard
import app.hub.components.HubHeaderActions
import app.hub.data.DeviceCompatibility
import app.hub.data.HubArticle
import app.hub.data.HubCollection
import app.hub.viewmodel.DeviceFilterViewModel
import app.hub.viewmodel.HubCollectionViewModel
import app.hub.viewmodel.HubViewModel
import app.missions.MissionType
import app.preferences.PreferenceCounter
import app.storage3.UserPreferencesStore
import app.ui.scroll.LocalScrollToTop
import app.ui.scroll.verticalScrollModifier
import app.theme.AppColors
import app.ui.theme.UniTextStyle
import app.theme.UniTypography
import device.DeviceType
import kotlin.math.max
import org.koin.compose.koinInject
import ui.components.NewBadge
import ui.components.UniDialog

/**
 * Fixed list of six mission types, kept in this order.
 */
val eventTypes = listOf(
    MissionType.Occultation,
    MissionType.Transit,
    MissionType.Comet,
    MissionType.Defense,
    MissionType.Transient,
    MissionType.Satellite,
)
/**
 * Top padding of the whole hub screen, applied before the inner column's own top padding.
 */
val screenPadding = 24.dp

/**
 * Renders one article collection as a titled header and a horizontal row of cards, or nothing at
 * all when filtering leaves no articles. onSeeAllClick is optional; when it is null, neither the
 * header nor the overflow card is clickable.
 */
@Composable
fun HubCollectionSection(
    artType: HubCollection,
    onArticleClick: (HubArticle) -> Unit,
    onSeeAllClick: ((HubCollection) -> Unit)?,
) {
    // The view model is resolved with the collection's qualifier, so each collection passed in can
    // be bound to its own view model instance.
    val articleStore: HubCollectionViewModel = koinInject(qualifier = artType.qualifier())
    val articles by articleStore.articles.collectAsState()
    val userPreferencesStore: UserPreferencesStore = koinInject()
    // Keyed only on artType, so the badge decision is made once per collection and does not react
    // to later preference changes in this composition. Example: a stored launch count of 10 shows
    // the badge while the app launch count is below 13, which covers launches 10, 11 and 12. A
    // missing entry shows the badge.
    val isNewBadgeVisible = remember(artType) {
        if (artType == HubCollection.GuidedTours) {
            // Launch count stored when the guided tours were first seen; the badge stays for 3 more launches
            val launchCount = userPreferencesStore.getNewFeatureBadgeLaunches()["hub_guided_tours"]
            launchCount == null ||
                userPreferencesStore.getCount(PreferenceCounter.AppLaunchCount) < launchCount + 3
        } else {
            false
        }
    }
    val filterViewModel: DeviceFilterViewModel = koinInject()
    val filter by filterViewModel.filter.collectAsState()
    // load runs once for each articleStore instance and runs again only if the injected instance
    // changes.
    LaunchedEffect(articleStore) {
        articleStore.load()
    }
    val devicePreferences: DevicesStateStore = koinInject()
    val devices by devicePreferences.selectedDevices.collectAsState()

    // A preference is set only when exactly one of TELESCOPE and ENVISION is selected. With both
    // or neither selected, deviceType is null and the ordering falls back to whichever type
    // appears first in the feed.
    val deviceType = if (devices.contains(DeviceType.TELESCOPE) && !devices.contains(DeviceType.ENVISION)) {
        DeviceCompatibility.Telescope
    } else if (devices.contains(DeviceType.ENVISION) && !devices.contains(DeviceType.TELESCOPE)) {
        DeviceCompatibility.Binocular
    } else {
        null
    }

    // Interleave telescope and binocular articles, the preferred device type first
    val hubArticles = remember(articles, filter, deviceType) {
        // withIndex records each article's position after filtering, so the partitions below can
        // be put back into feed order.
        val indexedArticles = articles.filter { filter.matches(it.compatibility) }.withIndex().toList()

        val telescopeArticles = indexedArticles
            .filter { it.value.compatibility == DeviceCompatibility.Telescope }
            .toMutableList()
        val binocularArticles = indexedArticles
            .filter { it.value.compatibility == DeviceCompatibility.Binocular }
            .toMutableList()
        val sharedArticles = indexedArticles.filter { it.value.compatibility == DeviceCompatibility.TelescopeAndBinocular }
        // Each shared article goes to whichever list is shorter, and ties go to telescope.
        // Example: with 2 telescope and 1 binocular article, the first shared one goes to
        // binocular (1 < 2, giving 2 and 2) and the second goes to telescope (giving 3 and 2).
        for (sharedArticle in sharedArticles) {
            if (binocularArticles.size < telescopeArticles.size) {
                binocularArticles.add(sharedArticle)
            } else {
                telescopeArticles.add(sharedArticle)
            }
        }
        // Appending shared articles breaks feed order, so both lists are re-sorted by their
        // original index.
        telescopeArticles.sortBy { it.index }
        binocularArticles.sortBy { it.index }
        val allDeviceTypes = setOf(
            DeviceCompatibility.Telescope,
            DeviceCompatibility.Binocular,
            DeviceCompatibility.TelescopeAndBinocular,
        )
        // Articles with any other compatibility keep their feed order and are placed ahead of
        // every device-specific article in the result.
        val articlesWithoutDevice = indexedArticles
            .filter { it.value.compatibility !in allDeviceTypes }
            .map { it.value }
        val (firstArticles, secondArticles) = when (deviceType) {
            DeviceCompatibility.Binocular -> Pair(binocularArticles, telescopeArticles)
            DeviceCompatibility.Telescope -> Pair(telescopeArticles, binocularArticles)
            else -> {
                // An empty list counts as Int.MAX_VALUE, so any non-empty list wins. When both are
                // empty, the tie picks telescope first, which has no effect.
                val firstBinocular = binocularArticles.firstOrNull()?.index ?: Int.MAX_VALUE
                val firstTelescope = telescopeArticles.firstOrNull()?.index ?: Int.MAX_VALUE
                if (firstBinocular < firstTelescope) {
                    Pair(binocularArticles, telescopeArticles)
                } else {
                    Pair(telescopeArticles, binocularArticles)
                }
            }
        }
        val remainingArticlesSorted = mutableListOf<HubArticle>()
        // Alternates one item from each list until both run out. Example: first = [a, b, c] and
        // second = [x] gives a, x, b, c.
        for (index in 0 until max(firstArticles.size, secondArticles.size)) {
            if (index < firstArticles.size) {
                remainingArticlesSorted.add(firstArticles[index].value)
            }
            if (index < secondArticles.size) {
                remainingArticlesSorted.add(secondArticles[index].value)
            }
        }
        articlesWithoutDevice + remainingArticlesSorted
    }

    // Return early when no articles
    if (hubArticles.isEmpty()) return

    // The same handler serves the header row and the overflow card, so both open the same "see
    // all" destination.
    val onHeaderClick: (() -> Unit)? = if (onSeeAllClick != null) {
        { onSeeAllClick(artType) }
    } else {
        null
    }

    // Example: 8 articles show 5 cards and an overflow card with a count of 3. With 5 or fewer
    // articles there is no overflow card.
    val previewArticles = hubArticles.take(5)
    val remainingCount = hubArticles.size - previewArticles.size

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        val headerClickModifier = if (onHeaderClick != null) {
            // Clickable without a visual indication; the interaction source is remembered so it
            // survives recomposition.
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onHeaderClick,
            )
        } else {
            Modifier
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(headerClickModifier)
                .padding(horizontal = HubDimens.titlePadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(artType.titleRes).uppercase(),
                    modifier = Modifier.weight(1f),
                    color = AppColors.textPrimary,
                    style = UniTypography.textStyle(UniTextStyle.TitleH2),
                )

                // Visibility was computed once, so the badge stays on screen for this composition
                // even after it has been marked as seen.
                if (isNewBadgeVisible) {
                    NewBadge(Modifier.padding(start = 10.dp))

                    // Keyed on Unit, so markHubGuidedToursSeen is called once each time the badge
                    // enters composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        userPreferencesStore.markHubGuidedToursSeen()
                    }
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            Icon(
                painter = painterResource(2131231221),
                contentDescription = null,
                modifier = Modifier.size(HubDimens.iconSize),
                tint = AppColors.textSecondary,
            )
        }

        // Resolved here, in composable scope, and then captured by the overflow card item.
        val moreLabel = stringResource(artType.moreLabelRes)
        LazyRow(
            contentPadding = PaddingValues(horizontal = HubDimens.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(HubDimens.itemSpacing),
        ) {
            items(previewArticles) { article ->
                HubArticleCard(
                    article = article,
                    collection = artType,
                    filter = filter,
                    onClick = { onArticleClick(article) },
                )
            }
            // Only added when there are more than five articles. Its onClick is null when no
            // see-all handler was given.
            if (remainingCount > 0) {
                item {
                    HubMoreCard(
                        text = moreLabel,
                        count = remainingCount,
                        onClick = onHeaderClick,
                    )
                }
            }
        }
    }
}

/**
 * Shows a titled full-width banner. Its click calls openCommunity with the current context and the
 * preferences store.
 */
@Composable
fun CommunitySection() {
    val context = LocalContext.current
    val userPreferencesStore: UserPreferencesStore = koinInject()

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(2131887392).uppercase(),
            modifier = Modifier.padding(horizontal = HubDimens.titlePadding),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(UniTextStyle.TitleH2),
        )
        HubBannerCard(
            2131231490,
            stringResource(2131887358),
            { openCommunity(context, userPreferencesStore) },
            Modifier
                .fillMaxWidth()
                .height(240.dp)
                .padding(horizontal = HubDimens.contentPadding),
        )
    }
}

/**
 * Shows the science missions header, two banners and a row of event items. It owns four visibility
 * flags: the first banner can open the nebula bottom sheet, and the galaxy, exoplanet and meteor
 * dialogs each show while their own flag is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScienceMissionsSection() {
    val context = LocalContext.current
    val manager: ScienceMissionsViewModel = koinInject()
    val userPreferencesStore: UserPreferencesStore = koinInject()
    // Kept as a State object and read through value inside the click lambda, so a click uses the
    // featured items current at that moment.
    val featuredItems = manager.featuredHubItems.collectAsState()
    // Resolved during composition because stringResource cannot be called from the click lambda.
    val missionsLink = stringResource(2131888349)
    val isNebulaSelectionPresented = remember { mutableStateOf(false) }
    val isGalaxySelectionPresented = remember { mutableStateOf(false) }
    val isExoplanetSelectionPresented = remember { mutableStateOf(false) }
    val isMeteorSelectionPresented = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(2131888236).uppercase(),
            modifier = Modifier.padding(horizontal = HubDimens.titlePadding),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(UniTextStyle.TitleH2),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .padding(horizontal = HubDimens.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(HubDimens.cardSpacing),
        ) {
            HubBannerCard(
                2131231469,
                stringResource(2131888350),
                {
                    // The trailing lambda opens the nebula sheet. Whether it runs is decided by
                    // openScienceMissions.
                    openScienceMissions(context, missionsLink, userPreferencesStore, featuredItems.value) {
                        isNebulaSelectionPresented.value = true
                    }
                },
                Modifier.weight(1f),
            )
            HubBannerCard(
                2131231471,
                stringResource(2131888411),
                { openMissions(context, userPreferencesStore) },
                Modifier.weight(1f),
            )
        }
        val eventsStore: MissionEventsStore = koinInject()
        LazyRow(
            contentPadding = PaddingValues(horizontal = HubDimens.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(HubDimens.cardSpacing),
        ) {
            // Adds the event items from the events store straight into this LazyRow's scope.
            scienceEventItems(eventsStore)
        }
    }

    // skipPartiallyExpanded makes the sheet open fully expanded. Dismissing it clears the flag,
    // which removes the sheet from composition.
    if (isNebulaSelectionPresented.value) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = {
                isNebulaSelectionPresented.value = false
            },
            sheetState = sheetState,
            containerColor = AppColors.sheetBackground,
        ) {
            // All four flags are passed in, along with the coroutine scope, so the sheet content
            // can close itself or switch to one of the dialogs.
            ScienceMissionsSheetContent(
                coroutineScope,
                isNebulaSelectionPresented,
                isGalaxySelectionPresented,
                isExoplanetSelectionPresented,
                isMeteorSelectionPresented,
            )
        }
    }

    // Each dialog clears its own flag both on dismiss and on its content's onClose, so either path
    // removes it.
    if (isGalaxySelectionPresented.value) {
        UniDialog({ isGalaxySelectionPresented.value = false }) {
            GalaxySelectionContent(onClose = { isGalaxySelectionPresented.value = false })
        }
    }

    if (isExoplanetSelectionPresented.value) {
        UniDialog({ isExoplanetSelectionPresented.value = false }) {
            ExoplanetSelectionContent(onClose = { isExoplanetSelectionPresented.value = false })
        }
    }

    if (isMeteorSelectionPresented.value) {
        UniDialog({ isMeteorSelectionPresented.value = false }) {
            MeteorSelectionContent(onClose = { isMeteorSelectionPresented.value = false })
        }
    }
}

/**
 * Shows a titled full-width banner. Its click calls startSupport with the current context and the
 * preferences store.
 */
@Composable
fun AssistanceSection() {
    val context = LocalContext.current
    val userPreferencesStore: UserPreferencesStore = koinInject()

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(2131887391).uppercase(),
            modifier = Modifier.padding(horizontal = HubDimens.titlePadding),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(UniTextStyle.TitleH2),
        )
        HubBannerCard(
            2131231485,
            stringResource(2131888560),
            { startSupport(context, userPreferencesStore) },
            Modifier
                .fillMaxWidth()
                .height(240.dp)
                .padding(horizontal = HubDimens.contentPadding),
        )
    }
}

/**
 * Hub screen root. onPreviousClick and onNextClick drive the two grid buttons, and onArticleClick
 * and onSeeAllClick are passed to both collection sections. The caller owns the ScrollState, which
 * scroll-to-top events also animate.
 */
@Composable
fun UniHubScreen(
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    onTourClick: (HubArticle) -> Unit,
    onArticleClick: (HubArticle) -> Unit,
    onSeeAllClick: ((HubCollection) -> Unit)?,
    onDiscoverClick: (HubArticle) -> Unit,
    onSupport: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier,
    state: ScrollState,
) {
    koinInject<HubViewModel>().state.collectAsState()
    val dataStore: GalleryDataStore = koinInject()
    val tours by dataStore.tours.collectAsState()
    val galleryState by dataStore.state.collectAsState()
    // A tour message is built only in the Normal or Empty gallery state and only when there is at
    // least one tour. Example: 4 tours format the string with 4 as its argument. In every other
    // case it is null.
    val toursMessage = if ((galleryState == GalleryState.Normal || galleryState == GalleryState.Empty) && tours.isNotEmpty()) {
        stringResource(2131887389, tours.size)
    } else {
        null
    }

    val favoritesStore: FavoritesStore = koinInject()
    val favorites by favoritesStore.favorites.collectAsState()
    // Null when there are no favorites. Otherwise the message is formatted with the favorites
    // count.
    val favoritesMessage = if (favorites.isNotEmpty()) {
        stringResource(2131887388, favorites.size)
    } else {
        null
    }

    val scrollToTop = LocalScrollToTop.current
    // Restarts when the scroll state or the scroll-to-top source changes. collect suspends for the
    // effect's lifetime, and each event animates the scroll back to 0.
    LaunchedEffect(state, scrollToTop) {
        scrollToTop.events.collect {
            state.animateScrollTo(0)
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background)
            .padding(top = screenPadding),
    ) {
        // weight(1f) gives the scrolling column all the height left in the outer column. The
        // 140.dp bottom padding leaves empty space after the last section.
        Column(
            modifier = Modifier
                .weight(1f)
                .then(verticalScrollModifier(state))
                .padding(top = HubDimens.contentTopPadding, bottom = 140.dp),
            verticalArrangement = Arrangement.spacedBy(HubDimens.sectionSpacing),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = HubDimens.titlePadding),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131887396).uppercase(),
                    modifier = Modifier.weight(1f),
                    color = AppColors.textPrimary,
                    maxLines = 1,
                    style = UniTypography.textStyle(UniTextStyle.TitleH1),
                )

                HubHeaderActions()
            }

            // Guided tours come first and are the only collection that can show the new badge.
            HubCollectionSection(
                artType = HubCollection.GuidedTours,
                onArticleClick = onArticleClick,
                onSeeAllClick = onSeeAllClick,
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = HubDimens.contentPadding),
                horizontalArrangement = Arrangement.spacedBy(HubDimens.cardSpacing),
            ) {
                // The first button shows the tour message and calls onPreviousClick; the second
                // shows the favorites message and calls onNextClick. A null message is passed when
                // there is nothing to count.
                GridButton(
                    2131231385,
                    stringResource(2131887249),
                    toursMessage,
                    GridButtonStyle.Normal,
                    onPreviousClick,
                    Modifier.weight(1f),
                )

                GridButton(
                    2131231270,
                    stringResource(2131887072),
                    favoritesMessage,
                    GridButtonStyle.Normal,
                    onNextClick,
                    Modifier.weight(1f),
                )
            }

            // Tutorials use the same section logic, so this section also disappears when its
            // filtered list is empty.
            HubCollectionSection(
                artType = HubCollection.Tutorials,
                onArticleClick = onArticleClick,
                onSeeAllClick = onSeeAllClick,
            )

            // The last three sections take no parameters and resolve their own dependencies from
            // Koin.
            ScienceMissionsSection()

            CommunitySection()

            AssistanceSection()
        }
    }
}

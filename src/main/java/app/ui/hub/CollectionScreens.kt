/*
 * Shows a hub collection as a two-page pager, one page per entry of tabs, where each page lists
 * only the entries whose device type that tab matches. UniHubCollectionListScreen holds the pager
 * state and the selected entry. Chips in the tab row scroll the pager through PagerScrollToPage,
 * and each CollectionPage reports clicks back to set the selected entry. The first page is taken
 * once from the injected DeviceFilterState. While an entry is selected, entryContent is composed
 * after the screen and is removed again through the dismiss callback it receives.
 */
package app.ui.hub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.article.loader.DeviceFilterState
import app.home.ListenWindowAttach
import app.serial.SummaryState
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import app.ui.composables.articleNavigationBar
import app.ui.composables.navigationBarHeight
import ui.components.showEmptyView as UniEmptyView
import chips.UniChip
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Order fixes the page indices: Telescope is page 0 and Binocular is page 1. The pager's page
 * count, the chip row and the per-page filter all index this list.
 */
private val tabs = listOf(SummaryState.Telescope, SummaryState.Binocular)

/**
 * Renders a [UniEmptyView] when [entries] is empty, otherwise a vertical [LazyColumn] of the entries.
 */
@Composable
fun CollectionPage(
    tourType: TourType,
    entries: List<UniHubCollectionEntry>,
    onEntryClick: (UniHubCollectionEntry) -> Unit,
) {
    // An empty page returns early, so it computes no insets and builds no list.
    if (entries.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            UniEmptyView(
                2131231385,
                stringResource(tourType.emptyTitleRes),
                stringResource(tourType.emptyMessageRes),
                Modifier.padding(horizontal = SpacingTokens.medium.dp),
                highlighted = false,
            )
        }
        return
    }

    // The bottom padding is the navigation-bar inset plus the horizontal spacing, so the last item
    // can scroll clear of the system bar; with a 24dp inset and a 16dp medium token it would end
    // 40dp above the bottom.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val horizontal = SpacingTokens.medium.dp
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = horizontal, end = horizontal, bottom = bottomPadding + horizontal),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.compact.dp),
    ) {
        // No key is given, so items are tracked by position in the filtered list.
        items(entries) { entry ->
            AnnouncementsEntryItem(
                entry = entry,
                tourType = tourType,
                onClick = { onEntryClick(entry) },
            )
        }
    }
}

@Composable
fun UniHubCollectionListScreen(
    tourType: TourType,
    entries: List<UniHubCollectionEntry>,
    onDismiss: () -> Unit,
    entryContent: @Composable (UniHubCollectionEntry, onDismiss: () -> Unit) -> Unit,
) {
    // This logs on every recomposition of the screen, not just the first.
    AppLogger.debug("UniHubCollectionListScreen: recomposition", LogCategory.AppComposeRender)
    val windowTypeVm = koinInject<DeviceFilterState>()
    // It is computed once inside remember, so later changes to effectiveFilter do not move the
    // pager. Binocular gives page 1, and any other value gives page 0.
    val initialPage = remember {
        if (windowTypeVm.effectiveFilter.value == SummaryState.Binocular) tabs.indexOf(SummaryState.Binocular) else 0
    }

    val pagerState = rememberPagerState(initialPage = initialPage) { tabs.size }
    val scope = rememberCoroutineScope()

    // Entry picked on one of the pages; its content is shown until dismissed.
    var selectedEntry by remember { mutableStateOf<UniHubCollectionEntry?>(null) }
    // Only guided tours call ListenWindowAttach; if tourType changed, that call would enter or
    // leave composition with it.
    if (tourType == TourType.GuidedTours) {
        ListenWindowAttach()
    }

    // The Box stacks its children. The Column is padded by the status bar and navigationBarHeight
    // so that its content starts below the bar drawn on top of it.
    Box(modifier = Modifier.fillMaxSize().background(AppColors.Background)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(top = navigationBarHeight),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.large.dp),
        ) {
            // Binoc / Telescope tabs
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = SpacingTokens.small.dp)
                    .padding(horizontal = SpacingTokens.medium.dp),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.tiny.dp),
            ) {
                // Selection follows targetPage, so a chip lights up as soon as a scroll toward its
                // page begins. animateScrollToPage suspends, so the tap launches it in the
                // remembered coroutine scope.
                tabs.forEachIndexed { idx, state ->
                    UniChip(
                        title = state.label(),
                        selected = pagerState.targetPage == idx,
                        modifier = Modifier.weight(1f),
                        onTap = {
                            scope.launch { PagerScrollToPage(pagerState, idx) }
                        },
                    )
                }
            }

            // Each page filters the full entries list with its own tab's matches, and does this
            // again whenever the page composes.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { pageIndex ->
                CollectionPage(
                    tourType = tourType,
                    entries = entries.filter { tabs[pageIndex].matches(it.deviceType) },
                    onEntryClick = { selectedEntry = it },
                )
            }
        }

        // It is drawn after the Column inside the Box, so it sits above the scrolling content.
        articleNavigationBar(
            onClose = onDismiss,
            title = stringResource(tourType.titleRes).uppercase(),
            showTitle = true,
        )
    }

    // This is composed after the Box, not inside it. Its dismiss lambda clears selectedEntry,
    // which drops this content on the next recomposition.
    selectedEntry?.let { entry ->
        entryContent(entry) { selectedEntry = null }
    }
}

/*
 * Builds the catalog options popup: an options button, a popup host that tracks the current page
 * and a local copy of the menu state, and one composable per page. The button's isMenuOpen flag
 * decides whether optionsMenuHost is composed, and the host swaps pages through AnimatedContent.
 * Pages report taps through CatalogOptionsMenuCallbacks and close the popup through onDismiss. The
 * root page's display-mode and catalog-filter rows also write the host's local state copy before
 * calling back. Sub-pages get plain values and lambdas, and their back action resets the host to
 * the Root page.
 */
package app.catalog.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationSearching
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SortByAlpha
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.ArrowCircleDown
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.R
import app.ui.border.sheetVerticalScroll
import app.catalog.ui.CatalogFilter
import app.astro.FilterType
import app.data.geo.SearchQuery
import app.data.geo.ViewMode
import app.data.geo.resolveLocalizedText
import app.theme.AppColors
import app.ui.components.IconActionButton
import ui.menu.MenuDivider
import ui.menu.MenuRow
import ui.menu.SubPageHeader
import ui.menu.SubmenuRow
import ui.menu.menuBackground

/**
 * Page composables for the catalog options menu (root + terrestrial + celestial + instruments
 * + sort-by), the popup host that animates between them, and the options button that opens it.
 */

// ── Options Button ──────────────────────────────────────────────────────────

@Composable
fun catalogOptionsMenu(
    state: CatalogOptionsMenuState,
    callbacks: CatalogOptionsMenuCallbacks,
    modifier: Modifier = Modifier,
    latestState: (() -> CatalogOptionsMenuState?)?,
) {
    // Held only in this composable, so the popup is closed again whenever this button leaves and
    // re-enters composition; every dismiss path sets it back to false.
    var isMenuOpen by remember { mutableStateOf(false) }
    // The button is highlighted while any filter differs from the default
    val hasActiveFilter = state.selectedFilter != CatalogFilter.ALL || state.favoritesOnly

    // The Box is the anchor that the Popup is positioned against, so the popup's TopEnd alignment
    // refers to the button's bounds.
    Box(modifier = modifier) {
        // The tint uses the accent colour when the catalog filter is not ALL or when
        // favorites-only is on; it is the only visible sign of an active filter while the menu is
        // closed.
        IconActionButton(
            Icons.Outlined.MoreHoriz,
            "Options",
            { isMenuOpen = true },
            tint = if (hasActiveFilter) AppColors.accent else AppColors.iconTint,
            size = 28.dp,
        )
        // The popup, and everything inside it, is composed only while the flag is true, so each
        // opening starts a fresh host on the Root page.
        if (isMenuOpen) {
            // A non-null latestState provider takes precedence over the state parameter. If the
            // provider is missing, or returns null, the state passed to this composable is used.
            val menuState = latestState?.invoke() ?: state
            // The 40 dp vertical offset is converted to pixels with the current density, because
            // IntOffset is in pixels; at density 2.0 it becomes 80 px.
            val offsetY = with(LocalDensity.current) { 40.dp.roundToPx() }
            // focusable = true lets the popup take input focus; a tap outside or back press
            // reaches onDismissRequest, which closes the menu.
            Popup(
                alignment = Alignment.TopEnd,
                offset = IntOffset(0, offsetY),
                onDismissRequest = { isMenuOpen = false },
                properties = PopupProperties(focusable = true),
            ) {
                // The same dismiss lambda is handed down so that any page can close the popup
                // after a final choice.
                optionsMenuHost(
                    state = menuState,
                    callbacks = callbacks,
                    onDismiss = { isMenuOpen = false },
                )
            }
        }
    }
}

// ── Helper Composables ──────────────────────────────────────────────────────

@Composable
fun menuRow(
    iconRes: Int = 0,
    title: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    subtitle: String? = null,
    checked: Boolean = false,
    disabled: Boolean = false,
    iconTint: Color = Color.White,
    onClick: () -> Unit,
) {
    // Arguments are passed positionally, so their order here must match MenuRow's parameter order
    // exactly; reordering either signature silently swaps values of the same type.
    MenuRow(title, modifier, iconRes, icon, subtitle, checked, disabled, iconTint, onClick)
}

/**
 * Owns navigation between pages and a local, editable copy of the menu state that root-page rows
 * can update before the caller's state catches up.
 */
@Composable
fun optionsMenuHost(
    state: CatalogOptionsMenuState,
    callbacks: CatalogOptionsMenuCallbacks,
    onDismiss: () -> Unit,
) {
    // Keyed on state, so when a state that is not equal to the previous one arrives, the local
    // copy is thrown away and replaced; local edits only last until then.
    var currentState by remember(state) { mutableStateOf(state) }
    // Not keyed, so the page survives state changes while the host stays composed; it starts at
    // Root only when the host is composed again.
    var currentPage by remember { mutableStateOf(CatalogOptionsMenuPage.Root) }

    // The fixed 280 dp width keeps every page the same width, so the fade between pages does not
    // resize the popup horizontally.
    Box(
        modifier = Modifier
            .width(280.dp)
            .menuBackground(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Pages cross-fade in and out at the same time; the content lambda receives the target
        // page, so the old and new pages briefly render together.
        AnimatedContent(
            targetState = currentPage,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "MenuPageTransition",
        ) { page ->
            when (page) {
                // The only page given onStateChange; it can navigate to any sub-page and write the
                // local state copy.
                CatalogOptionsMenuPage.Root -> rootMenuPage(
                    state = currentState,
                    callbacks = callbacks,
                    onDismiss = onDismiss,
                    onNavigateToSubMenu = { target ->
                        currentPage = target
                    },
                    onStateChange = { updated ->
                        currentState = updated
                    },
                )
                // Category taps go straight to the callback without touching currentState, so the
                // page's marks change only when a new state reaches the host.
                CatalogOptionsMenuPage.Terrestrial -> terrestrialPage(
                    terrestrialStates = currentState.terrestrialLayerStates,
                    onBack = { currentPage = CatalogOptionsMenuPage.Root },
                    onTerrestrialCategoryTap = { category ->
                        callbacks.onTerrestrialCategoryTap(category)
                    },
                )
                // isAllSelected is true only if the selected set contains every FilterType entry.
                // With one entry missing, Show All is unchecked even if the others are all
                // selected.
                CatalogOptionsMenuPage.Celestial -> celestialPage(
                    selectedFilters = currentState.selectedCelestialFilters,
                    isAllSelected = currentState.selectedCelestialFilters.containsAll(FilterType.entries),
                    onBack = { currentPage = CatalogOptionsMenuPage.Root },
                    onAllToggle = { callbacks.onCelestialFilterChange() },
                    onFilterToggle = { filter ->
                        callbacks.onCelestialFilterChange(filter)
                    },
                )
                // Both toggles only forward to the callbacks and do not dismiss, so several
                // instruments can be changed in one visit.
                CatalogOptionsMenuPage.Instruments -> instrumentsPage(
                    isTelescopeSelected = currentState.isTelescopeSelected,
                    isBinocularsSelected = currentState.isBinocularsSelected,
                    onBack = { currentPage = CatalogOptionsMenuPage.Root },
                    onTelescopeToggle = {
                        callbacks.onTelescopeToggle()
                    },
                    onBinocularsToggle = {
                        callbacks.onBinocularsToggle()
                    },
                )
                // Choosing a sort is final. The callback runs first and the popup closes
                // afterwards, so the sort choice is delivered before the host leaves composition.
                CatalogOptionsMenuPage.SortBy -> sortByPage(
                    selectedSort = currentState.selectedSort,
                    onBack = { currentPage = CatalogOptionsMenuPage.Root },
                    onSortChange = { sort ->
                        callbacks.onSortChange(sort)
                        onDismiss()
                    },
                )
            }
        }
    }
}

/**
 * Order in each final row: update local state, notify the callback, then dismiss. Rows that open
 * sub-pages only change the page and leave the popup open.
 */
@Composable
fun rootMenuPage(
    state: CatalogOptionsMenuState,
    callbacks: CatalogOptionsMenuCallbacks,
    onDismiss: () -> Unit,
    onNavigateToSubMenu: (CatalogOptionsMenuPage) -> Unit,
    onStateChange: (CatalogOptionsMenuState) -> Unit,
) {
    // sheetVerticalScroll comes before the padding in the chain, so the 8 dp vertical padding
    // scrolls together with the rows.
    Column(
        modifier = Modifier
            .then(sheetVerticalScroll())
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Display Mode Toggle ───────────────────────────────────────────────
        menuRow(
            iconRes = R.drawable.ic_list_view,
            title = stringResource(R.string.catalog_menu_list_view),
            checked = state.displayMode == ViewMode.LIST,
            onClick = {
                onStateChange(state.copy(displayMode = ViewMode.LIST))
                callbacks.onDisplayModeChange(ViewMode.LIST)
                onDismiss()
            },
        )
        // The List and Grid rows check ViewMode by equality, so at most one is checked; a mode
        // that is neither leaves both unchecked.
        menuRow(
            iconRes = R.drawable.ic_grid_view,
            title = stringResource(R.string.catalog_menu_grid_view),
            checked = state.displayMode == ViewMode.GRID,
            onClick = {
                onStateChange(state.copy(displayMode = ViewMode.GRID))
                callbacks.onDisplayModeChange(ViewMode.GRID)
                onDismiss()
            },
        )

        // Dividers split the root page into groups: display mode, sort, the sky window section,
        // location and favorites, and catalog filters.
        menuDivider()

        // The subtitle shows the current sort's localized text, taken from the state the host
        // passed in.
        submenuRow(
            iconRes = R.drawable.ic_sort,
            title = stringResource(R.string.catalog_menu_sort_by),
            subtitle = state.selectedSort.resolveLocalizedText(LocalContext.current),
            onClick = { onNavigateToSubMenu(CatalogOptionsMenuPage.SortBy) },
        )

        // Sky Window and the object / instrument sub-menus — only when enabled
        if (state.isSkyWindowEnabled) {
            // Only when isSkyWindowEnabled is true are the divider and the four rows below it
            // composed; otherwise the page skips straight to location.
            menuDivider()
            // Enabled versus available: the row is shown whenever the section is enabled, but is
            // marked disabled while isSkyWindowAvailable is false.
            menuRow(
                iconRes = R.drawable.ic_sky_window,
                title = stringResource(R.string.catalog_menu_sky_window),
                disabled = !state.isSkyWindowAvailable,
                onClick = {
                    callbacks.onSkyWindowTap()
                    onDismiss()
                },
            )
            // Opens the Terrestrial sub-page; no state change happens until a category is tapped
            // there.
            submenuRow(
                iconRes = R.drawable.ic_nature_corner,
                title = stringResource(R.string.catalog_menu_terrestrial_objects),
                onClick = { onNavigateToSubMenu(CatalogOptionsMenuPage.Terrestrial) },
            )
            // Opens the Celestial filter sub-page.
            submenuRow(
                iconRes = R.drawable.ic_celestial,
                title = stringResource(R.string.catalog_menu_celestial_objects),
                onClick = { onNavigateToSubMenu(CatalogOptionsMenuPage.Celestial) },
            )
            // Opens the Instruments sub-page.
            submenuRow(
                iconRes = R.drawable.ic_telescope,
                title = stringResource(R.string.catalog_menu_instruments),
                onClick = { onNavigateToSubMenu(CatalogOptionsMenuPage.Instruments) },
            )
        }

        // This divider is always shown, whether or not the sky window section above is present.
        menuDivider()

        // The subtitle is whatever locationName the state carries, and a null value is passed
        // through unchanged.
        menuRow(
            iconRes = R.drawable.ic_location,
            title = stringResource(R.string.catalog_menu_location),
            subtitle = state.locationName,
            onClick = {
                callbacks.onLocationTap()
                onDismiss()
            },
        )

        // Favorites only calls back and dismisses, without editing the local state copy, unlike
        // the display-mode and catalog-filter rows.
        menuRow(
            iconRes = R.drawable.ic_favorites,
            title = stringResource(R.string.catalog_menu_favorites),
            checked = state.favoritesOnly,
            onClick = {
                callbacks.onFavoritesToggle()
                onDismiss()
            },
        )

        // Separates the single-choice catalog filter list from the rows above.
        menuDivider()

        // Catalog filter submenu
        for (cf in CatalogFilter.entries) {
            // Selection compares with the one selectedFilter, so exactly one entry is checked when
            // the state holds a listed filter.
            val isSelected = cf == state.selectedFilter
            // Icon and title come from the CatalogFilter entry itself, so adding an entry adds a
            // row here without changing this loop.
            menuRow(
                iconRes = cf.iconRes,
                title = stringResource(cf.titleRes),
                checked = isSelected,
                onClick = {
                    onStateChange(state.copy(selectedFilter = cf))
                    callbacks.onFilterChange(cf)
                    onDismiss()
                },
            )
        }
    }
}

/**
 * Thin wrapper so pages in this package call a lower-case composable for dividers.
 */
@Composable
fun menuDivider() {
    MenuDivider()
}

/**
 * Row that leads to a sub-page; it has no checked or disabled state, only an optional subtitle.
 */
@Composable
fun submenuRow(
    iconRes: Int,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: () -> Unit,
) {
    // Named arguments, so parameter order in SubmenuRow does not matter here.
    SubmenuRow(
        title = title, modifier = modifier, iconRes = iconRes,
        subtitle = subtitle, onClick = onClick,
    )
}

/**
 * Header used by every sub-page; onBack is always a lambda that returns the host to Root.
 */
@Composable
fun subpageHeader(title: String, onBack: () -> Unit) {
    SubPageHeader(title, onBack)
}

/**
 * One row for each SearchQuery except DISTANCE; checking compares each entry with selectedSort.
 */
@Composable
fun sortByPage(
    selectedSort: SearchQuery,
    onBack: () -> Unit,
    onSortChange: (SearchQuery) -> Unit,
) {
    // Same scroll and padding setup as the other pages, so every page lays out its header and rows
    // the same way.
    Column(
        modifier = Modifier
            .then(sheetVerticalScroll())
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        subpageHeader(
            title = stringResource(R.string.catalog_menu_sort_by),
            onBack = onBack,
        )

        // DISTANCE is filtered out, so if selectedSort is DISTANCE no row here is checked.
        for (sort in SearchQuery.entries.filter { it != SearchQuery.DISTANCE }) {
            val context = LocalContext.current
            // Each title is resolved with the current Context, the same way as the root page's
            // sort subtitle.
            val localizedTitle = sort.resolveLocalizedText(context)
            // Icons are chosen by the entry's iconName string, and any name not listed falls back
            // to the generic sort drawable. For example, "clock.fill" maps to Schedule.
            val icon = when (sort.iconName) {
                "star.fill" -> Icons.Filled.Star
                "clock.fill" -> Icons.Filled.Schedule
                "sunrise.fill" -> ImageVector.vectorResource(R.drawable.ic_sunrise)
                "sunset.fill" -> ImageVector.vectorResource(R.drawable.ic_sunset)
                "textformat.abc" -> Icons.Filled.SortByAlpha
                "scope" -> Icons.Filled.LocationSearching
                else -> ImageVector.vectorResource(R.drawable.ic_sort)
            }
            // Uses the ImageVector parameter instead of iconRes, since some icons come from the
            // Material set.
            menuRow(
                title = localizedTitle,
                icon = icon,
                checked = sort == selectedSort,
                onClick = { onSortChange(sort) },
            )
        }
    }
}

// ── Terrestrial Sub-menu Page ───────────────────────────────────────────────

val terrestrialItems = listOf(
    TerrestrialCategory("terrestrial_nature", R.string.catalog_tag_category_nature, R.drawable.ic_nature_corner),
    TerrestrialCategory("terrestrial_places", R.string.catalog_tag_category_places, R.drawable.ic_pin_corner),
    TerrestrialCategory("terrestrial_historic", R.string.catalog_tag_category_historic, R.drawable.ic_castle_corner),
    TerrestrialCategory("terrestrial_tourism", R.string.catalog_tag_category_tourism, R.drawable.ic_binocular_corner),
    TerrestrialCategory("terrestrial_leisure", R.string.catalog_tag_category_leisure, R.drawable.ic_compass_corner),
)

/**
 * Row state comes from a map keyed by each TerrestrialCategory key; the Show All row passes null
 * to the callback rather than a category.
 */
@Composable
fun terrestrialPage(
    terrestrialStates: Map<String, TerrestrialLayerState>,
    onBack: () -> Unit,
    onTerrestrialCategoryTap: (TerrestrialCategory?) -> Unit,
) {
    // Same scroll and padding setup as the other pages.
    Column(
        modifier = Modifier
            .then(sheetVerticalScroll())
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        subpageHeader(
            title = stringResource(R.string.catalog_menu_terrestrial_objects),
            onBack = onBack,
        )

        // Show/Hide All Terrestrial Objects at the top of the sub-page.
        // Checked when every downloaded category is shown; disabled when none is downloaded.
        val loadedStates = terrestrialStates.filterValues { it is Downloaded }
        // anyChecked here means at least one map entry is Downloaded. The map may hold keys that
        // terrestrialItems does not list, and those still count.
        val anyChecked = loadedStates.isNotEmpty()
        // Example: nature Downloaded and shown, places Downloaded and hidden, historic
        // Downloading. Two entries are loaded, so the row is enabled, but it is unchecked because
        // places is hidden.
        val allChecked = anyChecked && loadedStates.all {
            (it.value as? Downloaded)?.isVisible == true
        }
        // The row is disabled when nothing is downloaded and checked only when every downloaded
        // entry is shown.
        menuRow(
            iconRes = R.drawable.ic_show_all,
            title = stringResource(R.string.catalog_menu_show_all),
            checked = anyChecked && allChecked,
            disabled = !anyChecked,
            onClick = {
                // null stands for all categories
                onTerrestrialCategoryTap(null)
            },
        )

        // Separates the Show All row from the per-category rows.
        menuDivider()

        // Rows follow the fixed order of terrestrialItems, not the map's order.
        for (item in terrestrialItems) {
            // A category with no map entry is treated as NotDownloaded, so it shows the download
            // icon.
            val rawState = terrestrialStates[item.key] ?: NotDownloaded
            val itemTitle = stringResource(item.titleRes)
            // The row style depends on the download state, but every branch forwards the same
            // category to the callback.
            when (rawState) {
                // Not downloaded
                is NotDownloaded -> {
                    // No checked state; the download-arrow icon marks it as not yet downloaded.
                    menuRow(
                        title = itemTitle,
                        icon = Icons.Outlined.ArrowCircleDown,
                        onClick = { onTerrestrialCategoryTap(item) },
                    )
                }
                // Downloading — disabled
                is Downloading -> {
                    // Marked disabled while downloading; its onClick still points at the same
                    // callback.
                    menuRow(
                        iconRes = R.drawable.ic_downloading,
                        title = itemTitle,
                        disabled = true,
                        onClick = { onTerrestrialCategoryTap(item) },
                    )
                }
                // Downloaded — checked when shown
                is Downloaded -> {
                    // Shows the category's own icon, and the check mirrors isVisible.
                    menuRow(
                        iconRes = item.iconRes,
                        title = itemTitle,
                        checked = rawState.isVisible,
                        onClick = { onTerrestrialCategoryTap(item) },
                    )
                }
            }
        }
    }
}

// ── Celestial (Filters) Sub-menu Page ────────────────────────────────────────

@Composable
fun celestialPage(
    selectedFilters: Set<FilterType>,
    isAllSelected: Boolean,
    onBack: () -> Unit,
    onAllToggle: () -> Unit,
    onFilterToggle: (FilterType) -> Unit,
) {
    // Same scroll and padding setup as the other pages.
    Column(
        modifier = Modifier
            .then(sheetVerticalScroll())
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header title uses the same string as the root row that leads here.
        subpageHeader(
            title = stringResource(R.string.catalog_menu_celestial_objects),
            onBack = onBack,
        )

        // "Show All" at top
        menuRow(
            iconRes = R.drawable.ic_show_all,
            title = stringResource(R.string.catalog_menu_show_all),
            checked = isAllSelected,
            onClick = onAllToggle,
        )

        // Separates Show All from the individual filters.
        menuDivider()

        // Filter types with their icons
        for (filter in FilterType.entries) {
            // A when expression over the enum, so it must cover every FilterType; adding an entry
            // without a drawable here stops compilation.
            val iconRes = when (filter) {
                FilterType.STAR_CLUSTER -> R.drawable.ic_star
                FilterType.OPEN_CLUSTER -> R.drawable.ic_cluster_open
                FilterType.GLOBULAR_CLUSTER -> R.drawable.ic_cluster_globular
                FilterType.NEBULA -> R.drawable.ic_nebula
                FilterType.PLANET -> R.drawable.ic_planet
                FilterType.ASTRONOMICAL_EVENT -> R.drawable.ic_astro_event
                FilterType.VISIBLE_CONSTELLATION -> R.drawable.ic_constellations_corner
                FilterType.PLANETARY_NEBULA -> R.drawable.ic_planetary_nebula
            }
            // Title resolved by resource name, falling back to the filter's own name
            val ctx = LocalContext.current
            // The lookup is cached per filter. getIdentifier returns 0 when no string resource has
            // that name.
            val strId = remember(filter) {
                ctx.resources.getIdentifier(filter.titleRes, "string", ctx.packageName)
            }
            // If the lookup gave 0, the filter's displayName is shown instead of a localized
            // string.
            val titleStr = if (strId != 0) stringResource(strId) else filter.displayName
            // Checked by set membership, so any number of filters can be checked at once.
            menuRow(
                iconRes = iconRes,
                title = titleStr,
                checked = filter in selectedFilters,
                onClick = { onFilterToggle(filter) },
            )
        }
    }
}

// ── Instruments Sub-menu Page ───────────────────────────────────────────────

@Composable
fun instrumentsPage(
    isTelescopeSelected: Boolean,
    isBinocularsSelected: Boolean,
    onBack: () -> Unit,
    onTelescopeToggle: () -> Unit,
    onBinocularsToggle: () -> Unit,
) {
    // Same scroll and padding setup as the other pages.
    Column(
        modifier = Modifier
            .then(sheetVerticalScroll())
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        subpageHeader(
            title = stringResource(R.string.catalog_menu_instruments),
            onBack = onBack,
        )

        // The telescope and binoculars toggles are independent, so both, one or neither can be
        // checked.
        menuRow(
            iconRes = R.drawable.ic_telescope,
            title = stringResource(R.string.instrument_telescope),
            checked = isTelescopeSelected,
            onClick = onTelescopeToggle,
        )

        // Same pattern as the telescope row: the check mirrors the flag passed in, and a tap only
        // calls the toggle.
        menuRow(
            iconRes = R.drawable.ic_binoculars,
            title = stringResource(R.string.instrument_binoculars),
            checked = isBinocularsSelected,
            onClick = onBinocularsToggle,
        )
    }
}

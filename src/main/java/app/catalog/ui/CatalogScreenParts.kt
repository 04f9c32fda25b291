/*
 * Draws three pieces of the catalog screen from state the screen owns: the top bar with its sort,
 * list filter and object type menus, the search field, and the body list. The screen passes
 * MutableState holders in, so taps write straight into selectedSort, selectedFilter and similar
 * holders, and the screen recomposes from them. Type toggles go to FiltersDatasource and are
 * applied through CatalogFiltersManager, and typing in the search field reaches
 * DiscoveredViewModel through CatalogSearchController. The body picks what to show in a fixed
 * order: missing location, hidden catalog, empty list, then the rows.
 */
package app.catalog.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.astro.FilterType
import app.auth.AccountRepository
import app.catalog.search.CatalogSearchController
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.data.geo.SearchQuery
import app.data.geo.ViewMode
import app.devices.DevicesStateStore
import app.discovered.DiscoveredViewModel
import app.favorites.FavoritesStore
import app.filters.FiltersDatasource
import app.location.LocationState
import app.location3.LocationStore
import app.location3.AppStateStore
import app.location3.UserContextStore
import app.status.CatalogFiltersManager
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import favorites.FavoritesSignInPrompt
import kotlinx.coroutines.CoroutineScope

/**
 * The catalog's top bar: back, the title, the list's own filter (all objects or favorites), the
 * menu of celestial object types, which the catalog store applies, the sky window sheet and the
 * sort menu, which sets [selectedSort].
 */
@Composable
fun CatalogTopBar(
    onBack: () -> Unit,
    isTerrestrialOnly: Boolean,
    showSearch: MutableState<Boolean>,
    viewModel: DiscoveredViewModel,
    filtersDatasource: FiltersDatasource,
    quarator: AppStateStore,
    userContextStore: UserContextStore,
    selectedFilter: MutableState<CatalogFilter>,
    selectedSort: MutableState<SearchQuery>,
    viewMode: MutableState<ViewMode>,
    catalogUnlocked: MutableState<Boolean>,
    showMapView: MutableState<Boolean>,
    showLocationPicker: MutableState<Boolean>,
    pendingSection: MutableState<String?>,
    onSkyWindowTap: () -> Unit,
) {
    // The open flags of the two dropdowns are remembered here, so each menu's open state lasts
    // only as long as this bar stays in composition.
    val showTypes = remember { mutableStateOf(false) }
    val showSorts = remember { mutableStateOf(false) }
    filtersDatasource.filterSections.collectAsState()
    Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("<") }
            Text(
                stringResource(R.string.catalog_title),
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleH3),
                modifier = Modifier.weight(1f),
            )
            // The sky window entry is offered only when the catalog is not limited to terrestrial
            // points.
            if (!isTerrestrialOnly) {
                TextButton(onClick = onSkyWindowTap) { Text(stringResource(R.string.catalog_menu_sky_window)) }
            }
            TextButton(onClick = { showSorts.value = true }) { Text(stringResource(R.string.catalog_menu_sort_by)) }
            // The first commit's sort page (CatalogOptionsPages.sortByPage) offers every sort but DISTANCE.
            DropdownMenu(expanded = showSorts.value, onDismissRequest = { showSorts.value = false }) {
                // Each entry's radio shows whether it is the current selectedSort; choosing one
                // writes it and closes the menu.
                SearchQuery.entries.filter { it != SearchQuery.DISTANCE }.forEach { sort ->
                    DropdownMenuItem(
                        text = { Text(sort.text) },
                        leadingIcon = { RadioButton(selected = sort == selectedSort.value, onClick = null) },
                        onClick = {
                            selectedSort.value = sort
                            showSorts.value = false
                        },
                    )
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // These two buttons set selectedFilter and do nothing else here.
            TextButton(onClick = { selectedFilter.value = CatalogFilter.ALL }) { Text(stringResource(R.string.catalog_menu_show_all)) }
            TextButton(onClick = { selectedFilter.value = CatalogFilter.FAVORITES }) { Text(stringResource(R.string.catalog_menu_favorites)) }
            if (!isTerrestrialOnly) {
                TextButton(onClick = { showTypes.value = true }) { Text(stringResource(R.string.catalog_menu_celestial_objects)) }
                // The menu state supplies selectedCelestialFilters, which decides each type's
                // checkbox.
                val menu = buildOptionsMenuState(filtersDatasource, userContextStore, selectedFilter, selectedSort, viewMode, showMapView)
                DropdownMenu(expanded = showTypes.value, onDismissRequest = { showTypes.value = false }) {
                    // A tap toggles the type in the astronomical_objects section and reapplies the
                    // filters at once. The menu is left open, so several types can be toggled in a
                    // row.
                    FilterType.entries.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(type.displayName()) },
                            leadingIcon = { Checkbox(checked = type in menu.selectedCelestialFilters, onCheckedChange = null) },
                            onClick = {
                                filtersDatasource.toggleItem("astronomical_objects", type.id)
                                CatalogFiltersManager.applyFilters(true)
                            },
                        )
                    }
                }
            }
        }
    }
}

/** The catalog's search field; it is hidden while the location is missing. */
@Composable
fun CatalogBottomBar(isLocationUnavailable: Boolean, searchController: CatalogSearchController) {
    // Returning early removes the field entirely, so no query can be typed until a location is
    // available.
    if (isLocationUnavailable) return
    val query = searchController.query.collectAsState()
    // Every keystroke goes through update, which stores the text and starts a search on the view
    // model for the new value.
    OutlinedTextField(
        value = query.value,
        onValueChange = { searchController.update(it) },
        placeholder = { Text(stringResource(R.string.catalog_search_placeholder)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    )
}

/**
 * The catalog's body: what the location lacks, or the list of [items], each with its remaining
 * visibility or distance and a favorite switch; a tap selects the object.
 */
@Composable
fun CatalogContent(
    padding: PaddingValues,
    viewModel: DiscoveredViewModel,
    filtersDatasource: FiltersDatasource,
    items: List<SkyObject>,
    selectedEnvironment: String,
    isLocationUnavailable: Boolean,
    locationPhase: LocationState,
    locationStore: LocationStore,
    context: Context,
    resolutionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    showLocationPicker: MutableState<Boolean>,
    isDeviceActive: Boolean,
    deviceModel: String?,
    hasSearchQuery: Boolean,
    scope: CoroutineScope,
    devicesStore: DevicesStateStore,
    isListEmpty: Boolean,
    searchController: CatalogSearchController,
    isEmbedded: Boolean,
    quarator: AppStateStore,
    isTerrestrialOnly: Boolean,
    selectedItem: MutableState<SkyObject?>,
    headerHeight: Dp,
    favorites: FavoritesStore,
    authRepo: AccountRepository,
    showLoginPrompt: MutableState<Boolean>,
    viewMode: MutableState<ViewMode>,
    showCatalog: Boolean,
    catalogUnlocked: MutableState<Boolean>,
    visibilityFilter: MutableState<String>,
    selectedSort: MutableState<SearchQuery>,
    showInfoSheet: MutableState<Boolean>,
    celestialSearchDone: MutableState<Boolean>,
    terrestrialSearchDone: MutableState<Boolean>,
    showMapView: MutableState<Boolean>,
    showSearch: MutableState<Boolean>,
    showFiltersDialog: MutableState<Boolean>,
    showSortDialog: MutableState<Boolean>,
    showViewModeDialog: MutableState<Boolean>,
    showDownloadDialog: MutableState<Boolean>,
) {
    // The list is filtered in one pass: a search has come back empty once the list holds none of its kind.
    LaunchedEffect(items, hasSearchQuery) {
        // For example, with a query whose results are all celestial, terrestrialSearchDone becomes
        // true and celestialSearchDone false; with no query both are false. The effect reruns
        // whenever items or hasSearchQuery change.
        celestialSearchDone.value = hasSearchQuery && items.none { it is Celestial }
        terrestrialSearchDone.value = hasSearchQuery && items.none { it is Terrestrial }
    }
    // Observed, so that a row's star follows the favorites that a tap toggles.
    val favoriteIds by favorites.favoriteIds.collectAsState()
    // A signed-out favorite tap (handleItemClick) asks for an account.
    FavoritesSignInPrompt(showLoginPrompt)
    Column(Modifier.fillMaxSize().padding(padding)) {
        // The first matching branch wins: a missing location hides everything else, showCatalog
        // false draws an empty body, and an empty list shows its message instead of any row.
        when {
            isLocationUnavailable -> {
                Text(stringResource(R.string.catalog_location_needed), color = AppColors.textPrimary, modifier = Modifier.padding(16.dp))
                // Only the two permission phases get a button: PermissionNeeded asks for location
                // again and PermissionDenied opens the app settings. Other phases show the text
                // alone.
                if (locationPhase == LocationState.PermissionNeeded) {
                    TextButton(onClick = { locationStore.requestLocation() }) { Text(stringResource(R.string.location_give_permission)) }
                } else if (locationPhase == LocationState.PermissionDenied) {
                    TextButton(onClick = { locationStore.openSettings() }) { Text(stringResource(R.string.location_open_app_settings)) }
                }
            }
            !showCatalog -> {}
            isListEmpty -> Text(stringResource(R.string.catalog_empty), color = AppColors.textMuted, modifier = Modifier.padding(16.dp))
            else -> LazyColumn(contentPadding = PaddingValues(16.dp)) {
                items(items) { item ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onItemSelected(isTerrestrialOnly, quarator, selectedItem, item) }.padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(item.getLocalizedName(), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary), modifier = Modifier.weight(1f))
                        Text(formatItemMetric(item), color = AppColors.textMuted, style = UniTypography.textStyle(TextRole.BodySecondary))
                        // The star is filled when the item's resource key is among favoriteIds;
                        // the toggle itself runs in handleItemClick with the account and scope
                        // passed in.
                        TextButton(onClick = { handleItemClick(authRepo, scope, showLoginPrompt, favorites, item) }) {
                            Text(if (item.getResourceKey() in favoriteIds) "★" else "☆")
                        }
                    }
                }
            }
        }
    }
}

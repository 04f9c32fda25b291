/*
 * Renders the catalog screen body under the top padding and picks one main view: a location status
 * view, search results, an empty-state card, a list or a two-column grid. Almost all screen state
 * comes in as MutableState holders owned by the caller, so writes made here flow back up: the
 * selected object, sheet flags, filter counts, catalog name and view mode. Flows on the view model
 * and the session manager are collected, and LaunchedEffect blocks copy their results into those
 * holders. Modal sheets for filters, location help, object details and sign-in are drawn after the
 * main Box. Each is shown while its flag or value is set, and its dismiss callback clears it.
 */
package app.catalog.ui

import app.auth.AccountRepository
import alerts.Alert
import observation.ui.components.AlertButton
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import catalog.CatalogViewModel
import app.data.geo.SearchQuery
import app.data.geo.ViewMode
import catalogviews.LocationStateView
import components.AdaptiveSheet
import ui.components.AlertSeverity
import components.AppBottomSheet
import components.MessageType
import components.SheetHeight
import dialogs.LocationDialog
import app.favorites.FavoritesStore
import app.filters.FiltersDatasource
import infocard.InfoCardStyle
import ui.components.infocard.InfoCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import fennerex.models.LoadFailure
import app.location3.AppStateStore
import app.location3.LocationStore
import locationstatus.LocationStatus
import app.catalog3.CatalogSearchResult
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import repository.CatalogRepository
import scroll.rememberScrollConnection
import app.compose.sort.SearchUiState
import search.SearchViewModel
import searchviews.NoResultsView
import session.SessionManager
import app.theme.AppColors

/**
 * The caller creates and remembers the state holders; this function only reads and writes them.
 * The opt-in covers rememberModalBottomSheetState, which the sign-in sheet uses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CatalogScreenContent(
    paddingValues: PaddingValues,
    viewModel: CatalogViewModel,
    filters: FiltersDatasource,
    objects: List<SkyObject>,
    selectedCatalog: String,
    showLocationState: Boolean,
    locationStatus: LocationStatus,
    locationHelper: LocationStore,
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    showLocationHelp: MutableState<Boolean>,
    showNotice: Boolean,
    loadFailure: LoadFailure?,
    isSearching: Boolean,
    scope: CoroutineScope,
    catalogRepository: CatalogRepository,
    showEmptyView: Boolean,
    searchViewModel: SearchViewModel,
    isSelectionMode: Boolean,
    appStateStore: AppStateStore,
    terrestrialOnly: Boolean,
    selectedObject: MutableState<SkyObject?>,
    bottomPadding: Dp,
    favoritesStore: FavoritesStore,
    accountRepository: AccountRepository,
    showLoginSheet: MutableState<Boolean>,
    viewMode: MutableState<ViewMode>,
    showDetails: Boolean,
    filterApplied: MutableState<Boolean>,
    catalogSelection: MutableState<String?>,
    searchQuery: MutableState<SearchQuery>,
    filterCount: MutableState<Int>,
    catalogName: MutableState<String>,
    objectCount: MutableState<Int>,
    showFilterDialog: MutableState<Boolean>,
    showLocationDialog: MutableState<Boolean>,
    showRegisterSheet: MutableState<Boolean>,
    showResetSheet: MutableState<Boolean>,
    showVerifySheet: MutableState<Boolean>,
    showCheckEmailSheet: MutableState<Boolean>,
) {
    // Only the top inset is applied here. The bottom inset is added to each lazy container's
    // content padding as bottomPadding, so the last items can scroll past it instead of being
    // clipped.
    Box(modifier = Modifier.padding(top = paddingValues.calculateTopPadding())) {
        // While the location state is shown it replaces the alerts, search results and catalog
        // items. The sheets drawn after this Box still appear when their flags are set.
        if (showLocationState) {
            // The lambdas, in order, request a location fix, request the permission through the
            // launcher, open the help sheet by setting showLocationHelp, and open settings through
            // the location store.
            LocationStateView(
                locationStatus,
                null,
                { locationHelper.requestLocation() },
                { requestLocationPermission(context, permissionLauncher) },
                { showLocationHelp.value = true },
                { locationHelper.openSettings() },
            )
        } else {
            Column {
                // Precedence between the two alerts: an active search hides both, and a load
                // failure suppresses the notice. For example, showNotice = true with loadFailure =
                // NO_CONNECTION and isSearching = false takes the warning branch below.
                if (showNotice && loadFailure == null && !isSearching) {
                    Alert(
                        text = stringResource(2131888772),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        severity = AlertSeverity.Normal,
                        centerText = true,
                        fillWidth = true,
                        showBackground = true,
                        showBorder = true,
                    )
                } else if (loadFailure != null && !isSearching) {
                    // Only NO_CONNECTION gets its own message; every other failure value shares
                    // the second string.
                    val message = if (loadFailure == LoadFailure.NO_CONNECTION) {
                        stringResource(2131888770)
                    } else {
                        stringResource(2131888769)
                    }
                    // The retry button launches catalogRepository.refresh in the caller's scope,
                    // so the click returns at once and the alert stays until loadFailure changes.
                    Alert(
                        text = message,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        severity = AlertSeverity.Warning,
                        icon = 2131231444,
                        button = AlertButton(stringResource(2131888771), { scope.launch { catalogRepository.refresh() } }),
                        fillWidth = true,
                        showBackground = true,
                        showBorder = true,
                    )
                }

                if (isSearching) {
                    // The search state is collected inside this branch, so the screen only
                    // subscribes to it while a search is active.
                    when (val searchState = searchViewModel.uiState.collectAsState().value) {
                        // Idle, Loading and Pending draw nothing, which leaves only the alerts
                        // above (if any) on screen.
                        SearchUiState.Idle, SearchUiState.Loading, SearchUiState.Pending -> {}
                        is SearchUiState.Results -> {
                            // The terrestrial restriction is applied here to the returned results
                            // rather than in the search call. For example, five results with two
                            // Terrestrial targets produce two rows.
                            var results = searchState.results
                            if (terrestrialOnly) {
                                results = results.filter { it.target is Terrestrial }
                            }
                            // Filtering can empty a non-empty result set, and that case shows the
                            // same NoResultsView as the NoResults state.
                            if (results.isEmpty()) {
                                NoResultsView(null)
                            } else {
                                // In selection mode the click hands the result to viewModel.select
                                // inside a coroutine. Otherwise the target goes into
                                // selectedObject, which opens the details sheet further down.
                                val onResultClick: (CatalogSearchResult) -> Unit = { result ->
                                    if (isSelectionMode) {
                                        scope.launch { viewModel.select(result, appStateStore) }
                                    } else {
                                        selectedObject.value = result.target
                                    }
                                }
                                // Both are read during composition so that each item's click can
                                // hide the keyboard and drop focus before acting on the result.
                                val keyboardController = LocalSoftwareKeyboardController.current
                                val focusManager = LocalFocusManager.current
                                // This state is remembered inside the results branch, so it is
                                // forgotten when the search ends and a later search list starts at
                                // the top.
                                val listState = rememberLazyListState()
                                LazyColumn(
                                    modifier = Modifier.nestedScroll(rememberScrollConnection(listState)),
                                    state = listState,
                                    contentPadding = PaddingValues(
                                        start = 16.dp,
                                        top = 16.dp,
                                        end = 16.dp,
                                        bottom = 16.dp + bottomPadding,
                                    ),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // No key is given, so items are identified by position.
                                    // Reordered results reuse row state by index.
                                    items(results) { result ->
                                        SearchResultItem(
                                            result,
                                            context,
                                            favoritesStore,
                                            accountRepository,
                                            scope,
                                            showLoginSheet,
                                            onClick = {
                                                keyboardController?.hide()
                                                focusManager.clearFocus()
                                                onResultClick(result)
                                            },
                                        )
                                    }
                                }
                            }
                        }
                        // This shares the view used when the terrestrial filter leaves nothing.
                        SearchUiState.NoResults -> NoResultsView(null)
                    }
                } else if (showEmptyView) {
                    // The empty view is only reached when no search is active. A search takes
                    // precedence even when showEmptyView is true.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // This spacer and the one below have equal weight, so they split the
                        // leftover height and keep the card in the vertical middle.
                        Spacer(Modifier.weight(1f))
                        InfoCardView(
                            title = stringResource(2131886409),
                            message = stringResource(2131886407),
                            icon = 2131231401,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            style = InfoCardStyle.Card,
                            type = MessageType.Info,
                            buttonText = stringResource(2131886408),
                            onButtonClick = {
                                filters.resetAll()
                                appStateStore.clearSelection()
                            },
                        )
                        Spacer(Modifier.weight(1f))
                    }
                } else if (viewMode.value == ViewMode.LIST) {
                    val listState = rememberLazyListState()
                    LazyColumn(
                        modifier = Modifier.nestedScroll(rememberScrollConnection(listState)),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 16.dp + bottomPadding,
                        ),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The list and the grid build the same item composable. Only isGridCell
                        // and the spacing differ: 8 dp in the list, 12 dp in the grid.
                        items(objects) { obj ->
                            CatalogObjectItem(
                                obj, context, favoritesStore, accountRepository, scope, isSelectionMode,
                                appStateStore, showDetails, showLoginSheet, selectedObject, isGridCell = false,
                            )
                        }
                    }
                } else {
                    val gridState = rememberLazyGridState()
                    // The grid always has two columns, whatever the screen width.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.nestedScroll(rememberScrollConnection(gridState)),
                        state = gridState,
                        contentPadding = PaddingValues(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 16.dp + bottomPadding,
                        ),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        items(objects) { obj ->
                            CatalogObjectItem(
                                obj, context, favoritesStore, accountRepository, scope, isSelectionMode,
                                appStateStore, showDetails, showLoginSheet, selectedObject, isGridCell = true,
                            )
                        }
                    }
                }
            }
        }
    }

    // Keyed on Unit, this runs once when the screen enters composition. It passes the filters and
    // the caller's holders for view mode, filter flag, catalog selection and query to restore.
    LaunchedEffect(Unit) {
        viewModel.restore(filters, viewMode, filterApplied, catalogSelection, searchQuery)
    }
    // The effect restarts whenever the query value changes, which cancels the coroutine still
    // running for the previous query. Typing "M3" and then "M31" leaves only the second search
    // running.
    LaunchedEffect(searchQuery.value) {
        viewModel.search(searchQuery.value, filters)
    }
    // The collected value serves as the effect key, so the caller's holder is updated each time
    // the flow emits a different view mode.
    val viewModeValue = viewModel.viewMode.collectAsState().value
    LaunchedEffect(viewModeValue) {
        viewMode.value = viewModel.viewMode.value
    }
    // activeFilters is used only as a trigger. updateFilterState receives the holders for the
    // applied flag and the count, and the caller reads them.
    val activeFilters = viewModel.activeFilters.collectAsState().value
    LaunchedEffect(activeFilters) {
        viewModel.updateFilterState(filterApplied, filterCount)
    }
    // catalogInfo is likewise only a trigger. The call receives the objects list as it was when
    // the effect launched, along with the holders for the name and the count.
    val catalogInfo = viewModel.catalogInfo.collectAsState().value
    LaunchedEffect(catalogInfo) {
        viewModel.updateCatalogInfo(objects, catalogName, objectCount)
    }
    // This mirrors the selectedCatalog parameter into the caller's holder each time the parameter
    // changes.
    LaunchedEffect(selectedCatalog) {
        catalogSelection.value = selectedCatalog
    }

    // Dismissal is delegated to the view model, which receives both the dialog flag and the
    // filterApplied holder.
    if (showFilterDialog.value) {
        AppBottomSheet(
            onDismissRequest = { viewModel.onFilterDialogDismissed(showFilterDialog, filterApplied) },
            containerColor = AppColors.DialogBackground,
        ) {
            FilterDialogContent()
        }
    }

    if (showLocationDialog.value) {
        // The dialog closes only by clearing its flag through this callback.
        LocationDialog({ showLocationDialog.value = false })
    }

    if (showLocationHelp.value) {
        // skipPartiallyExpanded together with the Expanded height opens the help sheet fully at
        // once, with no half-open stop.
        AppBottomSheet(
            onDismissRequest = { showLocationHelp.value = false },
            skipPartiallyExpanded = true,
            height = SheetHeight.Expanded,
        ) {
            LocationHelpContent(showLocationHelp)
        }
    }

    // The details sheet stays open while selectedObject is non-null. Search clicks and catalog
    // items can both set it, and dismissing sets it back to null.
    if (selectedObject.value != null) {
        AppBottomSheet(
            onDismissRequest = { selectedObject.value = null },
            skipPartiallyExpanded = true,
            height = SheetHeight.Expanded,
            containerColor = AppColors.Surface,
            navigationBarColor = AppColors.Surface,
        ) {
            ObjectDetailsContent(isSelectionMode, terrestrialOnly, selectedObject)
        }
    }

    // Any change of the session state closes the object details sheet.
    val sessionState = SessionManager.state.collectAsState().value
    // The effect also runs once on first composition, so any object already in selectedObject when
    // the screen appears is cleared then as well.
    LaunchedEffect(sessionState) {
        selectedObject.value = null
    }

    // One sheet hosts all five sign-in flows, and any set flag shows it.
    if (showLoginSheet.value || showRegisterSheet.value || showResetSheet.value ||
        showVerifySheet.value || showCheckEmailSheet.value
    ) {
        // The sheet state is remembered inside this branch, so each time the sheet opens it starts
        // from a fresh state.
        val sheetState = rememberModalBottomSheetState()
        AdaptiveSheet(
            sheetState,
            {
                // Dismissal clears all five flags. Leaving any one of them set would keep the
                // condition above true and the sheet would reappear.
                showLoginSheet.value = false
                showRegisterSheet.value = false
                showResetSheet.value = false
                showVerifySheet.value = false
                showCheckEmailSheet.value = false
            },
            null,
            null,
            AppColors.Surface,
            Color.Transparent,
            null,
        ) {
            // The content gets no parameters from here; it receives none of the flags or holders
            // used above.
            AuthSheetsContent()
        }
    }
}

/*
 * Composes the catalog screen. It resolves its stores through Koin and keeps the screen's dialog,
 * filter, sort and selection flags as remembered MutableStates. From these it derives a location
 * phase and the visible item list, then hands them to the top bar, bottom bar and content
 * composables. Those children write the shared states, and this body recomposes from them. The
 * details sheet and the sky window sheet come after the main column, and top-level helpers build
 * the options menu snapshot, format item metrics, toggle favorites and record a selection.
 */
package app.catalog.ui

import app.ui.compose5.GalbeTecScreen
import app.ui3.NavRoute
import app.ui3.drawSheetContainer
import components.AppSheet
import components.SheetSize
import theme.SheetShapes
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.auth.AccountRepository
import app.discovery.AnalyticsScreen
import app.analytics.TrackScreen
import app.astro.FilterType as AstroObjectType
import app.auth.model.AccountState
import app.catalog.CatalogStore
import app.catalog.cache.CatalogCache
import app.catalog.components.CatalogOptionsMenuState
import app.catalog.components.SectionDownloadState
import app.catalog.components.SectionDownloaded
import app.catalog.components.SectionDownloading
import app.catalog.components.SectionNotDownloaded
import app.catalog.search.CatalogSearchController
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.data.geo.LocationFetchFailed
import app.data.geo.LocationFetching
import app.data.geo.LocationPermissionStatus
import app.data.geo.SearchQuery as SortOption
import app.data.geo.ViewMode
import app.devices.DevicesStateStore
import app.discovered.DiscoveredViewModel
import app.favorites.FavoritesStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filters.FiltersDatasource
import app.helpers.AppHelpers
import app.location.LocationState
import app.location3.AppConfig
import app.location3.LocationStore
import app.location3.AppStateStore
import app.location3.UserContextStore
import ui.components.SheetDragIndicator
import app.theme.AppColors
import app.uni.models.UniCatalogRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import java.util.Locale

/**
 * Main catalog screen: a scaffold with the catalog top bar, the search bar and the
 * catalog list of celestial and terrestrial objects.
 */
@Composable
fun UniCatalogScreen(
    route: UniCatalogRoute,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // isEmbedded goes to the content and into CatalogItemActionCallback for the details sheet.
    val isEmbedded = route is EmbeddedCatalogRoute
    // Terrestrial routes only list terrestrial objects.
    val isTerrestrialOnly = route is TerrestrialCatalogRoute
    val catalogUnlocked = remember { mutableStateOf(false) }
    val showInfoSheet = remember { mutableStateOf(false) }
    // With AppConfig.catalogRequiresUnlock off, the catalog is always shown and catalogUnlocked
    // has no effect on showCatalog.
    val showCatalog = if (AppConfig.catalogRequiresUnlock) catalogUnlocked.value else true

    // quarator is passed to the top bar and the content, and onItemSelected may set its target
    // object.
    val quarator: AppStateStore = koinInject()
    val locationStore: LocationStore = koinInject()
    val viewModel: DiscoveredViewModel = koinInject()
    val filtersDatasource: FiltersDatasource = koinInject()
    val userContextStore: UserContextStore = koinInject()
    // Resolved here but not used further on this screen.
    val catalogCache: CatalogCache = koinInject()
    val devicesStore: DevicesStateStore = koinInject()
    val favorites: FavoritesStore = koinInject()
    val authRepo: AccountRepository = koinInject()
    val catalogStore: CatalogStore = koinInject()

    // These flags are remembered here and passed by reference, so a child writing .value changes
    // state that this screen and its siblings read.
    val showSortMenu = remember { mutableStateOf(false) }
    val showMapView = remember { mutableStateOf(false) }
    var showLocationPicker = remember { mutableStateOf(false) }
    val showLoginPrompt = remember { mutableStateOf(false) }
    val showFiltersDialog = remember { mutableStateOf(false) }
    val showSortDialog = remember { mutableStateOf(false) }
    val showViewModeDialog = remember { mutableStateOf(false) }
    val showDownloadDialog = remember { mutableStateOf(false) }
    val showSearch = remember { mutableStateOf(false) }
    val showSkyWindow = remember { mutableStateOf(false) }
    // selectedFilter is a key of visibleItems, so changing it in the top bar rebuilds the list.
    val selectedFilter = remember { mutableStateOf(CatalogFilter.ALL) }
    val selectedSort = remember { mutableStateOf(SortOption.RECOMMENDED) }
    // The top bar's sort menu sets selectedSort; the catalog store orders the list by it.
    LaunchedEffect(selectedSort.value) { SortTypeChangeEffect(filtersDatasource, catalogStore, selectedSort) }
    val viewMode = remember { mutableStateOf(ViewMode.LIST) }
    // Starts at "veryVisible", the same value selectedEnvironment falls back to.
    val visibilityFilter = remember { mutableStateOf("veryVisible") }

    // This is the id of the first selected item in the "environment" section. It falls back to
    // "veryVisible" when that section is missing, has no items or has none selected.
    val selectedEnvironment = filtersDatasource.filterSections.value
        .firstOrNull { it.id == "environment" }
        ?.items
        ?.firstOrNull { it.isSelected }
        ?.id
        ?: "veryVisible"

    // A new controller is built only if the injected view model instance changes.
    val searchController = remember(viewModel) { CatalogSearchController(viewModel) }
    // A non-null value opens the details sheet below, and setting it back to null closes the
    // sheet.
    val selectedItem = remember { mutableStateOf<SkyObject?>(null) }
    // The content sets these two flags, and isListEmpty reads them.
    val celestialSearchDone = remember { mutableStateOf(false) }
    val terrestrialSearchDone = remember { mutableStateOf(false) }
    // Only the top bar receives this state.
    val pendingSection = remember { mutableStateOf<String?>(null) }

    // In manual mode only the presence of a location matters: one gives Ready, none gives Loading.
    // Outside manual mode a known location is Ready whatever the permission. Permission and fetch
    // state are consulted only when there is no location.
    val locationPhase = if (userContextStore.modeManualFlow.value) {
        if (userContextStore.locationFlow.value != null) LocationState.Ready else LocationState.Loading
    } else if (userContextStore.locationFlow.value != null) {
        LocationState.Ready
    } else {
        val permissionPending = locationStore.isRequestingPermission
        val permissionStatus = locationStore.permissionStatus
        // Branches are checked in order. A fetch in progress, or an authorized status with no
        // pending request and no failed fetch, resolves to Loading before the Failed branch is reached.
        when {
            // These two permission branches need no pending request. For example, with a request
            // pending and NOT_DETERMINED, no branch below matches, so the result falls to the else
            // Loading.
            !permissionPending.value && permissionStatus.value == LocationPermissionStatus.NOT_DETERMINED ->
                LocationState.PermissionNeeded
            !permissionPending.value && permissionStatus.value == LocationPermissionStatus.DENIED ->
                LocationState.PermissionDenied
            locationStore.fetchState.value == LocationFetching ||
                !permissionPending.value &&
                locationStore.fetchState.value != LocationFetchFailed &&
                (permissionStatus.value == LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE ||
                    permissionStatus.value == LocationPermissionStatus.AUTHORIZED_ALWAYS) ->
                LocationState.Loading
            // Failed needs both a failed fetch and an authorized status. A failed fetch with
            // DENIED and no pending request was already caught as PermissionDenied.
            locationStore.fetchState.value == LocationFetchFailed &&
                (permissionStatus.value == LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE ||
                    permissionStatus.value == LocationPermissionStatus.AUTHORIZED_ALWAYS) ->
                LocationState.Failed
            else -> LocationState.Loading
        }
    }
    // Every phase other than Ready counts as unavailable, including Loading.
    val isLocationUnavailable = locationPhase != LocationState.Ready

    val items = viewModel.items.collectAsState()
    // The list is recomputed only when items, the filter or the terrestrial flag changes. Favorite
    // membership is read at those points only.
    val visibleItems = remember(items.value, selectedFilter.value, isTerrestrialOnly) {
        var result = when (selectedFilter.value) {
            CatalogFilter.ALL -> items.value
            CatalogFilter.FAVORITES -> items.value.filter { favorites.isFavorite(it.getResourceKey()) }
        }
        if (isTerrestrialOnly) {
            // Terrestrial-only routes also drop celestial items from the favorites view.
            result = result.filter { it is Terrestrial }
        }
        result
    }

    val isSearching = viewModel.isSearching.collectAsState()
    // While searching, the list counts as empty only once both searches have finished.
    val isListEmpty = remember(
        isSearching.value,
        visibleItems,
        terrestrialSearchDone.value,
        celestialSearchDone.value,
    ) {
        // For example, while searching with the celestial search done but the terrestrial one not
        // yet done, an empty list yields false.
        if (isSearching.value) {
            terrestrialSearchDone.value && celestialSearchDone.value && visibleItems.isEmpty()
        } else {
            visibleItems.isEmpty()
        }
    }

    // One-character queries do not count as a search query.
    val hasSearchQuery = searchController.query.collectAsState().value.length >= 2

    // The header height is 52 + 16 + 16 = 84dp, passed to the content.
    val headerHeight = 52.dp + 16.dp + 16.dp

    val deviceState = devicesStore.mainDeviceFlow.collectAsState()
    val connectedDevices = devicesStore.connectedDevicesFlow.collectAsState()
    // The device is active if the main device is in the connected list or is connecting. With no
    // main device the result is false.
    val isDeviceActive = deviceState.value?.let { it in connectedDevices.value || it.isConnecting } ?: false
    val deviceModel = deviceState.value?.model

    // The content receives this launcher. Whatever result comes back is forwarded to
    // locationStore.onResolutionResult.
    val resolutionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        locationStore.onResolutionResult(result)
    }

    // This line logs every time this body runs, so it logs once per recomposition of this scope.
    AppLogger.log("UniCatalogScreen: body evaluated", LogCategory.AppComposeRender)

    TrackScreen(AnalyticsScreen.CATALOG, null)

    val backgroundColor = AppColors.background
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // Every route except FullScreenCatalogRoute gets a drag indicator above the scaffold.
        if (route !is FullScreenCatalogRoute) {
            SheetDragIndicator()
        }
        // The top bar's trailing lambda sets showSkyWindow, which opens the picker sheet below.
        Scaffold(
            topBar = {
                CatalogTopBar(
                    onBack,
                    isTerrestrialOnly,
                    showSearch,
                    viewModel,
                    filtersDatasource,
                    quarator,
                    userContextStore,
                    selectedFilter,
                    selectedSort,
                    viewMode,
                    catalogUnlocked,
                    showMapView,
                    showLocationPicker,
                    pendingSection,
                ) { showSkyWindow.value = true }
            },
            bottomBar = {
                CatalogBottomBar(isLocationUnavailable, searchController)
            },
            containerColor = backgroundColor,
        ) { padding ->
            CatalogContent(
                padding,
                viewModel,
                filtersDatasource,
                visibleItems,
                selectedEnvironment,
                isLocationUnavailable,
                locationPhase,
                locationStore,
                context,
                resolutionLauncher,
                showLocationPicker,
                isDeviceActive,
                deviceModel,
                hasSearchQuery,
                scope,
                devicesStore,
                isListEmpty,
                searchController,
                isEmbedded,
                quarator,
                isTerrestrialOnly,
                selectedItem,
                headerHeight,
                favorites,
                authRepo,
                showLoginPrompt,
                viewMode,
                showCatalog,
                catalogUnlocked,
                visibilityFilter,
                selectedSort,
                showInfoSheet,
                celestialSearchDone,
                terrestrialSearchDone,
                showMapView,
                showSearch,
                showFiltersDialog,
                showSortDialog,
                showViewModeDialog,
                showDownloadDialog,
            )
        }
    }
    // The chosen object's details over the catalog; observe and show in sky hand the object to home
    // when the catalog is shown from there.
    selectedItem.value?.let { item ->
        AppSheet({ selectedItem.value = null }, true, SheetSize.Large, shape = SheetShapes.fullScreen) {
            // onBack only clears the selection. onSelect passes 0 to CatalogItemActionCallback,
            // and onDismiss passes 1.
            GalbeTecScreen(
                item,
                onBack = { selectedItem.value = null },
                onSelect = { CatalogItemActionCallback(isEmbedded, selectedItem, 0)(it) },
                onDismiss = { CatalogItemActionCallback(isEmbedded, selectedItem, 1)(it) },
            )
        }
    }
    // The sky window picker sheet, from the options' sky window entry.
    if (showSkyWindow.value) {
        // Dismissing the sheet resets showSkyWindow, which removes the sheet on the next
        // composition.
        AppSheet({ showSkyWindow.value = false }, true, SheetSize.Large, shape = SheetShapes.fullScreen) {
            drawSheetContainer(NavRoute.Catalog)
        }
    }
}

/**
 * Reads the current values once into a CatalogOptionsMenuState and writes no state. If the
 * instrument section or its item is missing, telescope and binocular default to selected.
 */
fun buildOptionsMenuState(
    filtersDatasource: FiltersDatasource,
    userContextStore: UserContextStore,
    selectedFilter: MutableState<CatalogFilter>,
    selectedSort: MutableState<SortOption>,
    viewMode: MutableState<ViewMode>,
    showMapView: MutableState<Boolean>,
): CatalogOptionsMenuState {
    val sections = filtersDatasource.filterSections.value
    val instrumentSection = sections.firstOrNull { it.id == "instrument_type" }
    val telescopeSelected = instrumentSection?.items?.firstOrNull { it.id == "telescope" }?.isSelected ?: true
    val binocularSelected = instrumentSection?.items?.firstOrNull { it.id == "binocular" }?.isSelected ?: true

    val objectsSection = sections.firstOrNull { it.id == "astronomical_objects" }
    val selectedObjectTypes = mutableSetOf<AstroObjectType>()
    // Selected items whose id has no matching FilterType entry are skipped here. They still count
    // toward allObjectsSelected below.
    objectsSection?.items?.filter { it.isSelected }?.forEach { item ->
        val type = AstroObjectType.entries.firstOrNull { it.id == item.id }
        if (type != null) {
            selectedObjectTypes.add(type)
        }
    }
    // An empty item list also counts as all selected, because all returns true on an empty
    // collection.
    val allObjectsSelected = objectsSection == null ||
        objectsSection.isAllSelected ||
        objectsSection.items.all { it.isSelected }

    // Manual mode is labelled "Manual", and any other mode is labelled "GPS".
    val locationSource = if (userContextStore.modeManualFlow.value) "Manual" else "GPS"
    val filter = selectedFilter.value
    val sort = selectedSort.value
    val mode = viewMode.value
    val mapView = showMapView.value

    val terrestrialStates = mutableMapOf<String, SectionDownloadState>()
    for (sectionId in listOf(
        "terrestrial_nature",
        "terrestrial_places",
        "terrestrial_historic",
        "terrestrial_tourism",
        "terrestrial_leisure",
    )) {
        // The branch order decides the state. A section reported as loaded maps to
        // SectionDownloading before its downloaded status is checked. SectionNotDownloaded carries
        // true only when the section exists and all its items are selected, and a missing section
        // gives false.
        val state = if (filtersDatasource.isSectionLoaded(sectionId)) {
            SectionDownloading
        } else if (!filtersDatasource.isSectionDownloaded(sectionId)) {
            val section = filtersDatasource.filterSections.value.firstOrNull { it.id == sectionId }
            SectionNotDownloaded(section?.items?.all { it.isSelected } ?: false)
        } else {
            SectionDownloaded
        }
        terrestrialStates[sectionId] = state
    }

    // The arguments are positional, so their order must match CatalogOptionsMenuState's parameter
    // order.
    return CatalogOptionsMenuState(
        filter,
        sort,
        mode,
        mapView,
        locationSource,
        telescopeSelected,
        binocularSelected,
        selectedObjectTypes,
        allObjectsSelected,
        terrestrialStates,
        AppConfig.extraFiltersEnabled,
        filtersDatasource.hasActiveFilters(),
    )
}

/** Celestial objects: remaining visibility as "1h05m" / "5m"; terrestrial objects: distance in m or ft. */
fun formatItemMetric(item: SkyObject): String = when (item) {
    is Celestial -> {
        // tag is treated as milliseconds of remaining visibility.
        val durationMs = item.obj.tag
        val totalMinutes = (durationMs / 60000).toInt()
        // For example, 3,900,000 ms gives 65 minutes and "1h05m", and 300,000 ms gives "5m".
        // Anything under 60,000 ms truncates to 0 and gives "N/A", and so does Long.MAX_VALUE.
        if (totalMinutes > 0 && durationMs != Long.MAX_VALUE) {
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            if (hours > 0) {
                // String.format without a locale formats with the default locale.
                String.format("%dh%02dm", hours, minutes)
            } else {
                String.format("%dm", minutes)
            }
        } else {
            "N/A"
        }
    }
    is Terrestrial -> {
        // For example, 1000.0 m gives "1000m" by default, or "3280ft" for the listed countries.
        // toInt truncates rather than rounds.
        val distanceMeters = item.poi.distance
        // The country is upper-cased with Locale.ROOT, so the set lookup does not depend on the
        // current locale's case rules.
        val country = Locale.getDefault().country.uppercase(Locale.ROOT)
        // Countries that use imperial units.
        if (country !in setOf("US", "LR", "MM")) {
            "${distanceMeters.toInt()}m"
        } else {
            "${(distanceMeters * 3.28084).toInt()}ft"
        }
    }
    else -> throw NoWhenBranchMatchedException()
}

/**
 * This returns null for any item that is not Celestial.
 */
fun celestialObjectId(item: SkyObject) = (item as? Celestial)?.obj?.id

/**
 * Toggles the favorite only for Authenticated or WaitingConfirmation accounts. Any other auth
 * state sets showPaywall instead and returns without touching favorites.
 */
fun handleItemClick(
    authRepo: AccountRepository,
    scope: CoroutineScope,
    showPaywall: MutableState<Boolean>,
    favorites: FavoritesStore,
    item: SkyObject,
) {
    val authState = authRepo.authState.value
    if (authState != AccountState.Authenticated && authState != AccountState.WaitingConfirmation) {
        showPaywall.value = true // Not signed in: ask the user to log in.
        return
    }
    // The toggle runs asynchronously in the given scope, so this function returns before the
    // favorite changes.
    scope.launch {
        favorites.toggleFavorite(item)
    }
}

/**
 * Logs the selection, reports a select_content analytics event, then stores the item as the
 * current selection. The selection is written last, after any quarator update.
 */
fun onItemSelected(
    isCelestial: Boolean,
    quarator: AppStateStore,
    selectedItem: MutableState<SkyObject?>,
    item: SkyObject,
) {
    // Only celestial items are logged. Minutes come from integer division of tag, so 119,999 ms
    // logs as 1min.
    if (item is Celestial) {
        val obj = item.obj
        val minutes = obj.tag / 60000
        val timeLapseCount = obj.timeLapses.size
        AppLogger.log(
            "[Catalog] Selected: ${obj.name}, isVisible=${obj.isVisible}, tag=${minutes}min, timeLapses=$timeLapseCount",
            LogCategory.Catalog
        )
    }
    // The analytics event is sent for every selected item, celestial or terrestrial.
    AppHelpers.logEvent(
        "select_content",
        mapOf(
            "item_id" to item.identifier,
            "object_type" to item.typeLabel
        )
    )
    // The target is set only when isCelestial is false and the item itself is Celestial. A
    // Terrestrial item never reaches setTargetObject.
    if (!isCelestial && item is Celestial) {
        quarator.setTargetObject(item.obj)
    }
    // The selection is written last, which opens the details sheet in UniCatalogScreen.
    selectedItem.value = item
}

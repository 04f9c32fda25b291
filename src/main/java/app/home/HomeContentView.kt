/*
 * Lays out the home overlay above a bottom sheet owned by the caller, and fades it out as that
 * sheet rises. The fade comes from a 0 to 1 progress value worked out from the sheet's offset and
 * the peek height. Local flags decide which full-screen sheet is shown: search, gallery, filters,
 * filter results, favorites or catalog. Callbacks from the scroll content and top bar set these
 * flags, and each sheet's dismiss clears its own. LaunchedEffects turn requests from injected view
 * models and PresentationCoordinator into review, search and planet prompt sheets. The notice
 * dialog and notice sheet appear only while the coordinator presents no sheet.
 */
package app.home

import actions.CircleActionButton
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import components.AppModalBottomSheet
import components.AppSheet
import components.SheetSize
import dashboard.DashboardViewModel
import details.DetailContent
import details.DetailViewModel
import details.MessageActions
import dialogs.InfoDialog
import dialogs.MessageDialog
import filters.FilterPanel
import filters.FilterResults
import filters.FilterSelection
import app.gallery.UniGalleryScreen as GalleryContent
import app.tooltip.GalleryMode
import gallery.GalleryModeStore
import homecontent.HomeContentTopSpacing
import homecontent.HomeScrollContent
import homestate.HomeState
import kotlinx.coroutines.launch
import live.LiveButton
import app.filelog.AppLogger
import app.filelog.LogCategory
import messages.DetailRequest
import messages.InfoPrompt
import messages.MessagePrompt
import notices.NoticeDialogContent
import notices.NoticeSheetContent
import notices.NoticeViewModel
import org.koin.compose.koinInject
import app.catalog.CatalogStore
import app.catalog.ui.HomeRoute
import app.catalog.ui.UniCatalogScreen
import app.navigation.SceneCoordinator
import app.ui.compose.UniFavoritesListScreen
import app.ui.compose.resolveCatalogItem
import app.favorites.FavoritesStore
import app.actions.AppPresentationCoordinator as PresentationCoordinator
import app.actions.GalleryTarget
import app.actions.ShowInQuaratorEvent
import presentation.PresentationStyle
import prompts.PlanetPromptContent
import app.tour2.ContextualArticleStore as PlanetPromptViewModel
import prompts.ReviewPromptContent
import app.tour2.WhatsNewStore as ReviewPromptViewModel
import scrolling.rememberHandoffNestedScrollConnection
import scrolling.rememberScrollLinkedModifier
import search.SearchField
import search.SearchSheetContent
import searchprompt.SearchPromptContent
import searchprompt.SearchPromptViewModel
import theme.SheetShapes

/**
 * Home overlay: the scrolling home content, the top bar with the live button, search field and
 * action button, and the sheets and dialogs presented above them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeContentView(
    sheetDetentState: MutableState<Dp>,
    peekHeightPx: Float,
    showGalleryState: MutableState<Boolean>,
    isQuaratorSearchActiveState: MutableState<Boolean>,
    sheetState: SheetState?,
) {
    // Delegates to the caller's MutableState, so opening or closing the gallery here is seen by
    // the caller too.
    var isGalleryVisible by showGalleryState
    // Scope tied to this composition, used by click handlers for favorite resolution and prompt
    // dismissal; its coroutines are cancelled when HomeContentView leaves composition.
    val eventScope = rememberCoroutineScope()

    // Used both as the top bar's height and as the detent written into sheetDetentState when the
    // action button is tapped.
    val detailsScrimHeight = 80.dp
    // Applied as the horizontal padding of the top bar row.
    val detailsScrimTopPadding = 26.dp

    // Held only in this composition, so the query and the shared search flag reset if
    // HomeContentView leaves and re-enters composition.
    val sharedSearchQuery = remember { mutableStateOf("") }
    val isSharedSearchActive = remember { mutableStateOf(false) }
    val isLiveMenuExpanded = remember { mutableStateOf(false) }
    val presentationCoordinator = PresentationCoordinator

    // Each prompt view model is paired with a local flag; only the flag controls whether its sheet
    // is composed.
    val reviewPromptViewModel: ReviewPromptViewModel = koinInject()
    var isReviewDialogShown by remember { mutableStateOf(false) }
    val planetPromptViewModel: PlanetPromptViewModel = koinInject()
    var isPlanetDialogShown by remember { mutableStateOf(false) }
    val searchPromptViewModel: SearchPromptViewModel = koinInject()
    var isSearchDialogShown by remember { mutableStateOf(false) }

    val dashboardViewModel: DashboardViewModel = koinInject()
    val homeState by dashboardViewModel.homeState.collectAsState()
    // Local copy of the dashboard state for LiveButton, which can set it to null; it stays null
    // until homeState emits a different value.
    val liveHomeState = remember { mutableStateOf<HomeState?>(null) }
    val previousHomeState = remember { mutableStateOf<HomeState?>(null) }
    // Keyed on homeState, so it runs once at start and again only when a new value arrives.
    LaunchedEffect(homeState) {
        previousHomeState.value = liveHomeState.value
        liveHomeState.value = homeState
    }

    val noticeViewModel: NoticeViewModel = koinInject()
    val isNoticeDialogVisible = noticeViewModel.isDialogVisible.collectAsState()
    val noticeDialogContent = noticeViewModel.dialogContent.collectAsState()
    // A non-null value here blocks the notice dialog and notice sheet at the end of this function.
    val presentedSheetFlow = presentationCoordinator.presentedSheet
    val presentedSheet = presentedSheetFlow.collectAsState()

    // Logged on every evaluation of this body, so each recomposition leaves a log line.
    AppLogger.log("HomeContentView: body evaluated", LogCategory.AppComposeRender)

    val density = LocalDensity.current
    val context = LocalContext.current
    // 0 = sheet at its peek height, 1 = sheet fully raised.
    val sheetProgress = remember(sheetState, peekHeightPx) {
        // Example: screen 2000 px, peek 400 px. An offset of 1600 gives (2000−400−1600)/1600 = 0,
        // an offset of 800 gives 0.5, and an offset of 0 gives 1.
        derivedStateOf {
            val screenHeightPx = context.resources.displayMetrics.heightPixels.toFloat()
            // requireOffset throws until the sheet has been measured; the failure becomes null and
            // falls back to the screen height. That makes the numerator −peek, which clamps to 0,
            // the same as a null sheetState.
            val offsetPx = sheetState?.let { runCatching { it.requireOffset() }.getOrNull() } ?: screenHeightPx
            // The 1 dp floor keeps the divisor positive when the peek height is at or above the
            // screen height.
            val travelPx = (screenHeightPx - peekHeightPx).coerceAtLeast(with(density) { 1.dp.toPx() })
            ((screenHeightPx - peekHeightPx - offsetPx) / travelPx).coerceIn(0f, 1f)
        }
    }
    // Goes from 1 at peek height to 0 when fully raised; the scroll content and top bar share it.
    val overlayAlpha = remember(sheetProgress) { derivedStateOf { 1f - sheetProgress.value } }
    // Read directly rather than derived, so this body recomposes whenever the sheet settles into a
    // new value.
    val isSheetExpanded = sheetState?.currentValue == SheetValue.Expanded

    val galleryMode by GalleryModeStore.mode.collectAsState()
    val isGalleryOpen by galleryOverlayVisible.collectAsState()
    // When true, the scroll content and top bar are drawn at alpha 0; they stay composed.
    val isCoveredByGallery = galleryMode == GalleryMode.Gallery || isGalleryOpen
    // Unlike the alpha fade, this takes the top bar out of composition once the sheet is fully
    // raised.
    val isSheetHidden by remember(sheetProgress) { derivedStateOf { sheetProgress.value >= 1f } }

    var isFilterPanelShown by remember { mutableStateOf(false) }
    var isFavoritesShown by remember { mutableStateOf(false) }
    var isCatalogShown by remember { mutableStateOf(false) }
    // A non-null selection opens the FilterResults sheet further down.
    var selectedItem by remember { mutableStateOf<FilterSelection?>(null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(rememberHandoffNestedScrollConnection()),
        contentAlignment = Alignment.TopStart,
    ) {
        // Shared by the scroll content and the scroll-linked top box, so both follow the same
        // scroll position.
        val scrollState = rememberScrollState()
        // Declared inside the Box and set through HomeScrollContent callbacks; each dialog below
        // clears its own value on dismiss.
        var snackbarMessage by remember { mutableStateOf<MessagePrompt?>(null) }
        var dialogInfo by remember { mutableStateOf<InfoPrompt?>(null) }
        var planetDetail by remember { mutableStateOf<DetailRequest?>(null) }
        val messageActions: MessageActions = koinInject()

        // Arguments are positional, so their order must match HomeScrollContent's parameters; the
        // eighth callback does nothing.
        HomeScrollContent(
            { isGalleryVisible = true },
            { isFilterPanelShown = true },
            { snackbarMessage = it },
            { dialogInfo = it },
            { planetDetail = it },
            { isFavoritesShown = true },
            { isCatalogShown = true },
            {},
            // Whenever the sheet is not expanded, this loop waits on every pointer event over the scroll
            // content forever and never consumes one; the Unit key means it is never restarted. On the
            // content's own node it sees each event without taking the taps of its entries, or of the
            // sky map beside them.
            Modifier.then(
                if (!isSheetExpanded) {
                    Modifier.pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) awaitPointerEvent()
                        }
                    }
                } else {
                    Modifier
                },
            ).graphicsLayer {
                // Alpha alone does not stop pointer input, so the content at alpha 0 still
                // receives events.
                alpha = if (isCoveredByGallery || sheetState?.currentValue == SheetValue.Expanded) 0f else overlayAlpha.value
            },
            scrollState,
        )

        // Drawn after the scroll content, so it sits above the content's top strip with a fixed
        // height of HomeContentTopSpacing.
        Box(
            Modifier
                .fillMaxWidth()
                .height(HomeContentTopSpacing)
                .then(rememberScrollLinkedModifier(scrollState)),
        )

        // The action runs through the injected MessageActions; dismissing clears snackbarMessage,
        // which removes the dialog.
        snackbarMessage?.let { message ->
            MessageDialog(
                message.text,
                { messageActions.perform(message) },
                { snackbarMessage = null },
            )
        }

        dialogInfo?.let { info ->
            InfoDialog(info, { dialogInfo = null })
        }

        planetDetail?.let { request ->
            val detailViewModel: DetailViewModel = koinInject(qualifier = request.qualifier)
            val detailUiState = detailViewModel.uiState.collectAsState()
            // Full width and drawn behind the system bars; closing it either way clears
            // planetDetail.
            Dialog(
                onDismissRequest = { planetDetail = null },
                properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
            ) {
                DetailContent(request, detailUiState.value, onClose = { planetDetail = null })
            }
        }

        // Composed only while the sheet is below fully raised; while composed it fades with
        // overlayAlpha.
        if (!isSheetHidden) {
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 17.dp)
                    .height(detailsScrimHeight)
                    .fillMaxWidth()
                    .graphicsLayer { alpha = if (isCoveredByGallery) 0f else overlayAlpha.value },
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = detailsScrimTopPadding),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // LiveButton's dismiss callback clears the local live state; its other
                    // callback flips isLiveMenuExpanded.
                    LiveButton(
                        liveHomeState,
                        50.dp,
                        false,
                        {},
                        { liveHomeState.value = null },
                        { isLiveMenuExpanded.value = !isLiveMenuExpanded.value },
                        Modifier.onGloballyPositioned { },
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .then(
                                if (!isSheetExpanded) {
                                    // Opens quarator search only while the sheet is not
                                    // expanded; when it is expanded, the field takes no taps here.
                                    Modifier.clickable { isQuaratorSearchActiveState.value = true }
                                } else {
                                    Modifier
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        SearchField(sharedSearchQuery, mutableStateOf(false), null)
                    }
                    // Sets the sheet detent to the top bar's height and opens the shared search
                    // sheet; the effect keyed on that flag then sets the caller's quarator flag to
                    // true.
                    CircleActionButton(
                        {
                            sheetDetentState.value = detailsScrimHeight
                            isSharedSearchActive.value = true
                        },
                        Modifier.onGloballyPositioned { },
                        50.dp,
                    )
                }
            }
        }
    }

    // Closed by its dismiss, by its content's close, or by any new navigationEvent value.
    if (isSharedSearchActive.value) {
        AppSheet(
            { isSharedSearchActive.value = false },
            true,
            SheetSize.Large,
            shape = SheetShapes.fullScreen,
        ) {
            SearchSheetContent(onClose = { isSharedSearchActive.value = false })
        }
    }

    // Shown from home's gallery button and while the gallery is presented over home (GalleryTarget,
    // the fentavel://gallery link); closing it ends both.
    val closeGallery = {
        isGalleryVisible = false
        presentationCoordinator.dismiss(GalleryTarget.instance)
    }
    // Opens either from the local flag or from the overlay flow; closeGallery clears both sources.
    if (isGalleryVisible || isGalleryOpen) {
        AppSheet(
            closeGallery,
            true,
            SheetSize.Large,
            shape = SheetShapes.fullScreen,
        ) {
            GalleryContent(onClose = closeGallery)
        }
    }

    // Choosing a selection closes this panel and opens FilterResults in the same step;
    // FilterResults' back reverses that.
    if (isFilterPanelShown) {
        AppSheet(
            { isFilterPanelShown = false },
            true,
            SheetSize.Large,
            shape = SheetShapes.fullScreen,
        ) {
            FilterPanel(
                onSelect = { selection ->
                    selectedItem = selection
                    isFilterPanelShown = false
                },
            )
        }
    }

    // The favorites list; a chosen favorite closes it and the sky map turns to its object (one whose
    // object is no longer found is taken off the favorites).
    if (isFavoritesShown) {
        // Injected inside the branch, so these are only looked up while favorites are shown.
        val catalogStore = koinInject<CatalogStore>()
        val sceneCoordinator = koinInject<SceneCoordinator>()
        val favoritesStore = koinInject<FavoritesStore>()
        AppSheet(
            { isFavoritesShown = false },
            true,
            SheetSize.Large,
            shape = SheetShapes.fullScreen,
        ) {
            UniFavoritesListScreen(
                onBack = { isFavoritesShown = false },
                onItemClick = { favorite ->
                    isFavoritesShown = false
                    eventScope.launch {
                        // The sheet is already closed when resolution starts; a null result leads
                        // to no navigation.
                        catalogStore.resolveCatalogItem(favorite, { it?.let { HomeScreen.navigateTo(catalogStore, eventScope, sceneCoordinator, it) } }, favoritesStore)
                    }
                },
            )
        }
    }

    if (isCatalogShown) {
        // Show in sky from an entry's details (CatalogItemActionCallback) hands home a
        // ShowInQuaratorEvent: the catalog closes and the sky map turns to the object.
        val catalogAction by PresentationCoordinator.mutableCatalogAction.collectAsState()
        val catalogStore = koinInject<CatalogStore>()
        val sceneCoordinator = koinInject<SceneCoordinator>()
        // Events other than ShowInQuaratorEvent are ignored. The action is cleared first so the
        // same event cannot be handled twice, and the favorites dismissal flag is reset. Because
        // the effect lives inside this branch, actions that arrive while the catalog is closed are
        // not handled here.
        LaunchedEffect(catalogAction) {
            val event = catalogAction as? ShowInQuaratorEvent ?: return@LaunchedEffect
            PresentationCoordinator.mutableCatalogAction.value = null
            PresentationCoordinator.mutableDismissFavorites.value = false
            isCatalogShown = false
            HomeScreen.navigateTo(catalogStore, eventScope, sceneCoordinator, event.item)
        }
        AppSheet(
            { isCatalogShown = false },
            true,
            SheetSize.Large,
            shape = SheetShapes.fullScreen,
        ) {
            UniCatalogScreen(HomeRoute.INSTANCE, onBack = { isCatalogShown = false })
        }
    }

    selectedItem?.let { selection ->
        AppSheet(
            { selectedItem = null },
            true,
            SheetSize.Large,
            shape = SheetShapes.fullScreen,
        ) {
            // Close drops the selection. Back drops it too and reopens the filter panel, going
            // back one step.
            FilterResults(
                selection,
                onClose = { selectedItem = null },
                onBack = {
                    selectedItem = null
                    isFilterPanelShown = true
                },
            )
        }
    }

    val navigationEvent = presentationCoordinator.navigationEvent.collectAsState().value
    // Also runs on first composition; after that, each distinct navigation value closes the shared
    // search sheet.
    LaunchedEffect(navigationEvent) {
        isSharedSearchActive.value = false
    }
    // Also runs on first composition, so the caller's quarator flag is first set to false.
    // After that it is overwritten on every change of the shared search flag, including after a
    // tap on the search field set it.
    LaunchedEffect(isSharedSearchActive.value) {
        isQuaratorSearchActiveState.value = isSharedSearchActive.value
    }

    val isReviewPending = reviewPromptViewModel.isPending.collectAsState()
    val settingsState by reviewPromptViewModel.request.collectAsState()
    // Only sets the flag to true; when pending or the request goes away later, the sheet stays
    // until it is dismissed or closed.
    LaunchedEffect(isReviewPending.value, settingsState) {
        if (isReviewPending.value && settingsState != null) isReviewDialogShown = true
    }
    if (isReviewDialogShown) {
        // Dismissing the sheet calls dismiss directly, while the content's close callback calls it
        // in eventScope; both clear the local flag.
        AppSheet(
            {
                reviewPromptViewModel.dismiss()
                isReviewDialogShown = false
            },
            shape = SheetShapes.dialog,
        ) {
            ReviewPromptContent(
                reviewPromptViewModel,
                onClose = {
                    eventScope.launch { reviewPromptViewModel.dismiss() }
                    isReviewDialogShown = false
                },
            )
        }
    }

    val searchState by searchPromptViewModel.request.collectAsState()
    // Same pattern as the review prompt: a non-null request opens the sheet, and only dismissal or
    // close hides it.
    LaunchedEffect(searchState) {
        if (searchState != null) isSearchDialogShown = true
    }
    if (isSearchDialogShown) {
        AppSheet(
            {
                searchPromptViewModel.dismiss()
                isSearchDialogShown = false
            },
            shape = SheetShapes.dialog,
        ) {
            SearchPromptContent(
                searchPromptViewModel,
                onClose = {
                    eventScope.launch { searchPromptViewModel.dismiss() }
                    isSearchDialogShown = false
                },
            )
        }
    }

    val catalogState by planetPromptViewModel.catalogState.collectAsState()
    val navTarget by presentedSheetFlow.collectAsState()
    // Passes the catalog state and the currently presented sheet to the view model on every
    // change; the view model's events stream decides when the planet prompt opens.
    LaunchedEffect(catalogState, navTarget) {
        planetPromptViewModel.update(catalogState, navTarget)
    }
    val planetPromptEvent = planetPromptViewModel.events.collectAsState().value
    LaunchedEffect(planetPromptEvent) {
        if (planetPromptEvent != null) isPlanetDialogShown = true
    }
    // Shown once a non-null event arrives; like the other prompts, only dismiss or close clears
    // the flag.
    if (isPlanetDialogShown) {
        AppSheet(
            {
                planetPromptViewModel.dismiss()
                isPlanetDialogShown = false
            },
            shape = SheetShapes.dialog,
        ) {
            PlanetPromptContent(
                planetPromptViewModel,
                onClose = {
                    eventScope.launch { planetPromptViewModel.dismiss() }
                    isPlanetDialogShown = false
                },
            )
        }
    }

    // Back press and outside taps are turned off, so the dialog closes only through
    // NoticeDialogContent's onDismiss.
    if (isNoticeDialogVisible.value && presentedSheet.value == null) {
        Dialog(
            onDismissRequest = { noticeViewModel.dismissDialog() },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
        ) {
            NoticeDialogContent(noticeDialogContent.value, onDismiss = { noticeViewModel.dismissDialog() })
        }
    }

    val isLoading by noticeViewModel.isSheetVisible.collectAsState()
    val overlays by presentationCoordinator.presentations.collectAsState()
    val hasFullScreenCover = overlays.any { it.style == PresentationStyle.FullScreenCover }
    // Requires a visible notice sheet, no coordinator sheet, no notice dialog, and no
    // FullScreenCover presentation. The sheet state is remembered only while all four hold, and it
    // skips the half-open stage.
    if (isLoading && presentedSheet.value == null && !isNoticeDialogVisible.value && !hasFullScreenCover) {
        val noticeSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        AppModalBottomSheet(
            noticeSheetState,
            { noticeViewModel.dismissSheet() },
            shape = SheetShapes.bottom,
        ) {
            NoticeSheetContent()
        }
    }
}

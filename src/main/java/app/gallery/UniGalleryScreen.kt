/*
 * Renders the photo gallery screen: a top bar with a counted title, a body chosen by the store's
 * mode, a floating search or selection bar at the bottom, and a detail view for a tapped picture.
 * Pictures flow from GalleryDataStore through GallerySearchStore's filter and query into day
 * sections, which both the title count and the grid of rows of three read. A tap either toggles a
 * selection in SearchUiState or stores an id that opens UniGalleryDetailScreen as a dialog or a
 * sheet, depending on the screen size class. Permission requests go through an activity-result
 * launcher whose result is handed back to the store.
 */
package app.gallery

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.analytics.TrackScreen as ScreenAnalyticsEffect
import app.database.GalleryDataStore
import app.database.GallerySearchStore
import app.database.SearchUiState
import app.discovery.AnalyticsScreen
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.onboarding2.SizeClass as ScreenSizeClass
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.theme.TextRole as AppTextStyle
import app.theme.UniTypography as AppTypography
import app.tour2.ContextualArticleStore
import compose.LocalDefault as LocalScreenLayout
import gallery.ui.components.GalleryEmptyView
import gallery.ui.components.GalleryFilterEmptyView
import gallery.ui.components.GalleryGridView
import gallery.ui.components.GalleryNoPermissionView
import gallery.ui.components.GalleryPermissionState
import org.koin.compose.koinInject
import ui.components.DefaultStyle
import ui.components.StatusBarSpacer
import ui.components.UniAdaptiveSheet

// Bottom space that keeps the grid clear of the floating search bar.
private val ScreenContentPadding = 52.dp + 16.dp + 16.dp

/**
 * Pill-shaped search field over a transparent-to-black gradient, with a Cancel button that appears
 * only while the field has focus. The query is not held here: every edit, clear or cancel goes
 * through onQueryChange, so the caller owns the text.
 */
@Composable
fun GallerySearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One height drives both the field size and its corner radius (half of 52dp), which is what
    // makes the ends fully round.
    val fieldHeight = 52.dp
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Tracks focus so the Cancel button can slide in and out with it; starts false, so the button
    // is hidden until the user taps the field.
    var isFocused by remember { mutableStateOf(false) }

    // The gradient runs from fully transparent at the top to opaque black at the bottom, so grid
    // content fades out behind the bar instead of ending in a hard edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(alpha = 0f),
                        Color.Black.copy(alpha = 1f)
                    )
                )
            )
    ) {
        // navigationBarsPadding keeps the field above the system navigation bar, on top of the
        // fixed 16dp bottom margin.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
                .navigationBarsPadding(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The onSearch action hides the keyboard and clears focus; clearing focus fires
            // onFocusChanged, which sets isFocused to false and so also hides the Cancel button.
            TextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .weight(1f)
                    .height(fieldHeight)
                    .onFocusChanged { isFocused = it.isFocused },
                textStyle = AppTypography.style(AppTextStyle.BodyPrimary).copy(color = Color.White),
                placeholder = { GallerySearchPlaceholder() },
                leadingIcon = { GallerySearchIcon() },
                trailingIcon = {
                    GallerySearchClearIcon(
                        query = query,
                        onQueryChange = onQueryChange
                    )
                },
                keyboardOptions = KeyboardOptions(
                    autoCorrectEnabled = false,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                ),
                singleLine = true,
                shape = RoundedCornerShape(fieldHeight / 2),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(0xFF1A1A1A),
                    unfocusedContainerColor = Color(0xFF1A1A1A),
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            // The Cancel button gets the same height as the field so the row stays aligned while
            // it animates in.
            AnimatedVisibility(visible = isFocused) {
                GallerySearchCancelButton(
                    height = fieldHeight,
                    onQueryChange = onQueryChange,
                    keyboardController = keyboardController,
                    focusManager = focusManager
                )
            }
        }
    }
}

/**
 * Root gallery screen; onClose is forwarded only to the navigation icon. The screen's state comes
 * from injected stores, apart from the open detail id and the menu flag, which are local.
 */
@Composable
fun UniGalleryScreen(onClose: () -> Unit) {
    // Logs on every recomposition, so this line runs as often as the screen redraws.
    AppLogger.logDebugCF("UniGalleryScreen: recomposition", LogCategory.AppComposeRender)

    val context = LocalContext.current
    // Walks the ContextWrapper chain until it reaches an Activity. If the chain ends without one,
    // the result is null; the selection bar receives that nullable value. It is recomputed only
    // when the context changes.
    val activity = remember(context) {
        var current: Context = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        current as? Activity
    }
    val store = koinInject<GalleryDataStore>()
    val searchStore = koinInject<GallerySearchStore>()
    val uiState = koinInject<SearchUiState>()
    val userSettings = koinInject<UserPreferencesStore>()
    val articleStore = koinInject<ContextualArticleStore>()

    // The permission result, granted or not, goes straight to the store together with the article
    // store. This screen does not switch mode itself; the mode flow decides what shows next.
    val pickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted -> store.refreshPictures(granted, articleStore) }
    )

    val mode by store.mode.collectAsState()
    store.loadState.collectAsState()
    val picturesFlow by store.picturesFlow.collectAsState()
    val bookmarkedIdsRaw by store.bookmarkedIds.collectAsState()
    val allowImmersive by userSettings.cosmicCard.collectAsState()
    // Bookmarked ids are passed to the grid only when the cosmicCard setting is exactly true; a
    // false or null setting both yield an empty set.
    val bookmarkedIds = if (allowImmersive == true) bookmarkedIdsRaw else emptySet()
    val filter by searchStore.selected.collectAsState()
    val query by searchStore.query.collectAsState()
    // Selection mode and the selected ids both come from uiState, so the grid, the top bar and the
    // bottom bars all read the same selection.
    val isSelectionMode by uiState.loading.collectAsState()
    val selectedPictures by uiState.result.collectAsState()

    val isSearchActive = query.isNotEmpty()
    // The derived state is rebuilt whenever the picture list, the filter or the query changes,
    // because all three are keys. The same filtered list feeds the grid sections, the selection
    // bar and the detail screen.
    val filteredPictures by remember(picturesFlow, filter, query) {
        derivedStateOf { searchStore.filterSections(picturesFlow) }
    }
    // Sections are lists of pictures, one list per day. The title count and the grid rows are both
    // built from them.
    val sections by remember(filteredPictures) {
        derivedStateOf { filteredPictures.groupByDay() }
    }
    // Counts the pictures across all sections, e.g. days of 4 and 2 pictures give 6.
    val visibleCount = remember(sections) { sections.sumOf { it.size } }

    var detailsIdToShow by remember { mutableStateOf<Long?>(null) }
    var showMenu by remember { mutableStateOf(false) }

    // attachManager runs before loadStart in the same coroutine. The Unit key means this runs once
    // each time the screen enters composition, not on recomposition.
    LaunchedEffect(key1 = Unit) {
        store.attachManager()
        store.loadStart(searchStore)
    }

    // Article preloading sits in its own effect, so it does not wait for the gallery load above.
    LaunchedEffect(key1 = Unit) {
        articleStore.preloadArticles()
    }

    // Only Normal and Selection show the grid; this flag also gates the top-bar actions and the
    // search bar.
    val showsGrid = mode == GalleryMode.Normal || mode == GalleryMode.Selection

    ScreenAnalyticsEffect(AnalyticsScreen.Gallery)

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.Background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StatusBarSpacer()

            // The count is capped for display: 42 pictures give "title (42)", 1200 give "title
            // (+999)", and 0 gives the bare title.
            val headlineText = if (visibleCount > 0) {
                val countText = if (visibleCount > 999) "+999" else "$visibleCount"
                stringResource(R.string.unified_search_screen_title) + " (" + countText + ")"
            } else {
                stringResource(R.string.unified_search_screen_title)
            }

            GalleryTopBar(
                headlineText = headlineText,
                navigationIcon = {
                    GalleryNavigationIcon(
                        isSelectionMode = isSelectionMode,
                        uiState = uiState,
                        onClose = onClose
                    )
                },
                actions = if (showsGrid) {
                    {
                        GalleryTopBarActions(
                            isSelectionMode = isSelectionMode,
                            uiState = uiState,
                            showMenu = showMenu,
                            onShowMenuChange = { showMenu = it },
                            filter = filter,
                            searchStore = searchStore,
                            context = context
                        )
                    }
                } else {
                    null
                }
            )

            // The body is chosen by mode alone; the top bar above it is shown in every mode.
            when (mode) {
                GalleryMode.Loading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(32.dp),
                            color = AppColors.Accent
                        )
                    }
                }
                GalleryMode.Empty -> {
                    GalleryEmptyView()
                }
                GalleryMode.Normal, GalleryMode.Selection -> {
                    // The filter-empty view appears only when nothing matches and a query or
                    // filter is active. With no query, no filter and no sections, the grid is
                    // still shown, just with no rows.
                    if (sections.isEmpty() && (isSearchActive || filter != null)) {
                        GalleryFilterEmptyView(isSearchActive, filter)
                    } else {
                        // Each day is cut into rows of three without mixing days: a day of 7
                        // pictures becomes rows of 3, 3 and 1. Inside this branch showsGrid is
                        // always true, so bottomSpacing is the 84dp padding passed as its float
                        // value.
                        GalleryGridView(
                            sections = sections.flatMap { it.chunked(3) },
                            dataStore = store,
                            onImageTap = { picture ->
                                val id = picture.id
                                if (isSelectionMode) {
                                    // In selection mode a tap only toggles the id and never opens
                                    // the detail view.
                                    uiState.toggleSelection(id)
                                } else {
                                    // Setting this id is what opens the detail view below;
                                    // clearing it to null closes it.
                                    detailsIdToShow = id
                                }
                            },
                            modifier = Modifier,
                            selectionEnabled = isSelectionMode,
                            selectedIds = selectedPictures,
                            expandedIds = bookmarkedIds,
                            bottomSpacing = (if (showsGrid) ScreenContentPadding else 0.dp).value
                        )
                    }
                }
                // NotAsked asks for the permission through the launcher, whose callback refreshes
                // the store.
                GalleryMode.NotAsked -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        GalleryNoPermissionView(
                            state = GalleryPermissionState.DENIED,
                            onAction = {
                                pickerLauncher.launch(store.requiredPermission)
                            },
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
                // Denied does not ask again; its action opens the app's system settings instead.
                GalleryMode.Denied -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        GalleryNoPermissionView(
                            state = GalleryPermissionState.PERMANENTLY_DENIED,
                            onAction = { openAppSettings(context) },
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            }
        }

        // The search bar slides up from below by its own full height. It is hidden in selection
        // mode, where the selection bar takes the same bottom slot.
        AnimatedVisibility(
            visible = showsGrid && !isSelectionMode,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {
            GallerySearchBar(
                query = query,
                onQueryChange = { searchStore.onQueryChange(it) }
            )
        }

        // This visibility is the exact opposite of the search bar's in the grid modes, so the two
        // bottom bars are never shown together.
        AnimatedVisibility(
            visible = isSelectionMode,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
        ) {
            // Gets the filtered list and the selected ids, so it works on what is currently
            // visible.
            GallerySelectionBar(
                activity = activity,
                uiState = uiState,
                pictures = filteredPictures,
                selectedIds = selectedPictures
            )
        }
    }

    // The detail view is hidden during selection mode, but detailsIdToShow is not cleared. An id
    // set before selection began therefore reopens its detail view when selection mode ends.
    if (!isSelectionMode) {
        val isCompact = LocalScreenLayout.current.sizeClass == ScreenSizeClass.Compact
        // Copies the delegated state into a local so the null check smart-casts it to Long.
        val localDetailsId = detailsIdToShow
        if (localDetailsId != null) {
            // On compact screens the detail view is a full-screen dialog that draws behind the
            // system bars; on larger screens it is a sheet that opens fully expanded. Either
            // dismiss path clears the id.
            if (isCompact) {
                Dialog(
                    onDismissRequest = { detailsIdToShow = null },
                    properties = DialogProperties(
                        usePlatformDefaultWidth = false,
                        decorFitsSystemWindows = false
                    )
                ) {
                    UniGalleryDetailScreen(
                        pictureId = localDetailsId,
                        pictures = filteredPictures,
                        onDismiss = { detailsIdToShow = null }
                    )
                }
            } else {
                // Same detail content as the dialog branch, inside the adaptive sheet with the
                // screen's background color.
                UniAdaptiveSheet(
                    onDismissRequest = { detailsIdToShow = null },
                    skipPartiallyExpanded = true,
                    style = DefaultStyle,
                    containerColor = AppColors.Background
                ) {
                    UniGalleryDetailScreen(
                        pictureId = localDetailsId,
                        pictures = filteredPictures,
                        onDismiss = { detailsIdToShow = null }
                    )
                }
            }
        }
    }
}

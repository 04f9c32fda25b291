/*
 * Shows the user's favorites as a searchable, filterable, sortable list built with Jetpack
 * Compose. UniFavoritesListScreen collects the items from an injected FavoritesStore and keeps the
 * query, filter, sort, dialog and menu flags as local state. From these it derives a filtered list
 * and shows one of three views: the empty view, the no-results view or a LazyColumn of
 * FavoriteRow. FavoritesSearchBar and FilterSortDropdownMenu own none of that state and only
 * report changes back through callbacks. Favorites are removed with favoritesStore.removeFavorite
 * in coroutines, either one row at a time from its switch or all at once after the clear dialog is
 * confirmed.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.border.rememberScrollHandoff
import app.theme.AppColors
import app.theme.AppIcons
import app.theme.UniTypography
import app.theme.TextRole
import favoritemodel.FavoriteItem
import favoritemodel.FavoriteItemType
import app.uni.models.HomeSheetKind
import app.catalog.CatalogStore
import app.favorites.FavoritesStore
import app.utils.RangeUtils
import kotlinx.coroutines.launch
import menu.MenuComponents
import menu.MenuItem
import menu.MenuSectionHeader
import menu.RadioButtonIndicator
import org.koin.compose.koinInject
import ui.components.AvatarPicture
import ui.components.favoriteSwitch
import ui.components.UniTopBar
import ui.components.SheetDragIndicator
import ui.components.showEmptyView
import ui.components.topBarIconButton

// Room for the search bar overlaid at the bottom of the list
val listBottomPadding: Dp = 16.dp + 16.dp + 52.dp

/**
 * Placeholder shown only when the store holds no favorites at all, centred in whatever space the
 * screen's column leaves below the top bar.
 */
@Composable
fun EmptyStateView() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        showEmptyView(
            title = stringResource(R.string.fav_list_empty_title),
            description = stringResource(R.string.fav_list_empty_subtitle),
            icon = R.drawable.ic_cd_cosmic_body_24,
            modifier = Modifier.padding(horizontal = 16.dp),
            highlighted = false
        )
    }
}

/**
 * Draws one favorite as a tappable row with avatar, name, category and creation date, plus a
 * switch that reports toggles to the caller without changing anything itself.
 */
@Composable
fun FavoriteRow(
    item: FavoriteItem,
    onClick: () -> Unit,
    onFavoriteToggle: () -> Unit
) {
    val context = LocalContext.current
    // Looks up the drawable id by name at runtime. getIdentifier returns 0 when no drawable has
    // that name, and takeIf turns 0 into null, so an empty name and an unknown name both reach
    // AvatarPicture as null.
    val iconRes = if (item.imageName.isNotEmpty()) {
        context.resources.getIdentifier(
            item.imageName, "drawable", context.packageName
        ).takeIf { it != 0 }
    } else null

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarPicture(Modifier, null, iconRes, 41.dp, 6.dp)
        // weight(1f) gives the text column only the width left after the avatar, date and switch,
        // so long names and categories are cut with an ellipsis instead of pushing the date and
        // switch off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.name,
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = item.getCategoryLabel(context),
                color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // createdAt is converted to Long and handed to java.util.Date, which reads it as
        // milliseconds since the epoch, then formatted in the device locale's short date style. A
        // new DateFormat is built on every recomposition of the row.
        Text(
            text = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT)
                .format(java.util.Date(item.createdAt.toLong())),
            color = AppColors.textTertiary,
            style = UniTypography.textStyle(TextRole.BodyCaption).copy(fontSize = 12.sp)
        )
        // isFavorite is fixed to true because every row comes from the favorites list. The item's own
        // state is never read back here.
        favoriteSwitch(
            isFavorite = true,
            size = 24.dp,
            onTap = onFavoriteToggle
        )
    }
}

/**
 * The caller owns the query text, and every keystroke goes straight to onQueryChange. The only
 * local state is whether the field has focus, which decides whether the side cancel button shows.
 */
@Composable
fun FavoritesSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    var isFocused by remember { mutableStateOf(false) }

    // The vertical gradient runs from transparent to black, so list rows scrolling under the
    // overlaid bar fade out instead of ending at a hard edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        Color.Black
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // navigationBarsPadding lifts the field above the system navigation bar. listBottomPadding
        // reserves 16 + 16 + 52 dp for the list, which covers this 16 dp bottom padding and the 52
        // dp field height plus 16 dp more, but it does not include the navigation-bar inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
                .navigationBarsPadding(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // A height of 52 dp with a 26 dp corner radius (half the height) gives a pill shape.
            // The IME Search action only hides the keyboard and clears focus, because filtering
            // already runs live on each onValueChange.
            TextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp)
                    .onFocusChanged { isFocused = it.isFocused },
                placeholder = {
                    Text(text = stringResource(R.string.fav_list_search_placeholder))
                },
                leadingIcon = {
                    Icon(painter = painterResource(R.drawable.ic_search), contentDescription = null)
                },
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        // The in-field clear icon empties the query but leaves focus and the
                        // keyboard as they are. It is shown only while the query has text.
                        IconButton(onClick = { onQueryChange("") }) {
                            Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null)
                        }
                    }
                },
                textStyle = UniTypography.textStyle(TextRole.BodyPrimary).copy(
                    color = androidx.compose.ui.graphics.Color.White
                ),
                singleLine = true,
                shape = androidx.compose.foundation.shape.RoundedCornerShape(26.dp),
                colors = androidx.compose.material3.TextFieldDefaults.colors(
                    focusedContainerColor = Color(0xFF1A1A1A),
                    unfocusedContainerColor = Color(0xFF1A1A1A),
                    cursorColor = Color.White,
                    focusedIndicatorColor = androidx.compose.ui.graphics.Color.Transparent,
                    unfocusedIndicatorColor = androidx.compose.ui.graphics.Color.Transparent
                ),
                keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                    autoCorrectEnabled = false,
                    imeAction = androidx.compose.ui.text.input.ImeAction.Search
                ),
                keyboardActions = androidx.compose.foundation.text.KeyboardActions(
                    onSearch = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                )
            )
            // Shown only while the field is focused. Unlike the trailing icon, it clears the
            // query, hides the keyboard and clears focus. Clearing focus fires onFocusChanged with
            // false, which hides this button again.
            AnimatedVisibility(visible = isFocused) {
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .clickable {
                            onQueryChange("")
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Puts two independent radio groups, filter and sort, in one dropdown. The checked item is found
 * by comparing with the filter and sort values passed in, so the menu keeps no state of its own.
 * The selection callbacks here do not call onDismiss themselves.
 */
@Composable
fun FilterSortDropdownMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    filter: FavoriteFilter,
    onFilterSelected: (FavoriteFilter) -> Unit,
    sort: SortOrder,
    onSortSelected: (SortOrder) -> Unit
) {
    val context = LocalContext.current
    MenuComponents.AppDropdownMenu(expanded, onDismiss, null, 0) {
        // The section headers split the menu's rows into the filter group and, from the second
        // header on, the sort group.
        MenuSectionHeader(name = context.getString(R.string.fav_list_filter_label))
        MenuItem(name = context.getString(R.string.fav_list_filter_all), iconRes = 0, onClick = { onFilterSelected(FavoriteFilter.All) }, suffix = { RadioButtonIndicator(selected = filter == FavoriteFilter.All, iconRes = 0) })
        MenuItem(name = context.getString(R.string.fav_list_filter_celestial), iconRes = 0, onClick = { onFilterSelected(FavoriteFilter.Celestial) }, suffix = { RadioButtonIndicator(selected = filter == FavoriteFilter.Celestial, iconRes = 0) })
        MenuItem(name = context.getString(R.string.fav_list_filter_terrestrial), iconRes = 0, onClick = { onFilterSelected(FavoriteFilter.Terrestrial) }, suffix = { RadioButtonIndicator(selected = filter == FavoriteFilter.Terrestrial, iconRes = 0) })
        MenuSectionHeader(name = context.getString(R.string.fav_list_sort_label))
        MenuItem(name = context.getString(R.string.fav_list_sort_newest), iconRes = 0, onClick = { onSortSelected(SortOrder.DateNewest) }, suffix = { RadioButtonIndicator(selected = sort == SortOrder.DateNewest, iconRes = 0) })
        MenuItem(name = context.getString(R.string.fav_list_sort_oldest), iconRes = 0, onClick = { onSortSelected(SortOrder.DateOldest) }, suffix = { RadioButtonIndicator(selected = sort == SortOrder.DateOldest, iconRes = 0) })
        MenuItem(name = context.getString(R.string.fav_list_sort_name), iconRes = 0, onClick = { onSortSelected(SortOrder.Name) }, suffix = { RadioButtonIndicator(selected = sort == SortOrder.Name, iconRes = 0) })
    }
}

/**
 * Shown when the store has favorites but the current type filter and query together leave none, as
 * opposed to EmptyStateView, which means the store itself is empty.
 */
@Composable
fun NoSearchResultsView() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        showEmptyView(
            title = stringResource(R.string.fav_list_no_results_title),
            description = stringResource(R.string.fav_list_no_results_subtitle),
            icon = R.drawable.ic_hit_target,
            modifier = Modifier.padding(horizontal = 16.dp),
            highlighted = false
        )
    }
}

/**
 * Passing null for onBack leaves out both the sheet drag indicator and the back arrow. Any
 * non-null callback shows both and is wired to the arrow.
 */
@Composable
fun UniFavoritesListScreen(
    onBack: (() -> Unit)?, // Optional
    onItemClick: (FavoriteItem) -> Unit
) {
    // The FavoritesStore is resolved from Koin and supplies both the observed items and
    // removeFavorite. The CatalogStore is injected too, but nothing in this function reads it.
    val favoritesStore: FavoritesStore = koinInject()
    val catalogStore: CatalogStore = koinInject()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // items is read as Compose state, so any change in the store's items recomposes the screen
    // and, through the remember keys below, recomputes the filtered list.
    val items by favoritesStore.items.collectAsState()
    // These flags are held with plain remember, so query, filter, sort and the dialog and menu
    // flags reset whenever this screen leaves the composition.
    var query by remember { mutableStateOf("") }
    var filter by remember { mutableStateOf(FavoriteFilter.All) }
    var sort by remember { mutableStateOf(SortOrder.DateNewest) }
    var showDialog by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }

    // Recomputed only when items, filter, sort or query changes. The order is type filter, then
    // text search, then sort. For example, with filter Celestial and query "Mar", terrestrial
    // items are dropped first, then a celestial item named "Mars" is kept because "mars" contains
    // "mar", and the survivors are sorted. context is not a key, so category labels are read again
    // only on one of those changes.
    val filtered = remember(items, filter, sort, query) {
        items
            .let {
                when (filter) {
                    FavoriteFilter.All -> it
                    FavoriteFilter.Celestial -> it.filter { i -> i.type == FavoriteItemType.Celestial }
                    FavoriteFilter.Terrestrial -> it.filter { i -> i.type == FavoriteItemType.Terrestrial }
                }
            }
            .let { list ->
                if (query.isEmpty()) list else {
                    // Both the query and the fields are lowercased with Kotlin's
                    // locale-independent lowercase(), so the match is case-insensitive. It keeps
                    // an item whose name or localized category label contains the query anywhere.
                    val q = query.lowercase()
                    list.filter { i ->
                        i.name.lowercase().contains(q) ||
                                i.getCategoryLabel(context).lowercase()
                                    .contains(q)
                    }
                }
            }
            .let {
                // Sorting comes last, so the comparator from SortComparator orders only the items
                // that passed both filters.
                when (sort) {
                    SortOrder.DateNewest -> it.sortedWith(SortComparator.DATE_NEW)
                    SortOrder.DateOldest -> it.sortedWith(SortComparator.DATE_OLD)
                    SortOrder.Name -> it.sortedWith(SortComparator.NAME)
                }
            }
    }

    RangeUtils.TrackActiveScreen(HomeSheetKind.Favorites)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Whether this is shown as a sheet or as a plain screen is signalled only by whether
            // onBack is null.
            if (onBack != null) {
                SheetDragIndicator()
            }
            UniTopBar(
                title = stringResource(R.string.fav_list_title),
                navigationIcon = if (onBack != null) {
                    { topBarIconButton(onClick = onBack, imageVector = AppIcons.Back, contentDescription = stringResource(R.string.cd_back_arrow)) }
                } else null,
                actions = {
                    if (items.isNotEmpty()) {
                        // The clear-all action depends on the store being non-empty, not on the
                        // filtered list, and the dialog it opens removes every favorite, including
                        // ones hidden by the current filter or query.
                        topBarIconButton(onClick = { showDialog = true }, imageVector = AppIcons.Delete, contentDescription = null)
                    }
                    Box {
                        topBarIconButton(onClick = { menuOpen = true }, imageVector = AppIcons.Filter, contentDescription = null)
                        FilterSortDropdownMenu(expanded = menuOpen, onDismiss = { menuOpen = false }, filter = filter, onFilterSelected = { filter = it }, sort = sort, onSortSelected = { sort = it })
                    }
                }
            )

            // An empty store is checked before an empty filtered list, so an empty store always
            // shows EmptyStateView even when a query is typed.
            if (items.isEmpty()) {
                EmptyStateView()
            } else if (filtered.isEmpty()) {
                NoSearchResultsView()
            } else {
                // The list state is remembered inside this branch only. When the list switches to
                // one of the empty views and back, it starts from the top again. The same state
                // drives the nested scroll handoff and the LazyColumn.
                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier
                        .nestedScroll(rememberScrollHandoff(listState))
                        .fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        end = 16.dp,
                        top = 8.dp,
                        bottom = listBottomPadding
                    ),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // The switch launches removeFavorite for this row's id. The row disappears
                    // only when the store publishes the updated items and the filtered list is
                    // recomputed.
                    items(filtered) { item ->
                        FavoriteRow(item = item, onClick = { onItemClick(item) }, onFavoriteToggle = { scope.launch { favoritesStore.removeFavorite(item.id) } })
                    }
                }
            }
        }

        // The search bar stays visible whenever the store has items, even when nothing matches, so
        // the query can still be edited from the no-results view. It slides in and out by its own
        // full height while fading.
        androidx.compose.animation.AnimatedVisibility(
            visible = items.isNotEmpty(),
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = androidx.compose.animation.slideInVertically(initialOffsetY = { it }) + androidx.compose.animation.fadeIn(),
            exit = androidx.compose.animation.slideOutVertically(targetOffsetY = { it }) + androidx.compose.animation.fadeOut()
        ) {
            FavoritesSearchBar(query = query, onQueryChange = { query = it })
        }
    }

    // The dialog is placed after the Box rather than inside it and is driven only by showDialog.
    if (showDialog) {
        // Confirming captures the items visible at the moment of the click and removes them one
        // after another in a single coroutine. The dialog closes at once, without waiting for the
        // removals to finish.
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { items.forEach { favoritesStore.removeFavorite(it.id) } }
                    showDialog = false
                }) {
                    Text(stringResource(R.string.fav_list_clear_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) {
                    Text(stringResource(R.string.fav_list_clear_cancel))
                }
            },
            title = { Text(stringResource(R.string.fav_list_clear_title)) },
            text = { Text(stringResource(R.string.fav_list_clear_message)) },
            containerColor = AppColors.surface
        )
    }
}

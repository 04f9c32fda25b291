/*
 * Renders a bottom sheet that lists sky objects, either the stops of a loaded tour or the objects
 * saved for later. WatchLaterSheet reads both lists from injected holders and refreshes them once
 * on entry. It then shows one of three bodies: the tour list, an empty-state message, or the
 * saved-objects list. Every entry passes through WatchLaterRow, which turns a SkyObject into
 * strings, an icon, a card id and instrument flags, and then through WatchLaterRowContent, which
 * draws it. Tapping a visible row observes the object and closes the sheet; tapping an invisible
 * one opens a dialog kept in the sheet's own state.
 */
package app.compose.lambda

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.R
import app.catalog.components.CellCatalogList
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.coroutine.WatchLaterStore
import app.data.geo.InstrumentType
import app.maps.util.MapUtils
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.tour2.TourListViewModel
import app.ui.border.rememberScrollHandoff
import org.koin.compose.koinInject
import ui.components.AlertSeverity
import ui.components.glowColor
import ui.components.topBar

/**
 * Pill-shaped tag placed beside a row whose object is not visible, with the icon and text in the
 * primary text colour over a translucent warning glow.
 */
@Composable
fun NotVisibleBadge() {
    Row(
        modifier = Modifier
            .background(
                AlertSeverity.Warning.glowColor().copy(alpha = 0.8f),
                CircleShape
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description; the text next to it carries the meaning.
        Icon(painterResource(R.drawable.icon_16_alert_triangle), null,
            Modifier.size(10.dp), tint = AppColors.textPrimary)
        Text(stringResource(R.string.not_visible), color = AppColors.textPrimary, maxLines = 1, style = AppTypography.textStyle(TextRole.TagOverline))
    }
}

/**
 * Shows the tour's objects in a scrolling list with a cancel footer drawn over its bottom edge.
 * The footer's measured height is fed back as the list's bottom padding, so the last row can
 * scroll clear of it. The footer is also shifted up by any part of this box that lies below the
 * window.
 */
@Composable
fun TourList(
    items: List<SkyObject>,
    onInfoClick: (SkyObject) -> Unit,
    onObserve: (SkyObject) -> Unit,
    onDismiss: () -> Unit
) {
    // Window height in pixels, compared with the box's bottom edge in window coordinates to find
    // how much is off screen.
    val containerHeight = LocalWindowInfo.current.containerSize.height
    val view: View = LocalView.current
    // Navigation-bar bottom inset in pixels, read once per view and 0 when the root insets are not
    // yet available.
    val bottomNavPadding = remember(view) {
        ViewCompat.getRootWindowInsets(view)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom ?: 0
    }

    // Part of the sheet that reaches below the window; the footer is lifted by this amount
    val hiddenHeight = remember { mutableIntStateOf(0) }
    // Footer height in pixels, written by onSizeChanged and read as the list's bottom content
    // padding.
    val footerHeight = remember { mutableIntStateOf(0) }

    // Example: top at y=1200 px, height 1000 px and window height 2000 px give 1200+1000-2000=200,
    // so the footer is lifted 200 px; a box that is fully on screen gives a negative value, which
    // is clamped to 0.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coords ->
                hiddenHeight.intValue =
                    (coords.positionInWindow().y.toInt() + coords.size.height - containerHeight).coerceAtLeast(0)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The same list state goes to the LazyColumn and to rememberScrollHandoff, so both work
        // from one scroll position.
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .nestedScroll(rememberScrollHandoff(listState))
                .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                bottom = with(LocalDensity.current) { footerHeight.intValue.toDp() }
            )
        ) {
            // Each row gets its own closure that binds this item to onObserve; showButton keeps
            // its default of false, so tour rows have no details pill.
            items(items) { tour ->
                WatchLaterRow(
                    obj = tour,
                    onInfoClick = onInfoClick,
                    onObserve = { onObserve(tour) }
                )
            }
        }

        // Drawn after the list, so it sits on top of it. onSizeChanged comes before both paddings,
        // so the reported height includes the nav-bar inset and the 16 dp padding, and the list
        // pads by exactly what the footer covers.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offset { IntOffset(x = 0, y = -hiddenHeight.intValue) }
                .onSizeChanged { footerHeight.intValue = it.height }
                .background(AppColors.background)
                .padding(bottom = with(LocalDensity.current) { bottomNavPadding.toDp() })
                .padding(16.dp)
        ) {
            // The button only forwards onDismiss.
            ui.buttons.ButtonDefault(
                text = stringResource(R.string.cancel),
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Converts a SkyObject into the plain values that WatchLaterRowContent draws. Title, subtitle and
 * icon come from the object and MapUtils, and the time label comes from a celestial object's tag.
 * The binocular and telescope flags come from viewMode, and BOTH sets both flags.
 */
@Composable
fun WatchLaterRow(
    obj: SkyObject,
    onInfoClick: (SkyObject) -> Unit,
    showButton: Boolean = false,
    onObserve: () -> Unit
) {
    val context: Context = LocalContext.current

    val isVisible = obj.isVisible
    val rawName = obj.localizedName
    val cardType = MapUtils.resolveTitleString(obj, context)

    val isCelestial = obj is Celestial
    // A SkyObject is a Celestial or a Terrestrial; any other subtype throws.
    val timeLabel = when (obj) {
        is Celestial -> {
            val celestialObj = obj.obj
            // The tag is read as a duration in milliseconds and truncated to whole minutes.
            val totalMs = celestialObj.tag
            val totalMins = (totalMs / 60000).toInt()
            // Durations under one minute, zero or negative values, and Long.MAX_VALUE all show
            // N/A.
            if (totalMins <= 0 || totalMs == Long.MAX_VALUE) "N/A"
            else {
                // Example: 5,400,000 ms is 90 min, shown as 1h30m; 2,700,000 ms is 45 min, shown
                // as 45m. Minutes are zero-padded only when hours are shown.
                val h = totalMins / 60
                val m = totalMins % 60
                if (h > 0) String.format("%dh%02dm", h, m)
                else String.format("%dm", m)
            }
        }
        is Terrestrial -> "—"
        else -> throw NoWhenBranchMatchedException()
    }

    val typeIconRes = MapUtils.getIconResId(obj, context)

    // Only a celestial object gets a card id, built from its fentavelID widened to Long; every
    // other object passes null.
    val cardId = (obj as? Celestial)?.obj?.let { app2.CardId(it.fentavelID.toLong()) }

    WatchLaterRowContent(
        name = rawName,
        subtitle = cardType,
        time = timeLabel,
        iconRes = typeIconRes,
        cardId = cardId,
        visible = isVisible,
        isCelestial = isCelestial,
        binocular = obj.viewMode == InstrumentType.BINOCULAR || obj.viewMode == InstrumentType.BOTH,
        telescope = obj.viewMode == InstrumentType.TELESCOPE || obj.viewMode == InstrumentType.BOTH,
        showButton = showButton,
        // A visible object is observed right away, otherwise its details are shown
        onClick = { if (isVisible) onObserve() else onInfoClick(obj) }
    )
}

/**
 * Draws one row: the catalog cell takes the remaining width, followed by the not-visible badge and
 * the details pill when they apply.
 */
@Composable
fun WatchLaterRowContent(
    name: String,
    subtitle: String,
    time: String,
    iconRes: Int,
    cardId: app2.CardId?,
    visible: Boolean,
    isCelestial: Boolean,
    binocular: Boolean,
    telescope: Boolean,
    showButton: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.background(AppColors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // Alpha is set on the whole Row, so a row that is not visible is drawn at 60% opacity,
        // including its badge and pill.
        Row(
            modifier = Modifier
                .alpha(if (visible) 1f else 0.6f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Favourites are inert here: isFavorite is false and the toggle does nothing.
            // binocular goes to isDevices, telescope to isBestFor and isCelestial to isPortions.
            CellCatalogList(
                title = name,
                subtitle = subtitle,
                duration = time,
                index = iconRes,
                cardId = cardId,
                isFavorite = false,
                onFavoriteToggle = {},
                onTap = onClick,
                modifier = Modifier.weight(1f),
                isActive = visible,
                hasDuration = false,
                isDevices = binocular,
                isBestFor = telescope,
                isPortions = isCelestial
            )

            if (!visible) {
                NotVisibleBadge()
            }

            // The pill runs the same onClick as the cell, so both act alike; its background is
            // accent for a visible object and surface otherwise.
            if (showButton) {
                val showBadge = visible
                val bgColor = if (showBadge) AppColors.accent else AppColors.surface

                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .background(bgColor, CircleShape)
                        .clickable { onClick.invoke() }
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.view_details),
                        color = AppColors.textPrimary,
                        maxLines = 1,
                        style = AppTypography.textStyle(TextRole.ButtonSecondary)
                    )
                }
            }
        }
    }
}

/**
 * Top-level sheet that chooses between tour mode and saved-items mode from whether the tour list
 * is empty. That choice sets the title, subtitle, counter and body. Both list modes close the
 * sheet after an object is observed.
 */
@Composable
fun WatchLaterSheet(
    onDismiss: () -> Unit, onObserve: (SkyObject) -> Unit
) {

    val watchLaterStore: WatchLaterStore = koinInject()
    // Collected as state, so the sheet recomposes whenever the store emits a new list.
    val watchLaterCelestialObjects by watchLaterStore.itemsFlow.collectAsState()

    val context = LocalContext.current

    val tourViewModel: TourListViewModel = koinInject()
    // The tour list holds the tour's stops, whose objects are listed; it holds no title of the tour.
    val tourStops by tourViewModel.tours.collectAsState()
    // Each stop is unwrapped to its SkyObject, which is what the rows draw.
    val tours = tourStops.map { it.item }
    val tourTitle = ""
    // A non-empty tour takes precedence over the saved objects everywhere below.
    val isToursEmpty = tours.isEmpty()

    // Keyed on Unit, so the refresh runs once when the sheet enters composition and not on each
    // recomposition; tours are refreshed before the saved items.
    LaunchedEffect(Unit) {
        tourViewModel.refreshTours()
        watchLaterStore.refresh()
    }

    // Object whose dialog is open, or null when there is none; both the outside dismiss and the OK
    // button reset it to null.
    var selectedCelestialObject by remember { mutableStateOf<SkyObject?>(null) }
    selectedCelestialObject?.let { notice ->
        AlertDialog(
            onDismissRequest = { selectedCelestialObject = null },
            confirmButton = {
                TextButton(onClick = { selectedCelestialObject = null }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(notice.localizedName) },
            text = {
                Text(
                    ""
                )
            },
            containerColor = AppColors.surface
        )
    }
    // Passed to every row, so tapping an object that is not visible opens the dialog above.
    val onInfoClick: (SkyObject) -> Unit = { selectedCelestialObject = it }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Small rounded 36 by 4 dp bar centred at the top of the sheet.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .padding(top = 8.dp, bottom = 4.dp)
                .size(36.dp, 4.dp)
                .background(AppColors.outline.copy(alpha = 0.5f), RoundedCornerShape(2.dp))
        )

        val title = if (isToursEmpty) stringResource(R.string.watch_later_title) else tourTitle
        val subtitle = if (isToursEmpty) null else stringResource(R.string.skywalk)

        // Counter at the end of the top bar: the tour's size in tour mode, the saved count when
        // there are saved objects, and nothing when both lists are empty. The saved count collects
        // the store's flow inside its own composable lambda.
        val trailing: (@Composable () -> Unit)? = if (!isToursEmpty) {
            { Text(text = tours.size.toString(), color = AppColors.textSecondary) }
        } else if (watchLaterCelestialObjects.isNotEmpty()) {
            {
                val saved by watchLaterStore.itemsFlow.collectAsState()
                Text(text = saved.size.toString(), color = AppColors.textSecondary)
            }
        } else {
            null
        }

        topBar(
            title = title,
            subtitle = subtitle,
            leadingContent = {
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Filled.Close, contentDescription = null, tint = AppColors.textPrimary)
                }
            },
            trailingContent = trailing?.let { content -> { content() } }
        )

        // Both list branches wrap onObserve so that the sheet closes right after an object is
        // chosen.
        if (!isToursEmpty) {
            TourList(
                items = tours,
                onInfoClick = onInfoClick,
                onObserve = { obj ->
                    onObserve(obj)
                    onDismiss()
                },
                onDismiss = { onDismiss() }
            )
        } else if (watchLaterCelestialObjects.isEmpty()) {

            // Empty state, reached only when there is no tour and nothing is saved.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.watch_later_hollow),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = AppColors.textSecondary
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.watch_later_empty_toast),
                    color = AppColors.textPrimary,
                    style = AppTypography.textStyle(TextRole.TitleH3),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.watch_later_list),
                    color = AppColors.textSecondary,
                    style = AppTypography.textStyle(TextRole.BodyCaption),
                    textAlign = TextAlign.Center
                )
            }

        } else {
            // Saved objects are drawn with showButton true, so each row shows the details pill
            // next to its cell.
            val listState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier
                    .nestedScroll(rememberScrollHandoff(listState))
                    .fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                items(watchLaterCelestialObjects) { obj ->
                    WatchLaterRow(
                        obj = obj,
                        onInfoClick = onInfoClick,
                        showButton = true,
                        onObserve = {
                            onObserve(obj)
                            onDismiss()
                        }
                    )
                }
            }
        }
    }

}

/*
 * Builds a full-screen search overlay over a catalog of sky objects, with a search field, a list
 * of recent picks and live results. SearchOverlay owns the state: it reads the query and the
 * result state from a SearchViewModel and the recent list from a RecentSearchManager, and it runs
 * the fade-and-scale entry and exit. Typed text goes to the view model, and the SearchUiState it
 * emits decides what SearchResultsOverlay shows: the recents card, a results list, nothing, or a
 * no-results notice. Picking a result or a recent hands a CatalogSearchResult to the caller, whose
 * Boolean answer keeps the overlay open or closes it. Every close path goes through
 * hideKeyboardAndClearFocus, and 200 ms after the exit animation starts the overlay writes false
 * into the caller's isActive state.
 */
package app.search

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.catalog.CatalogStore
import app.catalog3.CatalogSearchResult
import app.catalog3.SkyObject
import app.compose.sort.SearchUiState
import app.compose.sort.SearchViewModel
import app.maps.util.MapUtils
import app.storage3.RecentSearchManager
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.theme.applyPressEffect
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import ui.buttons.RoundButton
import ui.components.AvatarPicture

/**
 * One row of the recents list: an avatar icon, the object's identifier as the title, a muted
 * subtitle line and a trailing chevron. The whole row is the tap target, and applyPressEffect dims
 * it to 0.7 alpha while pressed without scaling it.
 */
@Composable
fun RecentItemCell(item: SkyObject, onClick: () -> Unit) {
    // Both colors are remembered so the same Color values are reused across recompositions. They
    // match the values in SearchResultCell, so recent rows and result rows look alike.
    val textColor = remember { Color(0xFFFEFFFF) }
    val mutedColor = remember { Color(0xFF545A6C) }
    // Read once here and passed to MapUtils for both the icon lookup and the subtitle text.
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .applyPressEffect(pressedScale = 1f, pressedAlpha = 0.7f, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole SkyObject and the context go to getIconResId, and the resource id it returns
        // is drawn by AvatarPicture. The 18 dp corner radius is half of the 36 dp size, so the
        // avatar is a circle.
        val drawableRes = MapUtils.getIconResId(item, context)
        AvatarPicture(
            iconRes = drawableRes,
            size = 36.dp,
            cornerRadius = 18.dp
        )

        // weight(1f) gives the text column whatever width is left after the avatar, the chevron
        // and the 8 dp gaps, so a long name is cut with an ellipsis instead of pushing the chevron
        // off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = item.identifier,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = textColor,
                style = AppTypography.textStyle(TextRole.BodySecondary)
            )

            Text(
                text = MapUtils.resolveTitleString(item, context),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = mutedColor,
                style = AppTypography.textStyle(TextRole.BodyCaption)
            )
        }

        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = mutedColor,
            modifier = Modifier.size(12.dp)
        )
    }
}

/**
 * Card with a title, a clear control and one RecentItemCell for each object it is given.
 * isSelected only changes how the clear control looks: a small round close icon or a red pill with
 * the clear text.
 */
@Composable
private fun RecentSearchesCard(
    items: List<SkyObject>,
    onItemClick: (SkyObject) -> Unit,
    onClear: () -> Unit
) {
    // The state is local to the card, so it is false again whenever the card is composed anew, for
    // example after the state moves from Idle to Results and back.
    var isSelected by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val haptic = LocalHapticFeedback.current

    // The remembered interaction source and null indication make the whole card a tap target with
    // no ripple. Each tap flips between the two looks of the clear control.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { isSelected = !isSelected },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.recent_searches_title),
                color = AppColors.title,
                style = AppTypography.textStyle(TextRole.TitleH3)
            )
            // Push the clear button to the end of the row
            Spacer(modifier = Modifier.weight(1f))

            // Clear button
            Box(
                modifier = Modifier
                    .applyPressEffect {
                        // onClear runs on any tap of this box, whichever look is showing. The card
                        // then goes back to the close-icon look.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onClear()
                        isSelected = false
                    }
                    .animateContentSize(animationSpec = tween(200)),
                contentAlignment = Alignment.TopStart
            ) {
                // animateContentSize on the enclosing box animates the width over 200 ms when the
                // pill replaces the 28 dp circle, or the circle replaces the pill.
                if (isSelected) {
                    Text(
                        text = stringResource(R.string.clear),
                        modifier = Modifier
                            .clip(RoundedCornerShape(50))
                            .background(Color.Red)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = Color.White,
                        style = AppTypography.textStyle(TextRole.BodyCaption).copy(
                            fontWeight = FontWeight.Medium,
                        )
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(Color.White.copy(alpha = 0.1f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // contentDescription labels the icon for accessibility services. In the
                        // pill look, the visible clear text is read instead.
                        Image(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = stringResource(R.string.clear),
                            colorFilter = ColorFilter.tint(AppColors.muted),
                            modifier = Modifier.size(12.dp)
                        )
                    }
                }
            }
        }

        // Recent items
        items.forEach { item ->
            RecentItemCell(item = item, onClick = { onItemClick(item) })
        }

    }
}

/**
 * Pill-shaped input row with a search icon, a rotating placeholder and a close button on its
 * right. The field holds no text of its own: query comes from the caller and each edit goes to
 * onQueryChange, so the shown text changes only when the caller passes the new value back.
 */
@Composable
private fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    suggestions: List<String>,
    selectedIndex: Int,
    focusRequester: FocusRequester,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One muted color is used for the search icon, the prompt and the rotating suggestion, so all
    // three look alike.
    val mutedColor = AppColors.muted
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Search field
        Row(
            modifier = Modifier
                .weight(1f)
                .height(50.dp)
                .clip(RoundedCornerShape(25.dp))
                .background(Color.White.copy(alpha = 0.1f))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = mutedColor,
                modifier = Modifier.size(17.dp)
            )
            // Placeholder and BasicTextField
            Box(Modifier.weight(1f)) {
                // The placeholder and the BasicTextField share this Box and overlap. The field is
                // declared later, so it is drawn on top, and the placeholder is removed as soon as
                // the query holds any character.
                if (query.isEmpty()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.input_method_prompt),
                            color = mutedColor,
                            style = AppTypography.textStyle(TextRole.BodyPrimary)
                        )
                        // Keyed on selectedIndex, so each new index animates over 200 ms. The new
                        // text slides up from half its height below while fading in, and the old
                        // text slides up by half its height while fading out. selectedIndex must
                        // be a valid index into suggestions, or suggestions[index] throws.
                        AnimatedContent(
                            targetState = selectedIndex,
                            transitionSpec = {
                                (slideInVertically(
                                    initialOffsetY = { it / 2 },
                                    animationSpec = tween(200)
                                ) + fadeIn(
                                    animationSpec = tween(200)
                                )) togetherWith (slideOutVertically(
                                    targetOffsetY = { -it / 2 },
                                    animationSpec = tween(200)
                                ) + fadeOut(
                                    animationSpec = tween(200)
                                ))
                            },
                            label = "suggestion"
                        ) { index ->
                            Text(
                                text = suggestions[index],
                                color = mutedColor,
                                style = AppTypography.textStyle(TextRole.BodyPrimary)
                            )
                        }
                    }
                }
                // The focusRequester is attached here so SearchOverlay can focus this field when
                // it opens. Autocorrect is off, and because of imeAction the keyboard shows a
                // Search action.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    textStyle = AppTypography.textStyle(TextRole.BodyPrimary).copy(
                        color = Color.White
                    ),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { }),
                    cursorBrush = SolidColor(Color.White),
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                )
            }
        }

        // Close button
        RoundButton(iconRes = R.drawable.ic_close, onClick = onCloseClick)
    }
}

/**
 * A single row with an orange warning icon and the no-results text, used for both the NoResults
 * and the Error states.
 */
@Composable
private fun NoResultsCard() {
    val errorColor = remember { Color(0xFFFF8800) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.Warning,
            contentDescription = null,
            tint = errorColor,
            modifier = Modifier.size(17.dp)
        )
        Text(stringResource(R.string.no_results), color = errorColor, style = AppTypography.textStyle(TextRole.BodySecondary))
        // Fill the remaining width
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Full-screen search overlay. About 100 ms after it is first composed, it fades in from alpha 0
 * and scales from 0.95 to 1 over 200 ms, and it leaves the same way in reverse. After the exit
 * animation it writes false into isActive; it never writes true. onResultSelected gets the chosen
 * result and returns true to keep the overlay open or false to close it.
 */
@Composable
fun SearchOverlay(isActive: MutableState<Boolean>, onResultSelected: (CatalogSearchResult) -> Boolean) {
    // The catalog store and, below, the recent-search manager are both taken from Koin.
    val catalogStore = koinInject<CatalogStore>()
    // The view model is built here, not injected, and is kept across recompositions. A different
    // CatalogStore instance creates a new view model, so the old query and results are dropped.
    val viewModel = remember(catalogStore) {
        SearchViewModel(catalogStore)
    }
    // Typing flows SearchBar, then updateQuery, then queryState and resultsFlow, then back here
    // through collectAsState, which recomposes the field and the content below it.
    val query by viewModel.queryState.collectAsState()
    val searchState by viewModel.resultsFlow.collectAsState()
    // recentSearches updates whenever the manager's items flow emits, such as after
    // addRecentSearch or clearAll, and it feeds the card shown in the Idle state.
    val recentSearchesManager = koinInject<RecentSearchManager>()
    val recentSearches by recentSearchesManager.items.collectAsState()
    // The list is rebuilt from string resources on each composition. Its five entries are the
    // texts the placeholder rotates through.
    val popularQueries = listOf(
        stringResource(R.string.command_show_me_popular),
        stringResource(R.string.command_show_me_command),
        stringResource(R.string.command_show_me_command_alt),
        stringResource(R.string.command_show_me_constellations),
        stringResource(R.string.command_show_me_planets)
    )

    // Remembered, so the same requester is both attached to the text field and used by the entry
    // effect.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val haptic = LocalHapticFeedback.current
    // needsDismiss marks that a close has started. isVisible is the target of the alpha and scale
    // animations. Both start false, so the first frame is transparent and drawn at 0.95 scale.
    val needsDismiss = remember { mutableStateOf(false) }
    val isVisible = remember { mutableStateOf(false) }
    // Index into popularQueries for the placeholder. It is advanced only by the rotation effect
    // below.
    var currentSuggestionIndex by remember { mutableIntStateOf(0) }

    // Animated values for overlay alpha and scale
    val overlayAlpha by animateFloatAsState(
        targetValue = if (isVisible.value) 1f else 0f,
        animationSpec = tween(200),
        label = "overlay_alpha"
    )

    // Runs alongside the alpha animation with the same 200 ms tween, so fade and scale start and
    // end together.
    val overlayScale by animateFloatAsState(
        targetValue = if (isVisible.value) 1f else 0.95f,
        animationSpec = tween(200),
        label = "overlay_scale"
    )

    // Restarts whenever either key changes. The 200 ms delay equals the tween length of both
    // animations, so isActive is cleared only after the fade-out and shrink have run. On first
    // composition both keys are false, so the check fails and nothing happens.
    LaunchedEffect(isVisible.value, needsDismiss.value) {
        delay(200L)
        if (!isVisible.value && needsDismiss.value) {
            // This is the only place the overlay closes itself. What the flag controls is up to
            // the caller.
            isActive.value = false
            // Reset needsDismiss so the next search overlay instance is not immediately dismissed
            needsDismiss.value = false
        }
    }

    // Runs while the overlay is composed and is cancelled when it leaves. Every 3 s the index
    // moves on and wraps: with five suggestions it goes 0, 1, 2, 3, 4 and then back to 0. The size
    // used for the wrap comes from the list captured when the effect started.
    LaunchedEffect(Unit) {
        while (true) {
            delay(3000L)
            currentSuggestionIndex = (currentSuggestionIndex + 1) % popularQueries.size
        }
    }

    // Entry sequence. After 100 ms the text field is focused, isVisible becomes true, which starts
    // the 200 ms fade and scale-in, and a short haptic tick plays.
    LaunchedEffect(Unit) {
        delay(100L)
        focusRequester.requestFocus()
        isVisible.value = true
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }

    // The view model's results are cleared when the overlay leaves composition, whichever way it
    // was closed.
    DisposableEffect(Unit) {
        onDispose { viewModel.clearResults() }
    }

    // Handle system back button press
    BackHandler {
        // Active while the overlay is composed, so the system back action runs the same close path
        // as the scrim and the close button instead of the default back behaviour.
        hideKeyboardAndClearFocus(keyboardController, focusManager, haptic, needsDismiss, isVisible)
    }

    // Full-screen Box to act as a barrier and capture all touches
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Semi-transparent scrim; clicking it dismisses the search overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.scrim.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        hideKeyboardAndClearFocus(
                            keyboardController,
                            focusManager,
                            haptic,
                            needsDismiss,
                            isVisible)
                    }
                )
        )

        // This Column contains the search bar and content, positioned over the overlay
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .imePadding()
                .padding(horizontal = 15.dp)
                .padding(bottom = 8.dp)
                .graphicsLayer {
                    // Fade and scale the overlay in and out
                    alpha = overlayAlpha
                    // The animated values are read inside the graphicsLayer block, so each
                    // animation frame updates only the layer's alpha and scale. The scale is
                    // uniform and, by default, pivots on the layer's center.
                    scaleX = overlayScale
                    scaleY = overlayScale
                }
                .clip(RoundedCornerShape(20.dp))
                .background(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        AppColors.glass.copy(0.55f)
                    else
                        AppColors.glass.copy(0.92f)
                )
                .border(
                    width = 0.5.dp,
                    color = Color.White.copy(alpha = 0.15f),
                    shape = RoundedCornerShape(20.dp)
                ),
        ) {
            // Search bar
            SearchBar(
                query = query,
                onQueryChange = viewModel::updateQuery,
                suggestions = popularQueries,
                selectedIndex = currentSuggestionIndex,
                focusRequester = focusRequester,
                onCloseClick = {
                    hideKeyboardAndClearFocus(
                        keyboardController,
                        focusManager,
                        haptic,
                        needsDismiss,
                        isVisible)
                },
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .padding(top = 15.dp)
            )
            // A tapped result is added to the recents only when it carries an object. A result
            // without one is not recorded, but it still goes to onResultSelected.
            SearchResultsOverlay(
                state = searchState,
                recents = recentSearches,
                onResultClick = { result ->
                    // Add to recent searches before selecting
                    result.item?.let { skyObject ->
                        recentSearchesManager.addRecentSearch(skyObject)
                    }
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)

                    if (onResultSelected(result)) {
                        //does not disappear
                    } else {
                        // Reached only when onResultSelected returns false. The usual close then
                        // runs, and it plays its own haptic tick after the one above.
                        hideKeyboardAndClearFocus(
                            keyboardController,
                            focusManager,
                            haptic,
                            needsDismiss,
                            isVisible)
                    }
                },
                onRecentClick = { item ->
                    recentSearchesManager.addRecentSearch(item)
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    val handled = item.let { skyObject ->
                        val result = app.catalog3.CatalogSearchResult.from(skyObject, skyObject.identifier)
                        // The result built just above from the object and its identifier goes
                        // through the same onResultSelected rule as a live result. Its Boolean
                        // becomes handled.
                        onResultSelected(result)
                    }
                    if (!handled) {
                        // A false answer closes the overlay, just as for a live result.
                        hideKeyboardAndClearFocus(
                            keyboardController,
                            focusManager,
                            haptic,
                            needsDismiss,
                            isVisible)
                    }
                },
                onClear = recentSearchesManager::clearAll,
            )

            // Fill the remaining height
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Starts closing the overlay. needsDismiss is set first, so later calls from the scrim, the back
 * handler or the close button during the same exit return at once. The function hides the keyboard
 * when a controller exists, clears focus, plays a haptic tick and sets isVisible to false. The
 * LaunchedEffect in SearchOverlay, keyed on these two states, then waits out the animation and
 * clears isActive.
 */
private fun hideKeyboardAndClearFocus(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    haptic: HapticFeedback,
    needsDismiss: MutableState<Boolean>,
    isVisible: MutableState<Boolean>,
) {
    if (needsDismiss.value) {
        // Already dismissing, avoid setting twice
        return
    }
    needsDismiss.value = true
    // Hide keyboard and clear focus
    keyboardController?.hide()
    // Clearing focus takes the cursor out of the search field, so the field does not keep input
    // focus while the overlay fades out.
    focusManager.clearFocus()
    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)

    // Hide the overlay; the dismissal finishes once the animation has run
    isVisible.value = false
}


// Cell for a single search result
@Composable
fun SearchResultCell(result: CatalogSearchResult, onClick: () -> Unit) {
    // Same layout and colors as RecentItemCell, but built from a CatalogSearchResult. The title is
    // displayName rather than an identifier, and result.item, which can be null, goes to MapUtils
    // for both the icon and the subtitle.
    val textColor = remember { Color(0xFFFEFFFF) }
    val mutedColor = remember { Color(0xFF545A6C) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .applyPressEffect(pressedScale = 1f, pressedAlpha = 0.7f, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The context is read inside the row's content and used for both MapUtils calls below.
        val context = LocalContext.current
        val drawableRes = MapUtils.getIconResId(result.item, context)
        AvatarPicture(
            iconRes = drawableRes,
            size = 36.dp,
            cornerRadius = 18.dp
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = result.displayName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = textColor,
                style = AppTypography.textStyle(TextRole.BodySecondary)
            )

            Text(
                text = MapUtils.resolveTitleString(result.item, context),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = mutedColor,
                style = AppTypography.textStyle(TextRole.BodyCaption)
            )
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = mutedColor,
            modifier = Modifier.size(12.dp)
        )
    }
}

// Card listing the search results
@Composable
fun SearchResultsCard(results: List<CatalogSearchResult>, onResultClick: (CatalogSearchResult) -> Unit) {
    // LazyColumn composes only the rows that are on screen as the list scrolls. Each row's click
    // is wrapped so the callback gets the result that belongs to that row.
    LazyColumn(
        modifier = Modifier.padding(horizontal = 15.dp)
    ) {
        items(results) { result ->
            SearchResultCell(result = result) { onResultClick(result) }
        }
    }
}

// Shows recents, hints or results depending on the search state
@Composable
private fun SearchResultsOverlay(
    state: SearchUiState,
    recents: List<SkyObject>,
    onResultClick: (CatalogSearchResult) -> Unit,
    onRecentClick: (SkyObject) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Checked only in the Idle branch, to decide whether the recents card appears at all.
        val isEmptyRecents = recents.isEmpty()
        Column(
            modifier = Modifier
                .padding(top = 15.dp)
                .animateContentSize(
                    animationSpec = tween(200)
                ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Idle shows recents, Results shows the list, Loading shows nothing, and Error and
            // NoResults show NoResultsCard. The animateContentSize above
            // smooths the height change between these.
            when (state) {
                is SearchUiState.Idle -> {
                    if (!isEmptyRecents) {
                        // With no recents the card is left out, so an idle overlay shows only the
                        // search bar. take(5) on a shorter list returns the whole list.
                        RecentSearchesCard(
                            items = recents.take(5), // Show only the 5 most recent items
                            onItemClick = onRecentClick,
                            onClear = onClear
                        )
                    }
                }

                is SearchUiState.Results -> {
                    // The list shown is always the one carried by the latest Results state, so
                    // each new emission replaces the rows.
                    SearchResultsCard(
                        results = state.results,
                        onResultClick = onResultClick
                    )
                }

                SearchUiState.Loading -> { /* nothing is shown while loading */
                }

                is SearchUiState.Error -> {
                    // Shows the same card as NoResults. Nothing from the error itself reaches the
                    // screen.
                    NoResultsCard()
                }

                SearchUiState.NoResults -> {
                    NoResultsCard()
                }
            }
        }
    }
}

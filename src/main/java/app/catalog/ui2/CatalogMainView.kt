/*
 * Builds the catalog screen in Compose. catalogMainView starts catalog sync and observation on
 * ExploreViewModel, turns its LiveData and the TargetSelectionViewModel LiveData into Compose
 * state, and hands that state and the navigation callbacks to a Scaffold with a collapsing top
 * bar. Grid scroll positions flow back to the view model, and each status change scrolls the grid
 * to its top. Each cell is drawn either as plain content with a default ripple or as a "cosmic"
 * card whose border brush depends on flip and image state. filterBar supplies the chip row, and
 * catalogMainViewPreview wraps the grid in swipe-to-refresh.
 */
package app.catalog.ui2

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.effects.clipWithShapeAlpha
import app.ui.theme.AppLinearGradient
import app.ui.theme.AppTheme
import app.ui.theme.GradientBrushes
import app.ui.util.getDefaultButtonRipple
import app.ui.util.setTestTag
import app.viewmodel.CatalogCellData
import app.viewmodel.ExploreViewModel
import app.viewmodel.TargetSelectionViewModel
import app.widgets.AppButtons
import app.widgets.ButtonSize
import app.widgets.ChipComposables
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
fun celestialObjectCell(
    modifier: Modifier = Modifier,
    celestialObject: CatalogCellData,
    isEnabled: Boolean,
    cosmicCard: Boolean = false,
    onClick: (CatalogCellData) -> Unit,
) {
    // Only the plain path overrides the ripple configuration, because the cosmic card gives
    // clickable its own ripple indication.
    if (cosmicCard) {
        celestialObjectCosmicCard(modifier, celestialObject, isEnabled, onClick)
    } else {
        // Providing LocalRippleConfiguration here applies getDefaultButtonRipple to every ripple
        // drawn inside CelestialObjectCellContent.
        CompositionLocalProvider(
            LocalRippleConfiguration provides getDefaultButtonRipple(),
        ) {
            CelestialObjectCellContent(modifier, celestialObject, onClick, isEnabled)
        }
    }
}

@Composable
fun celestialObjectCosmicCard(
    modifier: Modifier,
    celestialObject: CatalogCellData,
    isEnabled: Boolean,
    onClick: (CatalogCellData) -> Unit,
) {
    // The flip flag is saved across configuration changes, and the angle is derived from it: 180
    // when flipped, 0 otherwise, animated over 600 ms. A target change in mid-animation continues
    // from the current angle.
    val isFlipped = rememberSaveable { mutableStateOf(false) }
    val flipAngle =
        animateFloatAsState(
            targetValue = if (isFlipped.value) 180f else 0f,
            animationSpec = tween(durationMillis = 600, easing = FastOutSlowInEasing),
            label = "catalogCardFlip",
        )
    val scope = rememberCoroutineScope()
    // Unlike isImageFailed, the URI is held with plain remember, so it resets to null after a
    // configuration change. Both are handed to CosmicCardContent, and the border choice below
    // reads them.
    val imageUri =
        remember {
            mutableStateOf<Uri?>(null)
        }
    val isImageFailed = rememberSaveable { mutableStateOf(false) }
    // The interaction source is remembered so press state carries across recompositions of this
    // cell.
    val interactionSource = remember { MutableInteractionSource() }
    // The whole column is the click target, and it is tagged with the object's id so tests can
    // find each cell.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier =
            modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = AppTheme.currentColorScheme().background),
                    onClick =
                        remember(
                            onClick,
                            celestialObject,
                        ) { { onClick(celestialObject) } },
                ).setTestTag(celestialObject.id.toString()),
    ) {
        // The clip uses the same 12 dp rounding as the Card shape, so the clipped area and the
        // drawn border line up.
        val clipModifier =
            clipWithShapeAlpha(
                Modifier,
                alpha = 0.7f,
                shape = RoundedCornerShape(12.dp),
            )
        val cardColors =
            CardDefaults.cardColors(
                containerColor = Color.Transparent,
                contentColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = Color.Transparent,
            )
        val gradientBorderWidth = 1.dp
        // Border follows the card state: flipped, image shown, or no image yet / image failed.
        val gradientBrush: Brush =
            if (imageUri.value != null && !isImageFailed.value) {
                // For example, with an image shown and the card flipped, the gradient runs at 225
                // degrees from gradientStart at stop 0.05 to gradientEnd at stop 0.69, both forced
                // to full alpha.
                if (isFlipped.value) {
                    AppLinearGradient(
                        0.05f to AppTheme.currentColorScheme().gradientStart.copy(alpha = 1.0f),
                        0.69f to AppTheme.currentColorScheme().gradientEnd.copy(alpha = 1.0f),
                        angleInDegrees = 225.0f,
                    )
                } else {
                    GradientBrushes.cardBorder(AppTheme.currentColorScheme(), 1.0f)
                }
            } else {
                // Both stops use the same border colour, so this "gradient" draws a solid border.
                Brush.verticalGradient(
                    0.0f to AppTheme.localColorScheme.current.border,
                    1.0f to AppTheme.localColorScheme.current.border,
                )
            }
        Card(
            modifier = clipModifier,
            shape = RoundedCornerShape(12.dp),
            colors = cardColors,
            border = BorderStroke(gradientBorderWidth, gradientBrush),
        ) {
            CosmicCardContent(
                celestialObject,
                scope,
                isEnabled,
                imageUri,
                isImageFailed,
                flipAngle,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun catalogMainView(
    viewModel: ExploreViewModel,
    targetSelection: TargetSelectionViewModel,
    actionOpenManualLocationSheet: () -> Unit,
    openObjectPage: (CatalogCellData) -> Unit,
    onSkyWindowSettingsClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onFilterClicked: () -> Unit,
    onClickSort: () -> Unit,
    onClickSearch: () -> Unit,
    sendToLocationSettings: () -> Unit,
) {
    val context = LocalContext.current

    // The key null never changes, so syncCatalog runs once each time the screen enters
    // composition, not on recomposition.
    LaunchedEffect(null) {
        viewModel.syncCatalog()
    }

    // Starting and stopping are paired. Observation stops when the screen leaves composition, and
    // each new entry starts it again.
    DisposableEffect(null) {
        viewModel.startObserving()
        onDispose { viewModel.stopObserving() }
    }

    // ScreenContent sees these initial values until each LiveData first emits. status has no
    // initial value, so it starts as null.
    val locationReady = viewModel.locationReady.observeAsState(initial = true)
    val witsEnabled = viewModel.witsEnabled.observeAsState(initial = true)

    val statusText = targetSelection.statusText.observeAsState(initial = "Types")
    val hasSelection = targetSelection.hasSelection.observeAsState(initial = false)
    val isLoading = viewModel.loading.observeAsState(initial = false)
    val status = viewModel.status.observeAsState()

   // Requests a runtime permission. A grant calls onLocationPermissionGranted, and a denial calls
   // sendToLocationSettings. The launcher is passed into ScreenContent rather than launched here.
   val openSettingsLauncher =
       rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission(),
           onResult = { isGranted ->
               if (isGranted) viewModel.onLocationPermissionGranted() else sendToLocationSettings()
           })

    val lazyGridState = rememberLazyGridState()

    // The derivedStateOf wrappers let their values serve as effect keys below. Any change in index
    // or offset restarts the effect, which cancels the previous run and reports the current
    // position to the view model.
    val firstVisibleItemIndex =
        remember {
            derivedStateOf { lazyGridState.firstVisibleItemIndex }
        }
    val firstVisibleItemScrollOffset =
        remember {
            derivedStateOf { lazyGridState.firstVisibleItemScrollOffset }
        }
    LaunchedEffect(firstVisibleItemIndex.value, firstVisibleItemScrollOffset.value) {
        viewModel.onGridScrolled(
            lazyGridState.firstVisibleItemIndex,
            lazyGridState.firstVisibleItemScrollOffset,
        )
    }

    // Runs on the first composition, with status null, and again on every status change, each time
    // jumping the grid back to item 0.
    LaunchedEffect(status.value) {
        lazyGridState.scrollToItem(0)
    }

    // With enterAlways, the bar collapses as content scrolls up and reappears on any downward
    // scroll. The nestedScroll on the Scaffold feeds the grid's scroll deltas to it.
    val scrollBehavior =
        TopAppBarDefaults.enterAlwaysScrollBehavior(
            rememberTopAppBarState(),
        )
    val scaffoldModifier =
        Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection)
    val containerColor = AppTheme.currentColorScheme().background
    Scaffold(
        modifier = scaffoldModifier,
        topBar = {
            TopAppBarContent(
                scrollBehavior,
                onClickSearch,
                onSettingsClicked,
            )
        },
        containerColor = containerColor,
        content = { paddingValues ->
            ScreenContent(
                paddingValues,
                openObjectPage,
                viewModel,
                lazyGridState,
                sendToLocationSettings,
                context,
                openSettingsLauncher,
                actionOpenManualLocationSheet,
                onSkyWindowSettingsClicked,
                onFilterClicked,
                onClickSort,
                locationReady,
                statusText,
                hasSelection,
                witsEnabled,
                viewModel.cells,
                isLoading,
            )
        },
    )
}

/**
 * Catalog grid wrapped in a swipe-to-refresh container.
 */
@Composable
fun catalogMainViewPreview(
    paddingValues: PaddingValues,
    celestialObjects: List<CatalogCellData>,
    onClick: (CatalogCellData) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    gridState: LazyGridState,
) {
    // Fills its background with the theme background before laying out the refresh container.
    Column(
        modifier =
            Modifier
                .background(
                    AppTheme.localColorScheme.current
                        .background,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The state is remembered and updated from isRefreshing on each recomposition. onRefresh
        // is only forwarded, so the caller must set isRefreshing to true and back to false to show
        // and hide the spinner.
        val swipeRefreshState = rememberSwipeRefreshState(isRefreshing)

        SwipeRefresh(
            state = swipeRefreshState,
            onRefresh = onRefresh,
            indicator = { state, refreshTrigger ->
                SwipeRefreshIndicator(state = state, refreshTriggerDistance = refreshTrigger)
            },
        ) {
            // The grid gets the caller's gridState, so the scroll-reporting and scroll-to-top
            // effects in catalogMainView act on this same grid.
            CatalogGrid(gridState, paddingValues, celestialObjects, onClick)
        }
    }
}

@Composable
fun filterBar(
    modifier: Modifier,
    isSkyWindowSelected: Boolean,
    typeLabel: String,
    isTypeSelected: Boolean,
    onSkyWindowClick: (Boolean) -> Unit,
    onSkyWindowLongClick: () -> Unit,
    onFilterClicked: () -> Unit,
    onClickSort: () -> Unit,
) {
    // SpaceBetween pushes the chip group to the start and the sort button to the end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            modifier = Modifier.align(alignment = Alignment.CenterVertically),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The sky-window chip forwards its Boolean click and its long click directly to the
            // caller.
            ChipComposables.selectionChip(
                Modifier.setTestTag("catalog_vsa_button"),
                stringResource(id = R.string.vsa_title),
                isSkyWindowSelected,
                onClick = onSkyWindowClick,
                onLongClick = onSkyWindowLongClick,
            )
            // The type chip calls onFilterClicked whatever state the chip reports. The wrapper is
            // remembered per callback, so it keeps one instance while onFilterClicked is
            // unchanged.
            ChipComposables.selectionChip(
                Modifier.setTestTag("catalog_type_button"),
                typeLabel,
                isTypeSelected,
                onClick =
                    remember(onFilterClicked) {
                        { onFilterClicked() }
                    },
            )
        }
        // The sort icon is centred vertically, tagged for tests, and calls onClickSort directly.
        AppButtons.IconFacultative(
            Modifier
                .align(Alignment.CenterVertically)
                .setTestTag("catalog_sort_button"),
            R.drawable.sort_account_circle_24px,
            onClickSort,
            false,
            ButtonSize.SMALL,
            0,
        )
    }
}

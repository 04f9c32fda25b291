/*
 * Draws one of three Compose screens from one class whose loosely typed fields are filled by one
 * of three public constructors. Each constructor fixes the variant number and the field that each
 * of its values lands in. The invoke operator is then called during composition with an argument
 * that depends on the variant, switches on the variant and casts the fields back to the types the
 * matching constructor stored. The science mission branch reads the selected category to choose a
 * progress view, a completion view, or a layout with a modal bottom sheet that differs between
 * landscape and portrait. The catalog branch shows a search header over a grid or a no-location
 * view, and the sheet branch wraps the main sheet content in a width-limited container with
 * rounded top corners.
 */
package app.science.ui

import android.app.Activity
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.catalog.actions.CatalogAction
import app.catalog.ui.CatalogFilterCallback
import app.catalog.ui.CatalogGrid
import app.catalog.ui2.CatalogNoGpsView
import app.catalog.ui.CatalogSearchBar
import app.catalog.viewmodel.CatalogFilterViewModel
import app.catalog.viewmodel.CatalogSearchViewModel
import app.catalog.viewmodel.CatalogViewModel
import app.common.SimpleAction
import app.gallery3.GalleryViewModel
import app.launch.LauncherAction
import app.main.MainSheetContent
import app.main.viewmodel.DeviceViewModel
import app.main.viewmodel.MainViewModel
import app.observation.ObservationViewModel
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.science.mission.MissionCategory
import app.science.mission.MissionState
import app.science.mission.ScienceMissionViewModel
import app.ui.modifier.catalogHeaderStyle
import app.ui.theme.SheetBackgroundColor
import app.ui.theme.appColors
import app.widgets.SheetContainer
import kotlinx.coroutines.CoroutineScope

/**
 * Content shared by three screens; [variant] selects which one is drawn:
 * - 0: science mission screen (argument is the screen configuration),
 * - 1: catalog main screen (argument is the scaffold padding),
 * - 2: main navigation bottom sheet (argument is the sheet's column scope).
 *
 * The remaining fields hold the values captured by the selected screen.
 */
class ScreenContent private constructor(
    @JvmField val variant: Int,
    @JvmField val host: Any?,
    @JvmField val item: Any?,
    @JvmField val callback: Any?,
    @JvmField val sheetState: Any?,
    @JvmField val hostState: Any?,
    @JvmField val valueState: MutableState<*>,
    @JvmField val visibleState: Any?,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val fourthArg: Any?,
    @JvmField val firstContent: Any?,
    @JvmField val secondContent: Any?,
    @JvmField val thirdContent: Any?,
    @JvmField val fourthContent: Any?,
    @JvmField val scope: Any?               // Coroutine scope or state
) {

    /**
     * Builds the science mission variant. Arguments are not stored in parameter order:
     * expandedState goes to fourthArg ahead of the content lambdas, which fill firstContent to
     * fourthContent as preview, controls, sheet host and bottom. categoryState lands in
     * valueState, activeState in visibleState, and the status, detail and progress states in
     * firstArg to thirdArg. Branch 0 of invoke reads them back from exactly these fields, so
     * moving an argument here means changing the matching cast there too.
     */
    constructor(
        viewModel: ScienceMissionViewModel,
        mission: MissionState,
        onClose: () -> Unit,
        sheetState: ModalBottomSheetState,
        snackbarHostState: SnackbarHostState,
        categoryState: MutableState<MissionCategory>,
        activeState: MutableState<Boolean>,
        statusTextState: MutableState<String>,
        detailTextState: MutableState<String>,
        progressState: MutableState<Float>,
        previewContent: @Composable (Modifier) -> Unit,
        expandedState: MutableState<Boolean>,
        controlsContent: @Composable (Modifier) -> Unit,
        scope: CoroutineScope,
        sheetHostContent: @Composable (Modifier) -> Unit,
        bottomContent: @Composable (Modifier) -> Unit
    ) : this(
        0, viewModel, mission, onClose, sheetState, snackbarHostState, categoryState, activeState,
        statusTextState, detailTextState, progressState, expandedState,
        previewContent, controlsContent, sheetHostContent, bottomContent, scope
    )

    /**
     * Builds the catalog variant. The item callback goes to host, the view model to item, the
     * location request to callback, the grid state to sheetState, the context to hostState, the
     * object list to valueState and the launcher to visibleState. The no-GPS close, open-filters,
     * clear-search and close-search callbacks fill firstArg to fourthArg. The has-location, query,
     * filters-active and search-expanded states fill firstContent to fourthContent, and the
     * loading state is kept in scope.
     */
    constructor(
        onItemSelected: (Any?) -> Unit,
        viewModel: CatalogViewModel,
        gridState: LazyGridState,
        onRequestLocation: () -> Unit,
        context: Context,
        launcher: ManagedActivityResultLauncher<*, *>,
        onCloseNoGps: () -> Unit,
        onOpenFilters: () -> Unit,
        onClearSearch: () -> Unit,
        onCloseSearch: () -> Unit,
        hasLocationState: State<Boolean>,
        queryState: State<String>,
        filtersActiveState: State<Boolean>,
        searchExpandedState: State<Boolean>,
        objectsState: MutableState<List<*>>,
        loadingState: State<Boolean>
    ) : this(
        1, onItemSelected, viewModel, onRequestLocation, gridState, context, objectsState, launcher,
        onCloseNoGps, onOpenFilters, onClearSearch, onCloseSearch,
        hasLocationState, queryState, filtersActiveState, searchExpandedState, loadingState
    )

    /**
     * Builds the main sheet variant. The configuration is kept in host, the search and filter view
     * models in item and callback, the selection state in valueState and the sheet flag in
     * visibleState. The main view model, activity, device view model and first launcher fill
     * firstArg to fourthArg. The observation view model, second and third launchers and gallery
     * view model fill firstContent to fourthContent.
     */
    constructor(
        configuration: ScreenConfiguration,
        scope: CoroutineScope,
        sheetState: ModalBottomSheetState,
        searchViewModel: CatalogSearchViewModel,
        filterViewModel: CatalogFilterViewModel,
        selectionState: MutableState<*>,
        mainViewModel: MainViewModel,
        activity: Activity,
        deviceViewModel: DeviceViewModel,
        firstLauncher: ManagedActivityResultLauncher<*, *>,
        observationViewModel: ObservationViewModel,
        secondLauncher: ManagedActivityResultLauncher<*, *>,
        thirdLauncher: ManagedActivityResultLauncher<*, *>,
        galleryViewModel: GalleryViewModel,
        sheetFlagState: MutableState<*>,
        snackbarHostState: SnackbarHostState
    ) : this(
        2, configuration, searchViewModel, filterViewModel, sheetState, snackbarHostState, selectionState, sheetFlagState,
        mainViewModel, activity, deviceViewModel, firstLauncher,
        observationViewModel, secondLauncher, thirdLauncher, galleryViewModel, scope
    )

    /**
     * Composes the screen chosen at construction. Every field is cast back to the type its
     * constructor stored, so an arg of the wrong type for the variant fails its cast with a
     * ClassCastException during composition.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(arg: Any?) {
        // The primary constructor is private, so variant can only be 0, 1 or 2, and the else
        // branch below handles just the sheet variant.
        when (variant) {
            0 -> {
                // The configuration drives the orientation choice and the spacer and panel sizes
                // further down.
                val configuration = arg as ScreenConfiguration
                // Box stacks its children in declaration order: the clickable background at the
                // bottom, the category content above it and the snackbar host last, so snackbars
                // are drawn over the mission views.
                Box {

                    // --- Full-screen background ---
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(appColors().background)
                            .clickable(onClick = remember { SimpleAction(22) }),
                    )

                    // --- Content routing by mission category ordinal ---
                    val categoryState = valueState
                    // Routing uses the enum ordinal and not named constants, so reordering or
                    // inserting MissionCategory entries changes which screen each category shows.
                    // Ordinal 3 gets the progress view, ordinal 4 the completion view and every
                    // other ordinal the preview layout. Because the value is read during
                    // composition, writing a new category to this state recomposes and reroutes
                    // the content.
                    val ordinal = (categoryState.value as MissionCategory).ordinal
                    val viewModel = host as ScienceMissionViewModel
                    val mission = item as MissionState
                    when (ordinal) {
                        3 -> {
                            // The progress state was stored as a MutableState and is read here
                            // only through the State interface, since this branch never writes it.
                            val progressState = thirdArg as State<Float>
                            // The action objects are remembered per view model, so the same
                            // instances survive recomposition and are rebuilt only when the view
                            // model changes. The last two arguments are the raw fraction and a
                            // whole percentage derived from it: a progress of 0.456 gives 45.6,
                            // which toInt truncates to 45, and 1.0 gives 100.
                            MissionProgressScreen(
                                remember(viewModel) { MissionAction(viewModel, 1) },
                                mission.title,
                                (visibleState as MutableState<Boolean>).value,
                                remember(viewModel) { MissionAction(viewModel, 2) },
                                remember(viewModel) { MissionAction(viewModel, 3) },
                                (firstArg as MutableState<String>).value,
                                (secondArg as MutableState<String>).value,
                                progressState.value,
                                (progressState.value * 100).toInt()
                            )
                        }

                        4 -> {
                            val onClose = callback as () -> Unit
                            // The same onClose callback fills both callback parameters of the
                            // completion screen, with the mission title between them.
                            MissionCompleteScreen(onClose, mission.title, onClose)
                        }

                        else -> {
                            // Every remaining field is unpacked up front, because both the
                            // landscape and portrait layouts need the same sheet state, scope and
                            // content lambdas.
                            val onClose = callback as () -> Unit
                            val expandedState = fourthArg as MutableState<Boolean>
                            val bottomSheetState = sheetState as ModalBottomSheetState
                            val previewContent = firstContent as @Composable (Modifier) -> Unit
                            val controlsContent = secondContent as @Composable (Modifier) -> Unit
                            val coroutineScope = scope as CoroutineScope
                            val sheetHostContent = thirdContent as @Composable (Modifier) -> Unit
                            val bottomContent = fourthContent as @Composable (Modifier) -> Unit
                            // Landscape splits the screen into a main panel and a side panel that
                            // holds the bottom sheet. Portrait hands the whole layout to one
                            // full-screen sheet layout with MissionPortraitContent inside.
                            if (configuration.isLandscape) {
                                // The side panel has a fixed panelWidth, while the main panel's
                                // weight of 1 gives it all the width left over, so on a wider
                                // screen only the main panel grows.
                                Row {
                                    // --- Main panel: preview, header and controls ---
                                    Box(
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .weight(1f)
                                            .background(appColors().surface)
                                    ) {
                                        // The preview is centered at a 4:3 ratio. Padding comes
                                        // after aspectRatio in the chain, so the 16 dp side
                                        // padding is taken from inside that 4:3 box.
                                        previewContent(
                                            Modifier
                                                .align(Alignment.Center)
                                                .aspectRatio(4f / 3f)
                                                .padding(horizontal = 16.dp)
                                        )
                                        // The header spans the top of the panel and gets the
                                        // inverse of the expanded flag as its last argument, so
                                        // expanding flips that argument to false.
                                        MissionHeader(
                                            Modifier
                                                .align(Alignment.TopStart)
                                                .fillMaxWidth(),
                                            mission.title,
                                            remember(categoryState, viewModel, onClose) {
                                                // The header action is remembered against the
                                                // category state, view model and close callback, and
                                                // is rebuilt when any of the three changes.
                                                MissionHeaderAction(viewModel, onClose, categoryState, 0)
                                            },
                                            !expandedState.value
                                        )
                                        // The controls sit at the bottom center with a spacer
                                        // below them.
                                        Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                                            controlsContent(Modifier)
                                            // The spacer is 56 dp for size classes Medium and up
                                            // and 24 dp below Medium; the comparison depends on
                                            // SizeClass ordering.
                                            Spacer(
                                                Modifier.height(
                                                    if (configuration.sizeClass >= SizeClass.Medium) 56.dp else 24.dp
                                                )
                                            )
                                        }
                                    }

                                    // --- Side panel hosting the bottom sheet ---
                                    Box(modifier = Modifier.width(configuration.panelWidth)) {
                                        // The sheet layout fills only the side panel's fixed
                                        // width, so the sheet is laid out within that panel. The
                                        // host content is drawn first, and the bottom content is
                                        // aligned to the bottom center over it.
                                        ModalBottomSheetLayout(
                                            sheetContent = {
                                                MissionSheetContent(viewModel, bottomSheetState, coroutineScope)
                                            },
                                            sheetState = bottomSheetState,
                                            sheetBackgroundColor = SheetBackgroundColor,
                                            content = {
                                                sheetHostContent(Modifier)
                                                bottomContent(Modifier.align(Alignment.BottomCenter))
                                            }
                                        )
                                    }
                                }
                            } else {
                                // In portrait the sheet layout wraps all of the mission content.
                                // MissionSheetContent receives the same sheet state and coroutine
                                // scope as in landscape, so both orientations drive the sheet the
                                // same way.
                                ModalBottomSheetLayout(
                                    sheetContent = {
                                        MissionSheetContent(viewModel, bottomSheetState, coroutineScope)
                                    },
                                    sheetState = bottomSheetState,
                                    sheetBackgroundColor = SheetBackgroundColor,
                                    content = {
                                        MissionPortraitContent(
                                            categoryState,
                                            viewModel,
                                            onClose,
                                            mission,
                                            expandedState,
                                            previewContent,
                                            controlsContent,
                                            sheetHostContent,
                                            configuration,
                                            bottomContent
                                        )
                                    }
                                )
                            }
                        }
                    }

                    // --- Snackbar host ---
                    SnackbarHost(
                        hostState as SnackbarHostState,
                        Modifier.align(Alignment.BottomCenter),
                        snackbar = { data -> Snackbar(data) }
                    )
                }
            }

            // In the catalog branch, arg is the scaffold's inner padding, which is applied to the
            // header column and also passed to the grid.
            1 -> {
                val innersPadding = arg as PaddingValues
                // Box children overlap, and the header's zIndex of 1 keeps it drawn above the grid
                // even though the grid is declared after it.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // --- Header above the grid ---
                    Column(
                        modifier = Modifier
                            .zIndex(1f)
                            .catalogHeaderStyle()
                            .padding(innersPadding)
                    ) {
                        // The header column is always composed with its style and padding; only
                        // the search bar inside it depends on the location flag.
                        val hasLocationState = firstContent as State<Boolean>
                        val viewModel = item as CatalogViewModel
                        if (hasLocationState.value) {
                            val query = (secondContent as State<String>).value
                            val filtersActive = (thirdContent as State<Boolean>).value
                            val searchExpanded = (fourthContent as State<Boolean>).value
                            // The filter callback is remembered per view model. The three plain
                            // callbacks come from secondArg to fourthArg in the order open
                            // filters, clear search, close search.
                            CatalogSearchBar(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp),
                                searchExpanded,
                                query,
                                filtersActive,
                                remember(viewModel) { CatalogFilterCallback(viewModel, 1) },
                                secondArg as () -> Unit,
                                thirdArg as () -> Unit,
                                fourthArg as () -> Unit
                            )
                        }
                    }

                    // --- Catalog grid, or the no-location view ---
                    val viewModel = item as CatalogViewModel
                    // The location flag is read again here: true shows the grid, and false swaps
                    // it for the no-location view.
                    if ((firstContent as State<Boolean>).value) {
                        // The object list is read from valueState, and the loading flag is read
                        // from the scope field, where the catalog constructor stored its loading
                        // state.
                        val objects = valueState.value as List<*>
                        val loading = (scope as State<Boolean>).value
                        // The grid gets the item callback from host, a catalog action remembered
                        // per view model, and the lazy grid state kept in sheetState, so the
                        // scroll position lives in the caller's state object.
                        CatalogGrid(
                            innersPadding,
                            objects,
                            host as (Any?) -> Unit,
                            loading,
                            remember(viewModel) { CatalogAction(viewModel, 28) },
                            sheetState as LazyGridState
                        )
                    } else {
                        // The no-location view gets a launcher action built from the location
                        // request callback, context, view model and launcher, remembered against
                        // all four, plus the no-GPS close callback from firstArg.
                        val onRequestLocation = callback as () -> Unit
                        val context = hostState as Context
                        val launcher = visibleState as ManagedActivityResultLauncher<*, *>
                        CatalogNoGpsView(
                            remember(onRequestLocation, context, viewModel, launcher) {
                                LauncherAction(onRequestLocation, context, viewModel, launcher, 23)
                            },
                            firstArg as () -> Unit
                        )
                    }
                }
            }

            else -> {
                // In the sheet branch, arg is the sheet's column scope, which is needed because
                // align(CenterHorizontally) is only available inside a ColumnScope.
                val columnScope = arg as ColumnScope
                val configuration = host as ScreenConfiguration
                // If the condition below is false, the modifier stays empty and the sheet takes
                // the full width the column gives it.
                var modifier: Modifier = Modifier
                // Landscape or medium and larger screens: limit the width and center the sheet.
                if (configuration.isLandscape || configuration.sizeClass >= SizeClass.Medium) {
                    // The with block applies the width cap and centering inside the column scope.
                    // The 16 dp end padding is chained after them, so it is taken from inside the
                    // capped width: with a panelWidth of 400 dp, the sheet is at most 400 dp wide
                    // and its content at most 384 dp.
                    modifier = with(columnScope) {
                        modifier
                            .widthIn(max = configuration.panelWidth)
                            .align(Alignment.CenterHorizontally)
                    }.padding(end = 16.dp)
                }
                // Only the top corners are rounded, at this 8 dp radius.
                val cornerRadius = 8.dp
                // The background comes after the padding, so the 16 dp end gap in wide layouts
                // stays unpainted. It comes before navigationBarsPadding, so the background
                // extends under the navigation bar while the content is lifted above it.
                val sheetModifier = modifier
                    .background(
                        appColors().background,
                        RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
                    )
                    .navigationBarsPadding() // Pad for system navigation bar.
                // Each field is cast back in the order the sheet constructor filled it and passed
                // on unchanged.
                val coroutineScope = scope as CoroutineScope
                val bottomSheetState = sheetState as ModalBottomSheetState
                val searchViewModel = item as CatalogSearchViewModel
                val filterViewModel = callback as CatalogFilterViewModel
                val selectionState = valueState
                val mainViewModel = firstArg as MainViewModel
                val activity = secondArg as Activity
                val deviceViewModel = thirdArg as DeviceViewModel
                val firstLauncher = fourthArg as ManagedActivityResultLauncher<*, *>
                val observationViewModel = firstContent as ObservationViewModel
                val secondLauncher = secondContent as ManagedActivityResultLauncher<*, *>
                val thirdLauncher = thirdContent as ManagedActivityResultLauncher<*, *>
                val galleryViewModel = fourthContent as GalleryViewModel
                val sheetFlagState = visibleState as MutableState<*>
                val snackbarHostState = hostState as SnackbarHostState
                // SheetContainer receives the sized, rounded modifier and hosts MainSheetContent,
                // which gets all fifteen values in the constructor's parameter order, minus the
                // configuration.
                SheetContainer(sheetModifier) {
                    MainSheetContent(
                        coroutineScope,
                        bottomSheetState,
                        searchViewModel,
                        filterViewModel,
                        selectionState,
                        mainViewModel,
                        activity,
                        deviceViewModel,
                        firstLauncher,
                        observationViewModel,
                        secondLauncher,
                        thirdLauncher,
                        galleryViewModel,
                        sheetFlagState,
                        snackbarHostState
                    )
                }
            }
        }
    }
}

/*
 * Builds the app's main screen as layered siblings: a NavHost with its bottom bar and back
 * handlers, surrounded by panels that AnimatedVisibility shows or hides. Every panel is driven by
 * a MutableState<Boolean> flag passed into the constructor and also handed to the content lambdas.
 * When a lambda flips a flag, its panel, and any back handler that reads the same flag, updates on
 * the next recomposition. zIndex values order the layers among siblings in the caller's layout,
 * and at equal zIndex a later call draws above an earlier one. invoke must run inside a
 * composition.
 */
package app.ui.navigation

import actions.Actions
import actions.ServiceActions
import actions.ViewActions
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import bottombar.CallbackComposable
import app.home.view.ClickCallback
import app.objectinfo.ConnectionState
import app.assistance.ComposeContentLambda
import data.AppDataStore
import events.AppCallbacks
import events.EventHandler
import kotlinx.coroutines.CoroutineScope
import app.compose.content.ScreenLambda
import motion.SlideOffset
import settings.SettingsLambdas
import app.focus.actions.ComposeSlotLambda
import screen.LayoutSpec
import screen.Settings
import screen.WindowInfo
import screens.ComposableScreen
import app.onboarding.ScreenContentLambda
import app.onboarding.SheetDispatchAction
import transitions.MenuSlideOffset
import viewmodel.MainViewModel

/**
 * The class keeps no state of its own; it holds flags, sheet states, controllers and callbacks
 * that the caller owns. The remember keys below compare these values, so the caller should pass
 * the same instances across recompositions or the remembered lambdas are rebuilt.
 */
class MainNavigationContent2(
    private val overlayVisible: MutableState<Boolean>,
    private val windowInfo: WindowInfo,
    private val layoutSpec: LayoutSpec,
    private val sheetVisible: MutableState<Boolean>,
    private val menuOpen: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val sheetExpanded: MutableState<Boolean>,
    private val viewModel: MainViewModel,
    private val navController: NavHostController,
    private val dialogVisible: MutableState<Boolean>,
    private val secondarySheetState: ModalBottomSheetState,
    private val drawerOpen: MutableState<Boolean>,
    private val eventHandler: EventHandler,
    private val snackbarHostState: SnackbarHostState,
    private val fabVisible: MutableState<Boolean>,
    private val bannerVisible: MutableState<Boolean>,
    private val loadingVisible: MutableState<Boolean>,
    private val startRoute: String,
    private val menuBackEnabled: MutableState<Boolean>,
    private val contentVisible: MutableState<Boolean>,
    private val onNavigateBack: () -> Unit,
    private val actions: Actions,
    private val viewActions: ViewActions,
    private val serviceActions: ServiceActions,
    private val settings: Settings,
    private val onClose: () -> Unit,
    private val appCallbacks: AppCallbacks,
    private val currentDestination: NavDestination?,
    private val connectionState: ConnectionState,
    private val deviceState: State<Boolean>,
    private val scrollState: ScrollState,
    private val isConnected: MutableState<Boolean>,
    private val isConnecting: MutableState<Boolean>,
    private val progressVisible: MutableState<Boolean>,
    private val dataStore: AppDataStore,
    private val activity: Activity
) {
    // As an operator, invoke lets an instance be called like a composable function, for example
    // content(). The order of the calls inside it sets draw order and back-handler registration
    // order.
    @Composable
    operator fun invoke() {
        // This Box fills the available space at zIndex 3, above the sheet and loading layers at 1
        // and the fab, banner, drawer and content layers at 2.
        Box(Modifier.fillMaxSize().zIndex(3.0f)) {
            // Both layers in this Box read overlayVisible, so they enter and leave together. This
            // one only fades, while the next one slides in from the side.
            AnimatedVisibility(
                visible = overlayVisible.value,
                enter = fadeIn(),
                exit = fadeOut(),
                content = SettingsLambdas(10, overlayVisible)
            )

            // On wider screens the panel is limited in width and pinned to the end
            AnimatedVisibility(
                visible = overlayVisible.value,
                modifier = if (windowInfo.windowWidthSizeClass != WindowWidthSizeClass.Compact) {
                    // Any width class other than Compact caps the panel at
                    // layoutSpec.landscapeMaxWidth and pins it to the vertical centre of the end
                    // edge. The align call is available because this runs in the Box's scope.
                    Modifier.widthIn(max = layoutSpec.landscapeMaxWidth).align(Alignment.CenterEnd)
                } else {
                    // On Compact widths there is no cap, and the Box's default top-start alignment
                    // applies.
                    Modifier
                },
                enter = slideInHorizontally(initialOffsetX = remember { SlideOffset(14) }),
                exit = slideOutHorizontally(targetOffsetX = remember { SlideOffset(14) }),
                content = ComposableScreen(
                    overlayVisible,
                    sheetVisible,
                    menuOpen,
                    scope,
                    bottomSheetState,
                    sheetExpanded
                )
            )
        }

        // This sheet layer shares zIndex 1 with the loading layer. Both sheet states and most of
        // the shared flags go to its content, so the content can open or close the other panels.
        AnimatedVisibility(
            visible = sheetVisible.value,
            modifier = Modifier.zIndex(1.0f),
            enter = slideInVertically(initialOffsetY = remember { SlideOffset(14) }),
            exit = slideOutVertically(targetOffsetY = remember { SlideOffset(14) }),
            content = ComposableScreenLambda2(
                windowInfo,
                viewModel,
                sheetVisible,
                navController,
                dialogVisible,
                scope,
                secondarySheetState,
                overlayVisible,
                sheetExpanded,
                menuOpen,
                bottomSheetState,
                drawerOpen,
                eventHandler,
                snackbarHostState
            )
        )

        // This layer slides vertically at zIndex 2 and receives sheetVisible and menuOpen
        // alongside its own flag, so it can change those panels too.
        AnimatedVisibility(
            visible = fabVisible.value,
            modifier = Modifier.zIndex(2.0f),
            enter = slideInVertically(initialOffsetY = remember { SlideOffset(14) }),
            exit = slideOutVertically(targetOffsetY = remember { SlideOffset(14) }),
            content = ScreenContentLambda(
                sheetVisible,
                fabVisible,
                scope,
                overlayVisible,
                sheetExpanded,
                menuOpen,
                bottomSheetState,
                snackbarHostState
            )
        )

        // The banner layer at zIndex 2 gets its own flag plus overlayVisible and sheetExpanded.
        AnimatedVisibility(
            visible = bannerVisible.value,
            modifier = Modifier.zIndex(2.0f),
            enter = slideInVertically(initialOffsetY = remember { SlideOffset(14) }),
            exit = slideOutVertically(targetOffsetY = remember { SlideOffset(14) }),
            content = ComposeSlotLambda(bannerVisible, overlayVisible, sheetExpanded, 3)
        )

        // The loading layer fades rather than slides. Its content gets sheetVisible and
        // overlayVisible as well as loadingVisible.
        AnimatedVisibility(
            visible = loadingVisible.value,
            modifier = Modifier.zIndex(1.0f),
            enter = fadeIn(),
            exit = fadeOut(),
            content = ComposeSlotLambda(loadingVisible, sheetVisible, overlayVisible, 4)
        )

        // This Box has no zIndex, so it stays at 0 under every layer above that sets one.
        // BackHandler calls add no visible UI.
        Box {
            // The start destination is the literal "Home", and the bottom bar below compares the
            // current route with the same literal. Renaming the route means changing both places.
            NavHost(
                navController = navController,
                startDestination = "Home",
                modifier = Modifier.fillMaxHeight(),
                builder = remember(
                    windowInfo,
                    startRoute,
                    menuBackEnabled,
                    overlayVisible,
                    sheetExpanded,
                    contentVisible,
                    onNavigateBack,
                    dialogVisible,
                    scope,
                    secondarySheetState,
                    actions,
                    viewActions,
                    menuOpen,
                    bottomSheetState,
                    serviceActions,
                    settings,
                    onClose,
                    appCallbacks,
                    drawerOpen,
                    eventHandler
                ) {
                    // The graph builder is remembered with the same twenty values it receives as
                    // keys, so it is rebuilt only when one of them changes. A new parameter must
                    // be added to both lists, or the builder keeps the old captured value.
                    MainNavGraphBuilder(
                        windowInfo,
                        startRoute,
                        menuBackEnabled,
                        overlayVisible,
                        sheetExpanded,
                        contentVisible,
                        onNavigateBack,
                        dialogVisible,
                        scope,
                        secondarySheetState,
                        actions,
                        viewActions,
                        menuOpen,
                        bottomSheetState,
                        serviceActions,
                        settings,
                        onClose,
                        appCallbacks,
                        drawerOpen,
                        eventHandler
                    )
                }
            )

            // The second argument is true only when connected and not still connecting; connected
            // with connecting gives false. The third is true on any route other than "Home",
            // including when currentDestination is null.
            MainBottomBar(
                Modifier.align(Alignment.BottomCenter),
                isConnected.value && !isConnecting.value,
                currentDestination?.route != "Home",
                startRoute,
                // Drawable depends on whether the device is disconnected
                if (connectionState == ConnectionState.Disconnected) 2131231076 else 2131231167,
                remember(deviceState, navController, actions) {
                    // The bottom bar's callback is remembered against deviceState, navController
                    // and actions, so a change to any of them gives a new instance.
                    CallbackComposable(navController, actions, deviceState, 17)
                },
                currentDestination,
                onNavigateBack
            )

            // The dispatcher gives a back press to the most recently added enabled callback, so
            // with several handlers enabled, the lowest one in this list wins. This first handler
            // reads the same flag that shows the menu layer further down.
            BackHandler(
                enabled = menuBackEnabled.value,
                onBack = remember(menuBackEnabled) { ClickCallback(16, menuBackEnabled) }
            )

            // This handler steps aside when the overlay or menu also claims back. For example,
            // sheetVisible true with overlayVisible true gives false, so the overlay handler takes
            // the press.
            BackHandler(
                enabled = sheetVisible.value && !overlayVisible.value && !menuBackEnabled.value,
                onBack = remember(sheetVisible) { ClickCallback(17, sheetVisible) }
            )

            // This handler is active only while the drawer flag is set, the same flag that shows
            // the drawer layer further down.
            BackHandler(
                enabled = drawerOpen.value,
                onBack = remember(drawerOpen) { ClickCallback(18, drawerOpen) }
            )

            // isVisible is true whenever the secondary sheet's current value is anything other
            // than Hidden, including while it is partly expanded.
            BackHandler(
                enabled = secondarySheetState.isVisible,
                onBack = remember(scope, secondarySheetState, dialogVisible, scrollState) {
                    // The sheet action is rebuilt whenever scope, the sheet state, the dialog flag
                    // or scrollState changes, so it never holds an old instance of any of them.
                    LaunchSheetAction(
                        scope,
                        secondarySheetState,
                        scrollState,
                        dialogVisible,
                        1
                    )
                }
            )

            // This handler is added after the sheet, drawer and secondary-sheet handlers, so it
            // takes precedence over them whenever the overlay is visible.
            BackHandler(
                enabled = overlayVisible.value,
                onBack = remember(overlayVisible) { ClickCallback(19, overlayVisible) }
            )

            // This handler is registered last, so while the main bottom sheet is visible it
            // handles back before every handler above.
            BackHandler(
                enabled = bottomSheetState.isVisible,
                onBack = remember(scope, bottomSheetState) { SheetDispatchAction(scope, bottomSheetState, 20) }
            )
        }

        // This menu layer reads menuBackEnabled, the flag that enables the first back handler. It
        // sets no zIndex, so it draws above the NavHost Box but below the layers at zIndex 1 to 3.
        // Its enter and exit offsets are built from different arguments.
        AnimatedVisibility(
            visible = menuBackEnabled.value,
            enter = slideInVertically(initialOffsetY = remember { MenuSlideOffset(13) }),
            exit = slideOutVertically(targetOffsetY = remember { MenuSlideOffset(14) }),
            content = ScreenLambda(
                menuBackEnabled,
                dialogVisible,
                scope,
                secondarySheetState,
                18
            )
        )

        // The progress layer fills the whole size at the default zIndex. Its content receives the
        // data store, the connection state and the back-navigation callback.
        AnimatedVisibility(
            visible = progressVisible.value,
            modifier = Modifier.fillMaxSize(),
            enter = slideInVertically(initialOffsetY = remember { SlideOffset(14) }),
            exit = slideOutVertically(targetOffsetY = remember { SlideOffset(14) }),
            content = ScreenContentLambda(
                progressVisible,
                windowInfo,
                scope,
                menuOpen,
                bottomSheetState,
                dataStore,
                connectionState,
                onNavigateBack
            )
        )

        // The drawer layer fades at zIndex 2 and gets the Activity along with the secondary and
        // main sheet states.
        AnimatedVisibility(
            visible = drawerOpen.value,
            modifier = Modifier.zIndex(2.0f),
            enter = fadeIn(),
            exit = fadeOut(),
            content = ScreenContentLambda(
                eventHandler,
                dialogVisible,
                scope,
                secondarySheetState,
                drawerOpen,
                menuOpen,
                bottomSheetState,
                activity
            )
        )

        // contentVisible also goes to the graph builder, so destinations inside the NavHost can
        // raise this full-size layer, which slides in horizontally at zIndex 2.
        AnimatedVisibility(
            visible = contentVisible.value,
            modifier = Modifier.fillMaxSize().zIndex(2.0f),
            enter = slideInHorizontally(initialOffsetX = remember { SlideOffset(14) }),
            exit = slideOutHorizontally(targetOffsetX = remember { SlideOffset(14) }),
            content = ComposeContentLambda(
                contentVisible,
                windowInfo
            )
        )
    }
}

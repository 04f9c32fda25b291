package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.actions.ActiveSheet
import app.actions.AddDeviceTarget
import app.actions.AppPresentationCoordinator
import app.actions.GalleryTarget
import app.actions.HomeTab
import app.actions.ObservationTarget
import app.actions.SettingsTarget
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.reconnect.AutoReconnectManager
import app.ui.AutoReconnectSuggestion
import app.ui.showOverlay
import app.location3.AppStateStore
import app.navigation.SceneCoordinator
import app.theme.AppColors
import app.tour2.GuidedTourSession
import app.search.SearchOverlay
import galbetec.ui.components.CloseDetailSheetAction
import galbetec.ui.components.GalbeTecDetailSheet
import galbetec.ui.components.ObserveItemAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import suggestion.Suggesting
import suggestion.SuggestionNone
import ui.quarator.QuaratorView

/**
 * The home screen that UniAppRootView always draws under the splash and onboarding overlays: the
 * sky backdrop and, above it, the home content (live button, search field, pills, the sheets and
 * dialogs it presents).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen() {
    val sheetDetentState = remember { mutableStateOf<Dp>(0.dp) }
    val showGalleryState = remember { mutableStateOf(false) }
    val isQuaratorSearchActiveState = remember { mutableStateOf(false) }
    val catalogStore = koinInject<CatalogStore>()
    val sceneCoordinator = koinInject<SceneCoordinator>()
    val scope = rememberCoroutineScope()
    // The home sheet's state is handed to the home content, which fades its controls as the sheet rises.
    val homeSheetState = rememberBottomSheetScaffoldState()
    val peekHeightPx = with(LocalDensity.current) { HomeHubSheetPeek.toPx() }
    // The user's openings of the home sheet are counted for the swipe-up hint; its content is the hub (its default).
    val tourSession = koinInject<GuidedTourSession>()
    val sheetContent = remember { mutableStateOf(DownloadAllContinuation.Default) }
    LaunchedEffect(homeSheetState) { SheetTargetTracker(homeSheetState, tourSession, sheetContent).run() }
    // Once home is shown, SwipeUpHintEffect plays the swipe-up hint when it is due and the sheet is at rest (HomeHubSheet draws it).
    val homeShown = AppPresentationCoordinator.rootState.collectAsState().value == HomeTab.Main
    LaunchedEffect(homeShown) { SwipeUpHintEffect(true, homeShown, true, homeSheetState, tourSession, sheetContent).run() }
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        BottomSheetScaffold(
            { HomeHubSheet(homeSheetState.bottomSheetState) }, scaffoldState = homeSheetState, sheetPeekHeight = HomeHubSheetPeek,
            sheetShape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp), sheetContainerColor = AppColors.sheetBackground,
            sheetDragHandle = null, containerColor = Color.Black,
        ) {
            Box(Modifier.fillMaxSize()) {
                QuaratorView(Modifier.fillMaxSize())
                HomeContentView(sheetDetentState, peekHeightPx, showGalleryState, isQuaratorSearchActiveState, homeSheetState.bottomSheetState)
            }
        }
        // The details of the object selected on the sky map (by a tap or a chosen search result);
        // their close button hides them and deselects the object.
        val selectedObject = koinInject<AppStateStore>().selectedObjectState.collectAsState()
        selectedObject.value?.let { obj ->
            val detailsShown = remember(obj) { mutableStateOf(true) }
            if (detailsShown.value) GalbeTecDetailSheet(Celestial(obj), CloseDetailSheetAction(detailsShown), ObserveItemAction(), {
                HomeScreen.navigateTo(catalogStore, scope, sceneCoordinator, it as SkyObject)
            })
        }
        if (isQuaratorSearchActiveState.value) {
            // The overlay closes itself (false); the sky map turns to the result once it has faded.
            SearchOverlay(isQuaratorSearchActiveState) { result ->
                scope.launch { ApplySearchResultAfterDelay(result.item, isQuaratorSearchActiveState, catalogStore, scope, sceneCoordinator) }
                false
            }
        }
        // The sheet and the screens presented over home, once home is shown (not under the splash
        // or onboarding).
        val rootState = AppPresentationCoordinator.rootState.collectAsState()
        // Observe (the details' or the floating button's) asks for the live view: home's observation setup binds the
        // store to the connected telescope, then hands the live view the object that Observe chose.
        val observationShown = AppPresentationCoordinator.observationRequested.collectAsState()
        val observationSetupDone = remember { mutableStateOf(false) }
        val mainDevice = koinInject<DevicesStateStore>().mainDeviceFlow.collectAsState()
        val context = LocalContext.current
        val appState = koinInject<AppStateStore>()
        val observationSetup = koinInject<app.observation2.ObservationStoreSetup>()
        LaunchedEffect(observationShown.value) {
            ObservationSetupEffect(context, appState, observationShown, observationSetupDone, mainDevice, observationSetup).run()
        }
        val presentedSheet = AppPresentationCoordinator.activeSheet.collectAsState()
        val presentations = AppPresentationCoordinator.rootScreens.collectAsState()
        // The reconnect suggestion: a known device in reach while none is linked or being linked.
        // Connecting, a linked device or the add-device sheet withdraws it.
        val reconnect = koinInject<AutoReconnectManager>()
        val devices = koinInject<DevicesStateStore>()
        val available = devices.devicesWithStatusFlow.collectAsState()
        val connected = devices.connectedDevicesFlow.collectAsState()
        val connecting = devices.connectingDevicesFlow.collectAsState()
        val notifications = devices.notifier.notificationsState.collectAsState()
        val addDeviceShown = presentations.value.any { it.target == AddDeviceTarget.instance }
        LaunchedEffect(available.value, connected.value, connecting.value, notifications.value.isEmpty()) {
            AutoReconnectEvaluator(reconnect, notifications.value.isNotEmpty(), available, connected, connecting)
        }
        LaunchedEffect(connected.value) { AutoReconnectSessionTracker(reconnect, connected) }
        LaunchedEffect(connecting.value, block = NonEmptyListJob(reconnect, connecting, null) as suspend CoroutineScope.() -> Unit)
        LaunchedEffect(addDeviceShown, block = ControllerStopJob(addDeviceShown, reconnect, null) as suspend CoroutineScope.() -> Unit)
        val suggestion = reconnect.publicState.collectAsState().value as? Suggesting
        if (rootState.value == HomeTab.Main) {
            // The floating device button, in its window over home.
            UniFloatingButtonAware()
            showOverlay(
                suggestion != null, suggestion?.let { AutoReconnectSuggestion(it.device.name) },
                {
                    // Connect: the suggestion is withdrawn, then the device connects. A tap while
                    // the banner fades out finds no suggestion and does nothing.
                    if (suggestion == null) return@showOverlay
                    AppLogger.info("[AutoReconnect] User tapped connect for: ${suggestion.device.name}", LogCategory.General)
                    reconnect.cancelTimer()
                    reconnect.state.value = SuggestionNone
                    devices.connectViaBluetooth(suggestion.device)
                },
                { reconnect.dismiss() },
                stringResource(R.string.auto_reconnect_suggestion), stringResource(R.string.connect), 0, false, Modifier,
            )
            app.ui.compose2.UniTourPlayerOverlay(onInfo = {})
            presentedSheet.value?.let { sheet ->
                HomeScreen.HomeSheetPresenter(sheet) { AppPresentationCoordinator.mutablePresentedHomeSheet.value = null }
            }
            for (presentation in presentations.value) key(presentation.target) {
                val close = { AppPresentationCoordinator.dismiss(presentation.target) }
                when (presentation.target) {
                    AddDeviceTarget.instance -> HomeScreen.HomeSheetPresenter(ActiveSheet.AddDevice, close)
                    // HomeContentView shows the gallery while GalleryTarget is presented.
                    GalleryTarget.instance -> {}
                    ObservationTarget.instance -> app.observation.ui.UniObservationScreen(onClose = close)
                    SettingsTarget.instance -> settings.UniSettingsScreen(onClose = close)
                }
            }
            if (observationShown.value) app.observation.ui.UniObservationScreen(onClose = { AppPresentationCoordinator.clearObservationRequest() })
        }
    }
}

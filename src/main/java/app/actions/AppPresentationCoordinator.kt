package app.actions

import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.navigation.DeselectObjectAction
import app.navigation.SceneCoordinator
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import presentation.PresentationStyle

/**
 * App-wide presentation state of the home screen: the sheet shown over home ([activeSheet]), the
 * screens presented above it ([rootScreens]), the root tab, and the requests that home acts on
 * when it is shown (quarator object, observation, pending catalog action).
 */
object AppPresentationCoordinator {

    val instance: AppPresentationCoordinator
        get() = this

    /** Work that must outlive any composition, such as a delayed presentation. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The device the device sheets act on, and its id. */
    @JvmField
    var primaryDevice: Any? = null

    @JvmField
    var currentTarget: UniDevice? = null

    /** The device the settings sheet shows, and its id. */
    var settingsDevice: UniDevice? = null
    var settingsDeviceId: Any? = null

    /** The id of the binocular the control sheet shows. */
    var secondaryDevice: Any? = null

    val rootState: MutableStateFlow<HomeTab> = MutableStateFlow(HomeTab.Initializing)

    val homeTab: MutableStateFlow<HomeTab>
        get() = rootState

    /** The screens presented over home, last on top; empty while home shows. */
    val mutableRootScreens: MutableStateFlow<List<Presentation>> = MutableStateFlow(emptyList())
    val rootScreens: StateFlow<List<Presentation>> = mutableRootScreens

    /** The sheet presented over home, or null. */
    val mutablePresentedHomeSheet: MutableStateFlow<ActiveSheet?> = MutableStateFlow(null)
    val activeSheet: StateFlow<ActiveSheet?> = mutablePresentedHomeSheet

    /** [activeSheet] and [rootScreens] under the names that the home content reads. */
    val presentedSheet: StateFlow<ActiveSheet?>
        get() = activeSheet
    val presentations: StateFlow<List<Presentation>>
        get() = rootScreens

    /** The last presentation asked for with [present]; home closes its shared search on each. */
    private val mutableNavigationEvent: MutableStateFlow<Presentation?> = MutableStateFlow(null)
    val navigationEvent: StateFlow<Presentation?> = mutableNavigationEvent

    /** The object home is asked to open in the quarator, and whether to center the camera on it. */
    val quaratorItem: MutableStateFlow<SkyObject?> = MutableStateFlow(null)
    var pendingCenterCamera: Boolean = false

    val observationRequested: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** A catalog action that home runs once it is shown. */
    val mutableCatalogAction: MutableStateFlow<QuaratorEvent?> = MutableStateFlow(null)

    @JvmField
    val mutableDismissFavorites: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val dismissFavorites: StateFlow<Boolean> = mutableDismissFavorites

    @JvmField
    val mutableDismissSky: MutableStateFlow<Boolean> = MutableStateFlow(false)

    @JvmField
    val mutableSkySheetVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)

    @JvmField
    val skySheetVisible: StateFlow<Boolean> = mutableSkySheetVisible

    /** Presents [target] over home; a target already presented is not stacked twice. */
    fun present(target: PresentationTarget, style: PresentationStyle, deepLink: DeepLink? = null) {
        AppLogger.info("[AppPresentation] present $target ($style)", LogCategory.AppPresentation)
        val presentation = Presentation(target, style, deepLink)
        mutableRootScreens.value = mutableRootScreens.value.filter { it.target != target } + presentation
        mutableNavigationEvent.value = presentation
    }

    fun present(sheet: ActiveSheet) = presentHomeSheet(sheet)

    fun dismiss(target: PresentationTarget) {
        mutableRootScreens.value = mutableRootScreens.value.filter { it.target != target }
    }

    @JvmStatic
    fun presentHomeSheet(sheet: ActiveSheet) {
        AppLogger.info("[AppPresentation] presentHomeSheet $sheet", LogCategory.AppPresentation)
        mutablePresentedHomeSheet.value = sheet
    }

    /** Opens [sheet] from a device status: the screens over home are closed first. */
    fun presentHomeFromTelemetry(sheet: ActiveSheet) {
        mutableRootScreens.value = emptyList()
        presentHomeSheet(sheet)
    }

    /** Closes the observation screen. */
    fun resetObservationScreen() = dismiss(ObservationTarget.instance)

    @JvmStatic
    @JvmOverloads
    fun requestQuarator(item: SkyObject, fullInfo: Boolean = true, noMessage: Boolean = false) {
        AppLogger.info(
            "[AppPresentation] requestQuarator ${item.identifier} (center=$fullInfo, noMessage=$noMessage)",
            LogCategory.AppPresentation
        )
        pendingCenterCamera = fullInfo
        quaratorItem.value = item
    }

    fun clearQuaratorRequest() {
        quaratorItem.value = null
        pendingCenterCamera = false
    }

    /** Resets home's sky map when the object details close: the request is cleared and the object deselected. */
    fun resetQuaratorScreen() {
        clearQuaratorRequest()
        scope.launch { DeselectObjectAction(GlobalContext.get().get<SceneCoordinator>())() }
    }

    fun requestObservation() {
        observationRequested.value = true
    }

    fun clearObservationRequest() {
        observationRequested.value = false
    }

    /** Stores [event] for home and asks the favorites sheet to close so home runs it. */
    fun onCatalogAction(event: QuaratorEvent) {
        mutableCatalogAction.value = event
        mutableDismissFavorites.value = true
    }
}

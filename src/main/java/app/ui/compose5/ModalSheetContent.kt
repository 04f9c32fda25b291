/*
 * Draws the device-selection bottom sheet for an item and supplies its two callbacks. The
 * constructor's MutableState holders are handed unchanged to DevicePickHandler, so the handler and
 * whoever created this object read and write the same sheet, tab, search, sort, expansion, error
 * and pending-action state. isSheetOpen is also given to FlagSetterCallback, which serves as the
 * dismiss callback.
 */
package app.ui.compose5

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.catalog3.SkyObject
import app.devices.DevicesStateStore
import app2.CardId
import app.tour.Navigator2
import app.tour2.GuidedTourSession
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope
import galbetec.ui.components.UniBottomSheetObserveDeviceSelection

class ModalSheetContent(
    val navigator: Navigator2,
    val settings: GuidedTourSession,
    val item: SkyObject,
    val filter: app.objectstore.ObserveActionManager?,
    val isSheetOpen: MutableState<Boolean>,
    val selectedTab: MutableState<Int>,
    val searchText: MutableState<String>,
    val sortOrder: MutableState<String>,
    val expandedState: MutableState<Int?>,
    val errorMessage: MutableState<String?>,
    val pendingAction: MutableState<app.envision2.control.PendingAction?>,
    val viewModel: app.envision.control.EnvisionControlStore,
    val session: DevicesStateStore,
    val location: CardId,
    val radius: Double?,
    val onDismiss: Function0<Unit>,
    val scope: CoroutineScope,
    val onSelect: Function1<Any?, Any?>
) {

    @Composable
    fun ColumnScope.Content() {
        // Read on every composition, so a changed item view mode reaches the sheet without
        // rebuilding the handler.
        val allTiles = item.viewMode
        // The handler is rebuilt only when one of the listed keys changes. The MutableState
        // holders are not keys, so callers must keep passing the same holder objects, or the
        // handler keeps the ones it captured first.
        val pickHandler = remember(
            item, session, radius, location, navigator, settings,
            onDismiss, filter, scope, viewModel, onSelect
        ) {
            DevicePickHandler(
                navigator = navigator,
                settings = settings,
                item = item,
                filter = filter,
                isSheetOpen = isSheetOpen,
                selectedTab = selectedTab,
                searchText = searchText,
                sortOrder = sortOrder,
                expandedState = expandedState,
                errorMessage = errorMessage,
                pendingAction = pendingAction,
                viewModel = viewModel,
                session = session,
                location = location,
                radius = radius,
                onDismiss = onDismiss,
                scope = scope,
                onSelect = onSelect
            )
        }
        // Has no keys, so it is created once for as long as this composition lives and keeps the
        // first isSheetOpen holder it saw.
        val dismissHandler = remember { FlagSetterCallback(10, isSheetOpen) }
        // The CardId goes in as deviceId, while the sheet's own location parameter is always null
        // here.
        UniBottomSheetObserveDeviceSelection(
            onSelect = pickHandler,
            onDismiss = dismissHandler,
            location = null,
            viewMode = allTiles,
            deviceId = location
        )
    }
}

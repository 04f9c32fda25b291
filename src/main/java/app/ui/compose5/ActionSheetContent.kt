package app.ui.compose5

import app.tour.Navigator2
import app.tour2.GuidedTourSession
import app.catalog3.SkyObject
import app.objectstore.ObserveActionManager
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app2.CardId
import galbetec.ui.components.UniPendingTourEnd
import app.galbetec.ui.components.showAlreadyObservingSheet
import device.UniDevice
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

// Bottom-sheet content shown when already observing: remembers the pick and dismiss callbacks.
internal class ActionSheetContent(
    private val deviceController: DevicesStateStore,
    private val limit: Double?,
    private val callbacks: CardId,
    private val repository: Navigator2,
    private val objectState: SkyObject,
    private val navigator: GuidedTourSession,
    private val onDismiss: () -> Unit,
    private val dialogState: ObserveActionManager,
    private val scope: CoroutineScope,
    private val sheetOptions: EnvisionControlStore,
    private val onEnded: (UniPendingTourEnd) -> Unit,
    private val sheetVisible: MutableState<Boolean>,
    private val selectedDevice: MutableState<UniDevice?>,
    private val pendingDevice: MutableState<UniDevice?>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val retryTrigger: MutableState<Int>,
    private val selectionState: MutableState<SelectionState>,
    private val progressMessage: MutableState<String?>,
    private val deviceSheetVisible: MutableState<Boolean>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Same key list as ObjectNotVisibleSheetContent. The MutableState holders are captured once and do
        // not trigger a rebuild.
        val onPickingAction = remember(
            deviceController, limit, callbacks, repository, objectState, navigator,
            onDismiss, dialogState, scope, sheetOptions, onEnded,
        ) {
            // sheetVisible goes in the first slot, deviceSheetVisible in the later one, and the
            // trailing 1 sets this call apart from ObjectNotVisibleSheetContent's 0.
            DismissAndResetCallback(
                sheetVisible, deviceController, selectedDevice, limit, callbacks, repository,
                objectState, navigator, onDismiss, dialogState, pendingDevice, busy,
                errorMessage, retryTrigger, scope, onEnded, selectionState, progressMessage,
                sheetOptions, deviceSheetVisible, 1,
            )
        }
        // This remember has no keys, so the 18 and the first sheetVisible instance stay fixed
        // while it remains composed. ObjectNotVisibleSheetContent passes 3 here.
        val onOptionSelected = remember { BearingResult(18, sheetVisible) }
        // Unlike ObjectNotVisibleSheetContent, this sheet receives no battery, loading or visibility
        // values, only the two callbacks.
        showAlreadyObservingSheet(
            modifier = null,
            onPickingAction = onPickingAction,
            onOptionSelected = onOptionSelected,
        )
    }
}

/*
 * Composable sheet body for the object-not-visible case. It builds two callbacks, keeps them
 * across recompositions with remember, and hands them to UniBottomSheetObjectNotVisible along with
 * the current battery, loading and pick-action visibility values. The State fields are read during
 * composition, so changes to them recompose the sheet. The MutableState holders are only handed to
 * the callbacks. Because invoke is @Composable, it can only be called from within composition.
 */
package app.ui.compose5

import app.tour.Navigator2
import app.tour2.GuidedTourSession
import app.catalog3.SkyObject
import app.objectstore.ObserveActionManager
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app2.CardId
import galbetec.ui.components.UniBottomSheetObjectNotVisible
import galbetec.ui.components.UniPendingTourEnd
import device.UniDevice
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

// Bottom-sheet content: remembers the pick and dismiss callbacks, then shows the sheet.
internal class ObjectNotVisibleSheetContent(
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
    private val batteryLevel: State<Long>,
    private val isLoading: State<Boolean>,
    private val isSheetOpen: State<Boolean>,
    private val pickedAction: MutableState<Boolean>,
    private val selectedDevice: MutableState<UniDevice?>,
    private val pendingDevice: MutableState<UniDevice?>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val retryTrigger: MutableState<Int>,
    private val selectionState: MutableState<SelectionState>,
    private val progress: MutableState<String?>,
    private val sheetVisible: MutableState<Boolean>,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Only the plain dependencies are keys. A new MutableState holder instance alone would not
        // rebuild this callback.
        val onPickingAction = remember(
            deviceController, limit, callbacks, repository, objectState, navigator,
            onDismiss, dialogState, scope, sheetOptions, onEnded,
        ) {
            // pickedAction fills the first state slot and sheetVisible the later one, and the
            // trailing argument is 0.
            DismissAndResetCallback(
                pickedAction, deviceController, selectedDevice, limit, callbacks, repository,
                objectState, navigator, onDismiss, dialogState, pendingDevice, busy,
                errorMessage, retryTrigger, scope, onEnded, selectionState, progress,
                sheetOptions, sheetVisible, 0,
            )
        }
        // Remembered without keys, so BearingResult is built once, with 3 and the pickedAction
        // holder from the first composition.
        val onOptionSelected = remember { BearingResult(3, pickedAction) }
        // Reading .value here makes this composition depend on those three states.
        UniBottomSheetObjectNotVisible(
            batteryPercentage = batteryLevel.value,
            isLoading = isLoading.value,
            isPickActionVisible = isSheetOpen.value,
            onPickingAction = onPickingAction,
            onOptionSelected = onOptionSelected,
            modifier = null,
        )
    }
}

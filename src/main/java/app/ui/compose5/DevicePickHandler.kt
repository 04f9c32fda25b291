/*
 * Handles a device picked in the device-selection sheet by hiding that sheet, logging the pick,
 * making the picked device the main device, and then calling checkAndDispatchGoto with that
 * device. The MutableState fields belong to the caller. This class writes only sheetVisible itself
 * and passes the other holders on unchanged.
 */
package app.ui.compose5

import app.tour.Navigator2
import app.tour2.GuidedTourSession
import app.catalog3.SkyObject
import app.objectstore.ObserveActionManager
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import galbetec.ui.components.UniPendingTourEnd
import app2.CardId
import device.UniDevice
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Called when the user picks a device in the device-selection sheet.
internal class DevicePickHandler(
    private val repository: Navigator2,
    private val navigator: GuidedTourSession,
    private val objectState: SkyObject,
    private val dialogState: ObserveActionManager,
    private val sheetVisible: MutableState<Boolean>,
    private val pendingDevice: MutableState<UniDevice?>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val retryTrigger: MutableState<Int>,
    private val selectionState: MutableState<SelectionState>,
    private val progress: MutableState<String?>,
    private val sheetOptions: EnvisionControlStore,
    private val deviceController: DevicesStateStore,
    private val callbacks: CardId,
    private val limit: Double?,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val onEnded: (UniPendingTourEnd) -> Unit,
) : (UniDevice) -> Unit {
    override fun invoke(device: UniDevice) {
        // The sheet is hidden before any other step, so it stays hidden even if switching the
        // device or dispatching later throws.
        sheetVisible.value = false
        AppLogger.instance.i(
            "[ObjectScreen] device-selection sheet → user picked '${device.name}' (type ${device.type}) for '${objectState.identifier}' ; switching main device + dispatching goto",
            LogCategory.AppObserveAction,
        )
        // The main device is switched before checkAndDispatchGoto is called, so that call runs
        // after the controller has already taken the picked id.
        deviceController.switchMainDevice(device.id)
        // The picked device is passed explicitly as the last argument.
        checkAndDispatchGoto(
            deviceController, limit, callbacks, repository,
            objectState, navigator, onDismiss, dialogState,
            pendingDevice, busy, errorMessage, retryTrigger,
            scope, onEnded, selectionState, progress, sheetOptions,
            device,
        )
    }
}

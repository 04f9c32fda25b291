/*
 * Reacts to a pending-tour-end event. When the event asks for a goto, it passes the event's device
 * and all captured holders to checkAndDispatchGoto. Otherwise it does nothing. It keeps no state
 * of its own.
 */
package app.ui.compose5

import app.tour.Navigator2
import app.tour2.GuidedTourSession
import app.catalog3.SkyObject
import app.objectstore.ObserveActionManager
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app2.CardId
import galbetec.ui.components.UniPendingTourEnd
import device.UniDevice
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Dispatches the goto once a pending tour has ended, if requested.
internal class SheetEndedHandler(
    private val deviceController: DevicesStateStore,
    private val limit: Double?,
    private val callbacks: CardId,
    private val repository: Navigator2,
    private val objectState: SkyObject,
    private val navigator: GuidedTourSession,
    private val onDismiss: () -> Unit,
    private val dialogState: ObserveActionManager,
    private val pendingDevice: MutableState<UniDevice?>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val retryTrigger: MutableState<Int>,
    private val scope: CoroutineScope,
    private val onEnded: (UniPendingTourEnd) -> Unit,
    private val selectionState: MutableState<SelectionState>,
    private val progress: MutableState<String?>,
    private val sheetOptions: EnvisionControlStore,
) : (UniPendingTourEnd) -> Unit {
    override fun invoke(event: UniPendingTourEnd) {
        // When thenGoto is false, the event is dropped and no sheet, device or error state is
        // touched.
        if (event.thenGoto) {
            // The target comes from the event, not from pendingDevice or the current main device.
            val device = event.device
            // The argument order matches the call in DevicePickHandler, with the device last.
            checkAndDispatchGoto(
                deviceController, limit, callbacks, repository,
                objectState, navigator, onDismiss, dialogState,
                pendingDevice, busy, errorMessage, retryTrigger,
                scope, onEnded, selectionState, progress, sheetOptions,
                device,
            )
        }
    }
}

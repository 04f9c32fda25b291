package app.firmware;

import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import collections.EmptyList;
import coroutine.SuspendLambda;
import app.compose.lambda2.TwoArgFunction;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that empties the firmware library and resets the manager's observable state to
 * match it.
 */
public final class ClearLibraryAction extends SuspendLambda implements TwoArgFunction {

    public final FirmwareUpdateManager manager;

    public ClearLibraryAction(FirmwareUpdateManager viewModel, Continuation2 continuation) {
        super(2, continuation);
        this.manager = viewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ClearLibraryAction(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearLibraryAction action = (ClearLibraryAction) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resume value, so nothing is cleared after an error.
        EvUtils.throwIfFailure(obj);
        FirmwareLibrary.clearLibrary();
        FirmwareUpdateManager firmwareUpdateManager = this.manager;
        // The stored library is cleared first; the list then becomes empty and the selection null,
        // so the log line reports the cleared state.
        firmwareUpdateManager.firmwareList.setValue(EmptyList.INSTANCE);
        firmwareUpdateManager.selectedVersion.setValue(null);
        FirmwareUpdateManager.logSelectedFirmware(firmwareUpdateManager, "library cleared");
        return UnitValue.INSTANCE;
    }
}

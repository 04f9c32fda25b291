package app.firmware;

import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import coroutine.SuspendLambda;
import app.compose.lambda2.TwoArgFunction;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that stores a new firmware selection and mirrors it into the manager's state.
 */
public final class SelectionChangeAction extends SuspendLambda implements TwoArgFunction {
    public final String $selectedId;
    public final FirmwareUpdateManager this$0;

    public SelectionChangeAction(String str, FirmwareUpdateManager firmwareUpdateManager, Continuation2 continuation) {
        super(2, continuation);
        this.$selectedId = str;
        this.this$0 = firmwareUpdateManager;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SelectionChangeAction(this.$selectedId, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SelectionChangeAction action = (SelectionChangeAction) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before anything is stored.
        EvUtils.throwIfFailure(obj);
        // The key is stored before selectedVersion changes, so the logged selection matches the
        // stored one. A null id passes through unchanged.
        FirmwareLibrary.setSelectedKey(this.$selectedId);
        this.this$0.selectedVersion.setValue(this.$selectedId);
        FirmwareUpdateManager.logSelectedFirmware(this.this$0, "selection changed");
        return UnitValue.INSTANCE;
    }
}

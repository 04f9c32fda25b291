/*
 * Coroutine body that makes the captured id the selected firmware. It passes the id to
 * FirmwareLibrary.setSelectedKey, mirrors it into the manager's selectedVersion and then logs with
 * the reason "selection changed". create carries the id into each new copy, and invoke runs one
 * copy and returns Unit.
 */
package app.firmware;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SelectionChangeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $selectedId;
    public final FirmwareUpdateManager this$0;

    public SelectionChangeAction(String str, FirmwareUpdateManager firmwareUpdateManager, Continuation continuation) {
        super(2, continuation);
        this.$selectedId = str;
        this.this$0 = firmwareUpdateManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectionChangeAction(this.$selectedId, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SelectionChangeAction action = (SelectionChangeAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The library is written before selectedVersion, so observers of selectedVersion see the
        // new id only after setSelectedKey has returned.
        FirmwareLibrary.setSelectedKey(this.$selectedId);
        this.this$0.selectedVersion.setValue(this.$selectedId);
        FirmwareUpdateManager.logSelectedFirmware(this.this$0, "selection changed");
        return Unit.INSTANCE;
    }
}

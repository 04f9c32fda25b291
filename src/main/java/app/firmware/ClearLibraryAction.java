/*
 * Coroutine body that wipes the firmware library and then brings the manager's observable state in
 * line with it. After the wipe, firmwareList becomes an empty list and selectedVersion becomes
 * null, and logSelectedFirmware records the reason "library cleared". create copies the action
 * onto a new continuation, and invoke runs that copy's body once and returns Unit.
 */
package app.firmware;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ClearLibraryAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FirmwareUpdateManager manager;

    public ClearLibraryAction(FirmwareUpdateManager viewModel, Continuation continuation) {
        super(2, continuation);
        this.manager = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearLibraryAction(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearLibraryAction action = (ClearLibraryAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure, so nothing is cleared after an error.
        ResultKt.throwOnFailure(obj);
        FirmwareLibrary.clearLibrary();
        FirmwareUpdateManager firmwareUpdateManager = this.manager;
        firmwareUpdateManager.firmwareList.setValue(EmptyList.INSTANCE);
        firmwareUpdateManager.selectedVersion.setValue(null);
        FirmwareUpdateManager.logSelectedFirmware(firmwareUpdateManager, "library cleared");
        return Unit.INSTANCE;
    }
}

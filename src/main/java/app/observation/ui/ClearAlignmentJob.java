/*
 * Runs as a one-argument suspend block. It applies a ClearAlignmentUpdate, built from the command
 * service, to the device the DevicesStateStore finds by name, then sets the shared flag state to
 * false. The body never suspends, so invoke runs it to completion and returns Unit.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import app.devices.DevicesStateStore;
import command.CommandService;
import app.ui.scaffold.EvUtils;
import device.UniDevice;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;

/**
 * Updates the device by name with a [ClearAlignmentUpdate], then clears the flag.
 */
public final class ClearAlignmentJob extends SuspendLambda implements Function1<Object, Object> {
    public final DevicesStateStore session;
    public final UniDevice device;
    public final CommandService observerFlow;
    public final MutableState flag;

    public ClearAlignmentJob(DevicesStateStore devicesStateStore, UniDevice uniDevice, CommandService commandService, MutableState mutableState, Continuation continuation) {
        super(1, continuation);
        this.session = devicesStateStore;
        this.device = uniDevice;
        this.observerFlow = commandService;
        this.flag = mutableState;
    }

    @Override
    public final Continuation create(Continuation completion) {
        // create copies the captured store, device, service and flag into a fresh instance tied to
        // the given completion.
        return new ClearAlignmentJob(this.session, this.device, this.observerFlow, this.flag, completion);
    }

    @Override
    public final Object invoke(Object obj) {
        ((ClearAlignmentJob) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.device.name;
        ClearAlignmentUpdate update = new ClearAlignmentUpdate(this.observerFlow, null);
        DevicesStateStore devicesStateStore = this.session;
        // The device is matched by its name string, so two devices with the same name cannot be
        // told apart here.
        devicesStateStore.updateDeviceByName(str, update);
        // The flag is cleared only after updateDeviceByName returns. If the update throws, the
        // flag keeps its previous value.
        ObservationScreenKt.setFlag(this.flag, false);
        return Unit.INSTANCE;
    }
}

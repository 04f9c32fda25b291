/*
 * Coroutine body for the alignment view model that calls trySyncTimeNtp and then sendGetStatus.
 * The status reply goes to a StateCallback in mode 0 bound to that view model.
 */
package app.observation;

import app.discovery.TelescopeCommands;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResetDeviceJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AlignmentViewModel owner;

    public ResetDeviceJob(AlignmentViewModel owner, Continuation continuation) {
        super(2, continuation);
        
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResetDeviceJob(owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetDeviceJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resume result is rethrown here, before any command is sent.
        ResultKt.throwOnFailure(result);

        // Each request uses its own new TelescopeCommands instance, and the time sync is issued
        // before the status request.
        TelescopeCommands commands = new TelescopeCommands();
        commands.trySyncTimeNtp();

        commands = new TelescopeCommands();
        // In mode 0 the callback clears the owner's alignQueued and alignStarted when the request
        // starts, and clears alignStarted on every reply.
        commands.sendGetStatus(new StateCallback(owner, 0));

        return Unit.INSTANCE;
    }
}

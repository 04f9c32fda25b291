/*
 * Runs a stop command as a coroutine body that never suspends. create copies the flag and the
 * owner into an instance bound to the new continuation, and invoke runs that instance's body once
 * and returns Unit. The body rethrows a failed resume result before sending anything on the
 * session CommandService.createSession returns for the owner.
 */
package command;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/**
 * Suspend lambda whose flag picks exactly one command: true sends stop-tracking, false sends stop.
 */
public final class ToggleJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final CommandService owner;

    public ToggleJob(CommandService commandService, Continuation continuation, boolean enabled) {
        super(2, continuation);
        this.enabled = enabled;
        this.owner = commandService;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The flag must be copied here; otherwise the new instance would lose the choice made when
        // this job was built.
        boolean enabled = this.enabled;
        return new ToggleJob(this.owner, continuation, enabled);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ToggleJob job = (ToggleJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean enabled = this.enabled;
        CommandService commandService = this.owner;
        if (enabled) {
            CommandService.createSession(commandService).sendStopTracking();
        } else {
            CommandService.createSession(commandService).sendStop();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Sets the owner's session LEDs to one of two fixed triples, chosen by a flag, in a coroutine body
 * that never suspends. create copies both the flag and the owner into an instance tied to the new
 * continuation, so the choice made at construction carries into the run. invoke then executes that
 * copy once and returns Unit.
 */
package command;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class SetColorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction; picks which triple setLeds receives.
     */
    public final boolean enabled;
    public final CommandService owner;

    public SetColorJob(CommandService commandService, Continuation continuation, boolean enabled) {
        super(2, continuation);
        this.enabled = enabled;
        this.owner = commandService;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        boolean enabled = this.enabled;
        return new SetColorJob(this.owner, continuation, enabled);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetColorJob job = (SetColorJob) create((CoroutineScope) scope, (Continuation) continuation);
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
        // For example, true sends 255, 0, 0 and false sends 22, 22, 255; each run makes exactly
        // one setLeds call.
        if (enabled) {
            CommandService.createSession(commandService).setLeds(255, 0, 0);
        } else {
            CommandService.createSession(commandService).setLeds(22, 22, 255);
        }
        return Unit.INSTANCE;
    }
}

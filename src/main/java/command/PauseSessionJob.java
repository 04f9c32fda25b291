package command;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import lambdas.SuspendLambda2;

/**
 * Two-argument suspend lambda that sends a start-session command on the owner's session; it
 * finishes without suspending.
 */
public final class PauseSessionJob extends SuspendLambda2 implements TwoArgFunction {
    public final CommandService owner;

    public PauseSessionJob(CommandService commandService, Continuation2 continuation) {
        super(2, continuation);
        this.owner = commandService;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // The scope argument is ignored; a new job carries over only the owner.
        return new PauseSessionJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PauseSessionJob job = (PauseSessionJob) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        // The value from invokeSuspend is dropped, so invoke always returns Unit.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Keep this ahead of the send so a failed resume result stops the job before any command
        // goes out.
        EvUtils.throwIfFailure(result);
        CommandService.createSession(this.owner).sendStartSession();
        return UnitValue.INSTANCE;
    }
}

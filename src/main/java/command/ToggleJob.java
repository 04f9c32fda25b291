package command;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import lambdas.SuspendLambda2;

/**
 * Suspend lambda whose flag picks exactly one command: true sends pause, false sends stop.
 */
public final class ToggleJob extends SuspendLambda2 implements TwoArgFunction {
    public final boolean enabled;
    public final CommandService owner;

    public ToggleJob(CommandService commandService, Continuation2 continuation, boolean enabled) {
        super(2, continuation);
        this.enabled = enabled;
        this.owner = commandService;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // The flag must be copied into each new job, or a relaunched job would lose the caller's
        // choice.
        boolean enabled = this.enabled;
        return new ToggleJob(this.owner, continuation, enabled);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ToggleJob job = (ToggleJob) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Keep this ahead of the branch so a failed resume result sends neither command.
        EvUtils.throwIfFailure(result);
        boolean enabled = this.enabled;
        CommandService commandService = this.owner;
        if (enabled) {
            CommandService.createSession(commandService).sendPause();
        } else {
            CommandService.createSession(commandService).sendStop();
        }
        return UnitValue.INSTANCE;
    }
}

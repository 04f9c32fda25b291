/*
 * Starts a telescope session by calling sendStartSession on a newly created TelescopeCommands
 * every time the body runs. invoke creates a fresh instance and runs the body directly, returning
 * Unit without suspending.
 */
package app.observation3;

import app.discovery.TelescopeCommands;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StartupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public StartupTask(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create always passes arity 2, whatever value this instance was built with, which matches
        // the two arguments invoke takes.
        return new StartupTask(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartupTask startupTask = (StartupTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        startupTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        new TelescopeCommands().sendStartSession();
        return Unit.INSTANCE;
    }
}

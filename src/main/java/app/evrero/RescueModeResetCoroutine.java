/*
 * Coroutine body that creates a new TelescopeCommands and calls its sendShutdown when run. invoke
 * builds a fresh instance through create and runs invokeSuspend on it directly, returning Unit.
 */
package app.evrero;

import kotlin.ResultKt;

public final class RescueModeResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    
    public RescueModeResetCoroutine(int i, kotlin.coroutines.Continuation continuation) {
    
        super(i, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
    
        return new RescueModeResetCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
    
        RescueModeResetCoroutine coroutine = (RescueModeResetCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
    
        // throwOnFailure rethrows a failed resume result, so the shutdown command is not sent
        // after a failure.
        ResultKt.throwOnFailure(obj);
        new app.discovery.TelescopeCommands().sendShutdown();
        return kotlin.Unit.INSTANCE;
    }
}

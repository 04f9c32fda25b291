/*
 * Coroutine body that creates a new TelescopeCommands and calls its sendStopTracking when run.
 * invoke builds a fresh instance through create and runs invokeSuspend on it directly, returning
 * Unit.
 */
package app.evrero;

import kotlin.ResultKt;

public final class RescueModeEnableCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    
    /**
     * The arity is passed in here, but create always uses 2, which matches the scope and
     * continuation arguments of Function2.
     */
    public RescueModeEnableCoroutine(int i, kotlin.coroutines.Continuation continuation) {
    
        super(i, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
    
        return new RescueModeEnableCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
    
        RescueModeEnableCoroutine coroutine = (RescueModeEnableCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
    
        ResultKt.throwOnFailure(obj);
        new app.discovery.TelescopeCommands().sendStopTracking();
        return kotlin.Unit.INSTANCE;
    }
}

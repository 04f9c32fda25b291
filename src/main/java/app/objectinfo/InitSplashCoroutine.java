/*
 * Coroutine body that sets sessionOpen on the AppController taken from INSTANCE_HOLDER and then
 * sends a client identification command through a new TelescopeCommands. It never suspends and
 * returns Unit.
 */
package app.objectinfo;

import app.discovery.AppController;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InitSplashCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Arity is passed through to SuspendLambda; create always rebuilds with arity 2, matching the
     * two-argument invoke.
     */
    public InitSplashCoroutine(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }
    
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        return new InitSplashCoroutine(2, completion);
    }
    
    /**
     * Runs the body immediately and returns Unit, ignoring what invokeSuspend returns.
     */
    public final Object invoke(Object scope, Object completion) {
        InitSplashCoroutine coroutine = (InitSplashCoroutine)create((CoroutineScope)scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
    
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any shared state is touched.
        ResultKt.throwOnFailure(result);
        ((AppController) AppController.INSTANCE_HOLDER.a()).sessionOpen = true;
        // sessionOpen is already true when this command goes out, so anything reading the flag
        // during the send sees the session as open.
        new app.discovery.TelescopeCommands().identifyClient();
        return kotlin.Unit.INSTANCE;
    }
}

package app.objectinfo;

import app.discovery.AppController;

import kotlinx.coroutines.CoroutineScope;

public final class InitSplashCoroutine extends la.i implements ta.m {
    public InitSplashCoroutine(int arity, ja.d_2 completion) {
        super(arity, completion);
    }
    
    public final ja.d_2 create(Object scope, ja.d_2 completion) {
        return new InitSplashCoroutine(2, completion);
    }
    
    /**
     * Runs the body straight away with Unit and always returns Unit, so a suspended result is
     * never passed back to the caller.
     */
    public final Object invoke(Object scope, Object completion) {
        InitSplashCoroutine coroutine = (InitSplashCoroutine)create((CoroutineScope)scope, (ja.d_2) completion);
        app2.G_2 unit = app2.G_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }
    
    public final Object invokeSuspend(Object result) {
        ka.a_2 suspended = ka.a_2.COROUTINE_SUSPENDED;
        // A failed result throws here, so sessionOpen is set and the client identified only on
        // success, with the flag set first.
        app.ui.scaffold.EvUtils.throwIfFailure(result);
        ((AppController) AppController.INSTANCE_HOLDER.a()).sessionOpen = true;
        new app.discovery.TelescopeCommands().identifyClient();
        return app2.G_2.a;
    }
}

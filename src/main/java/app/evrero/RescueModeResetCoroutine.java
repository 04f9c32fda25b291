package app.evrero;

public final class RescueModeResetCoroutine extends la.i implements ta.m {
    
    public RescueModeResetCoroutine(int i, ja.d_2 continuation) {
    
        super(i, continuation);
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
    
        // Always passes 2, not the value given to the constructor.
        return new RescueModeResetCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
    
        RescueModeResetCoroutine coroutine = (RescueModeResetCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (ja.d_2) obj2);
        app2.G_2 unit = app2.G_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
    
        app.ui.scaffold.EvUtils.throwIfFailure(obj);
        // Sends shutdown, which differs from the stop-tracking command of the enable coroutine.
        new app.discovery.TelescopeCommands().sendShutdown();
        return app2.G_2.a;
    }
}

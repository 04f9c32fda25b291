package app.evrero;

public final class RescueModeEnableCoroutine extends la.i implements ta.m {
    
    public RescueModeEnableCoroutine(int i, ja.d_2 continuation) {
    
        super(i, continuation);
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
    
        // Always passes 2, not the value given to the constructor.
        return new RescueModeEnableCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
    
        RescueModeEnableCoroutine coroutine = (RescueModeEnableCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (ja.d_2) obj2);
        app2.G_2 unit = app2.G_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
    
        app.ui.scaffold.EvUtils.throwIfFailure(obj);
        // A fresh command object is built on every run, so nothing is kept between runs.
        new app.discovery.TelescopeCommands().sendStopTracking();
        return app2.G_2.a;
    }
}

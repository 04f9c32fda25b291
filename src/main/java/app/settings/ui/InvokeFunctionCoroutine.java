package app.settings.ui;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Calls the captured function once when launched, on whatever dispatcher the launching scope uses.
 * An exception thrown by the function propagates out of invokeSuspend.
 */
public final class InvokeFunctionCoroutine extends la.i implements ta.m {
    public final Function0 function;

    public InvokeFunctionCoroutine(Function0 function, ja.d_2 completion) {
        super(2, completion);
        this.function = function;
    }

    @Override
    public final ja.d_2 create(Object value, ja.d_2 completion) {
        return new InvokeFunctionCoroutine(this.function, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        InvokeFunctionCoroutine invokeFunctionCoroutine = (InvokeFunctionCoroutine) create((CoroutineScope) scope, (ja.d_2) continuation);
        app2.G_2 unit = app2.G_2.a;
        invokeFunctionCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        O1.b.X(result);
        this.function.invoke();
        return app2.G_2.a;
    }
}

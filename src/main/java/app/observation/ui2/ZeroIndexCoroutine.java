package app.observation.ui2;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.firmware.ui.ActionHandler;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

/**
 * Sends index 0 to the callback on every start, whatever any list holds. It never suspends, so the
 * callback runs inside invoke.
 */
public final class ZeroIndexCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final ActionHandler callback;

    public ZeroIndexCoroutine(ActionHandler actionHandler, Continuation2 continuation2) {
        super(2, continuation2);
        this.callback = actionHandler;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ZeroIndexCoroutine(this.callback, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        ZeroIndexCoroutine coroutine = (ZeroIndexCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        this.callback.invoke(new Integer(0));
        return UnitValue.INSTANCE;
    }
}

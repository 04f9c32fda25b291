/*
 * Coroutine that passes index 0 to an ActionHandler when launched and finishes without suspending.
 */
package app.observation.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.firmware.ui.ActionHandler;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ZeroIndexCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The handler captured here is reused by every instance that create produces.
     */
    public final ActionHandler callback;

    public ZeroIndexCoroutine(ActionHandler actionHandler, Continuation continuation2) {
        super(2, continuation2);
        this.callback = actionHandler;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ZeroIndexCoroutine(this.callback, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        // invoke builds a new instance for each run so that each run gets its own continuation;
        // the shared handler is the only state carried over.
        ZeroIndexCoroutine coroutine = (ZeroIndexCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The value is a fixed 0, unlike the sibling coroutines that compute an index from a list.
        this.callback.invoke(new Integer(0));
        return Unit.INSTANCE;
    }
}

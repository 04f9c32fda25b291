/*
 * Coroutine that passes the index of a list's last element to an ActionHandler and runs without
 * suspending. invoke creates a fresh instance via create and calls invokeSuspend with Unit.
 */
package app.observation.ui2;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.firmware.ui.ActionHandler;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class LastIndexCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ActionHandler callback;

    /**
     * Read only when the body runs, so the size is taken at that moment, not at construction.
     */
    public final ArrayList items;

    public LastIndexCoroutine(
            ActionHandler actionHandler, ArrayList arrayList, Continuation continuation2) {
        super(2, continuation2);
        this.callback = actionHandler;
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LastIndexCoroutine(this.callback, this.items, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        LastIndexCoroutine coroutine = (LastIndexCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // size() - 1 gives 4 for a five-element list. An empty list yields -1, which is passed to
        // the callback as it is.
        this.callback.invoke(new Integer(this.items.size() - 1));
        return Unit.INSTANCE;
    }
}

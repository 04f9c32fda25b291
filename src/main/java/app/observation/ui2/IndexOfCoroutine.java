/*
 * Coroutine that reports where one TabPositionValue sits in a list by passing that index to an
 * ActionHandler, without suspending. invoke makes a fresh instance through create and runs
 * invokeSuspend immediately with Unit.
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

public final class IndexOfCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ActionHandler callback;

    public final ArrayList items;

    /**
     * Looked up with ArrayList.indexOf, which calls item.equals on each element in turn, so
     * TabPositionValue.equals decides which Compose TabPosition entry counts as a match.
     */
    public final TabPositionValue item;

    public IndexOfCoroutine(
            ActionHandler actionHandler,
            ArrayList arrayList,
            TabPositionValue tabPositionValue,
            Continuation continuation2) {
        super(2, continuation2);
        this.callback = actionHandler;
        this.items = arrayList;
        this.item = tabPositionValue;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new IndexOfCoroutine(this.callback, this.items, this.item, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        IndexOfCoroutine coroutine = (IndexOfCoroutine) create(coroutineScope, continuation2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The first matching element wins. An item matching the third entry produces 2, and if
        // nothing matches indexOf yields -1, which the callback receives unchanged.
        this.callback.invoke(new Integer(this.items.indexOf(this.item)));
        return Unit.INSTANCE;
    }
}

package app.observation.ui2;

import java.util.ArrayList;

import app.coroutine2.Continuation2;
import app.coroutine2.CoroutineSingletons;
import app.firmware.ui.ActionHandler;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

import app.compose.lambda2.TwoArgFunction;

/**
 * Sends the index of the last element of items to the callback.
 */
public final class LastIndexCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final ActionHandler callback;

    public final ArrayList items;

    public LastIndexCoroutine(
            ActionHandler actionHandler, ArrayList arrayList, Continuation2 continuation2) {
        super(2, continuation2);
        this.callback = actionHandler;
        this.items = arrayList;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new LastIndexCoroutine(this.callback, this.items, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        LastIndexCoroutine coroutine = (LastIndexCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // The index is computed from the size at run time, not at creation. Three items give 2,
        // and an empty list gives -1, which the callback receives as is.
        this.callback.invoke(new Integer(this.items.size() - 1));
        return UnitValue.INSTANCE;
    }
}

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
 * Reports the position of item within items to the callback.
 */
public final class IndexOfCoroutine extends SuspendLambda2 implements TwoArgFunction {

    public final ActionHandler callback;

    public final ArrayList items;

    public final TabPositionValue item;

    public IndexOfCoroutine(
            ActionHandler actionHandler,
            ArrayList arrayList,
            TabPositionValue tabPositionValue,
            Continuation2 continuation2) {
        super(2, continuation2);
        this.callback = actionHandler;
        this.items = arrayList;
        this.item = tabPositionValue;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new IndexOfCoroutine(this.callback, this.items, this.item, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        IndexOfCoroutine coroutine = (IndexOfCoroutine) create(coroutineScope, continuation2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // ArrayList.indexOf calls item.equals on each element, and TabPositionValue.equals matches
        // only a TabPosition with equal left and width. The result is the first such tab. With no
        // match, or an empty list, the callback gets -1.
        this.callback.invoke(new Integer(this.items.indexOf(this.item)));
        return UnitValue.INSTANCE;
    }
}

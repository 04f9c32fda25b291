package app.location2;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import coroutine.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sends the manager's current city string to every registered observer.
 */
public final class MessageDispatchCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final UniLocationManager service;

    public MessageDispatchCoroutine(UniLocationManager uniLocationManager, Continuation2 continuation2) {
        this.service = uniLocationManager;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new MessageDispatchCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((MessageDispatchCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any observer is called.
        EvUtils.throwIfFailure(object);
        ArrayList<LocationObserver> arrayList = this.service.listeners;
        // The lock is held for the whole loop, so writers locking this list cannot change it
        // mid-iteration. An observer that edits the list from onMessage causes
        // ConcurrentModificationException.
        synchronized (arrayList) {
            Iterator<LocationObserver> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                iterator.next().onMessage(this.service.city);
            }
            return UnitValue.INSTANCE;
        }
    }
}

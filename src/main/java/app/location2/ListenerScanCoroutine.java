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
 * Walks the listener list under its lock. No observer callback is made.
 */
public final class ListenerScanCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final UniLocationManager service;

    public ListenerScanCoroutine(UniLocationManager uniLocationManager, Continuation2 continuation2) {
        this.service = uniLocationManager;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new ListenerScanCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ListenerScanCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the lock is taken.
        EvUtils.throwIfFailure(object);
        ArrayList<LocationObserver> arrayList = this.service.listeners;
        // Writers that lock the same list are held off until the walk ends.
        synchronized (arrayList) {
            Iterator<LocationObserver> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                iterator.next();
            }
            return UnitValue.INSTANCE;
        }
    }
}

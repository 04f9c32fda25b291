/*
 * Walks the UniLocationManager's listener list while holding the list's monitor, stepping past
 * every observer without calling it, then completes with Unit. It locks the same list object as
 * the location and message dispatch coroutines, so a walk cannot overlap their delivery loops.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ListenerScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Manager whose listeners are walked; create passes it to each new instance.
     */
    public final UniLocationManager service;

    public ListenerScanCoroutine(UniLocationManager uniLocationManager, Continuation continuation2) {
        super(2, continuation2);
        this.service = uniLocationManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new ListenerScanCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ListenerScanCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        ArrayList<LocationObserver> arrayList = this.service.listeners;
        // Holding this monitor blocks any other code that synchronizes on the same list until the
        // walk ends.
        synchronized (arrayList) {
            Iterator<LocationObserver> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                iterator.next();
            }
            return Unit.INSTANCE;
        }
    }
}

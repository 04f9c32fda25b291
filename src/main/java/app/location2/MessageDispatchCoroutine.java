/*
 * Sends the service's city text to every LocationObserver through onMessage. It iterates the
 * listener list inside a block synchronized on that list, the same lock the other dispatch
 * coroutines take, and reads city afresh for each observer rather than once.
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

public final class MessageDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Manager supplying both observers and text; create hands it to each new instance.
     */
    public final UniLocationManager service;

    public MessageDispatchCoroutine(UniLocationManager uniLocationManager, Continuation continuation2) {
        super(2, continuation2);
        this.service = uniLocationManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new MessageDispatchCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((MessageDispatchCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        ArrayList<LocationObserver> arrayList = this.service.listeners;
        synchronized (arrayList) {
            Iterator<LocationObserver> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                // Because city is read on each call, a change made during the loop reaches later
                // observers but not earlier ones.
                iterator.next().onMessage(this.service.city);
            }
            return Unit.INSTANCE;
        }
    }
}

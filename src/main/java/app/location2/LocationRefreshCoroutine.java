/*
 * Calls UniLocationManager.refreshCity once and completes with Unit, never suspending, so the
 * refresh runs entirely on whatever dispatcher launches it.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LocationRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Target manager; create copies it into each new instance, so every launch refreshes the same
     * service.
     */
    public final UniLocationManager service;

    public LocationRefreshCoroutine(UniLocationManager uniLocationManager, Continuation continuation2) {
        super(2, continuation2);
        this.service = uniLocationManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation2) {
        return new LocationRefreshCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Creates a fresh instance bound to the given continuation and starts its body with Unit.
        return ((LocationRefreshCoroutine)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered as the resume value is rethrown here, before refreshCity runs.
        ResultKt.throwOnFailure(object);
        LocationProviderBase companion = UniLocationManager.STATE;
        this.service.refreshCity();
        return Unit.INSTANCE;
    }
}

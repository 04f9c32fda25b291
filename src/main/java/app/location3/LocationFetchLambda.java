/*
 * Suspend lambda of two arguments that returns its first argument, a UniLocation, unchanged and
 * never suspends.
 */
package app.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.data.geo.UniLocation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class LocationFetchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object location;

    public LocationFetchLambda(int i,
                               Continuation
                                       continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object uniLocation,
                                      Continuation continuation) {
        // create always builds an arity-2 instance, whatever arity this one was given. It stores
        // the argument in location, which invokeSuspend reads back.
        LocationFetchLambda locationFetchLambda = new LocationFetchLambda(2, continuation);
        locationFetchLambda.location = uniLocation;
        return locationFetchLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationFetchLambda) create((UniLocation) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // location was already cast to UniLocation in invoke, so this cast holds for any instance
        // made through invoke.
        UniLocation uniLocation = (UniLocation) this.location;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return uniLocation;
    }
}

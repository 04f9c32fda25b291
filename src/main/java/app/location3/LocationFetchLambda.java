package app.location3;

import app2.UnitValue;
import coroutine.Continuation2;
import app.compose.lambda2.TwoArgFunction;
import app.data.geo.UniLocation;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;
import suspension.SuspendLambda2;

/**
 * Identity lambda that returns the UniLocation it was created with.
 */
public final class LocationFetchLambda extends SuspendLambda2 implements TwoArgFunction {
    public Object location;

    public LocationFetchLambda(int i,
                               Continuation2
                                       continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation2 create(Object uniLocation,
                                      Continuation2 continuation) {
        LocationFetchLambda locationFetchLambda = new LocationFetchLambda(2, continuation);
        // The location is captured at create time because invokeSuspend receives only Unit.
        locationFetchLambda.location = uniLocation;
        return locationFetchLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // An argument that is not a UniLocation fails this cast with ClassCastException before the
        // body runs.
        return ((LocationFetchLambda) create((UniLocation) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        UniLocation uniLocation = (UniLocation) this.location;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        return uniLocation;
    }
}

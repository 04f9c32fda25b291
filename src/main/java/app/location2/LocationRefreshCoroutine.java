package app.location2;

import app.coroutine2.Continuation2;
import app2.UnitValue;
import coroutine.SuspendLambda2;
import app.compose.lambda2.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs the manager's city refresh once. The body never suspends, so it completes in one call.
 */
public final class LocationRefreshCoroutine extends SuspendLambda2 implements TwoArgFunction {
    public final UniLocationManager service;

    public LocationRefreshCoroutine(UniLocationManager uniLocationManager, Continuation2 continuation2) {
        this.service = uniLocationManager;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation2) {
        return new LocationRefreshCoroutine(this.service, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LocationRefreshCoroutine)this.create((CoroutineScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown, and the refresh is skipped.
        EvUtils.throwIfFailure(object);
        LocationProviderBase companion = UniLocationManager.STATE;
        // Runs on whatever dispatcher launched this coroutine.
        this.service.refreshCity();
        return UnitValue.INSTANCE;
    }
}

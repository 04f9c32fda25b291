package app.poimap;

import app2.UnitValue;

import coroutine2.Continuation2;

import coroutineimpl.SuspendLambda2;

import app.helpers.AppHelpers;

import kotlinx.coroutines.CoroutineScope;

import app.compose.lambda2.TwoArgFunction;

import app.ui.scaffold.EvUtils;

import suspension.SuspendState;

/**
 * Logs the POI map screen view once per run; the scope argument is not used.
 */
public final class MapScreenLogLambda extends SuspendLambda2 implements TwoArgFunction {
    public MapScreenLogLambda(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Always uses arity 2, whatever value this instance was built with.
        return new MapScreenLogLambda(2, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        MapScreenLogLambda lambda = (MapScreenLogLambda) create((CoroutineScope) coroutineScope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failure in the resume value throws before the view is logged.
        EvUtils.throwIfFailure(obj);
        AppHelpers.logScreenView("screen_envision_poi_map");
        return UnitValue.INSTANCE;
    }
}

/*
 * Coroutine body that records one screen-view event under a fixed screen name through
 * AppHelpers.logScreen and returns Unit without suspending.
 */
package app.poimap;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.helpers.AppHelpers;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class MapScreenLogLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The caller supplies the arity here, while create always builds copies with arity 2, matching
     * the two arguments invoke takes.
     */
    public MapScreenLogLambda(int i, Continuation continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new MapScreenLogLambda(2, continuation2);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        MapScreenLogLambda lambda = (MapScreenLogLambda) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        // Unit is passed as the prior result, so throwOnFailure does not throw and each invoke
        // logs exactly once.
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppHelpers.logScreen("screen_envision_poi_map");
        return Unit.INSTANCE;
    }
}

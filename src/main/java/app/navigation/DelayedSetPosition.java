/*
 * A suspend lambda that takes a number and passes it, with the scene, to EvUtils.selectObject.
 * Both create and invoke build a new instance that carries the scene and store the argument as a
 * long in value. invoke then runs the body at once. The body never suspends and always returns
 * Unit.
 */
package app.navigation;

import app.ui.scaffold.EvUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class DelayedSetPosition extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set from the first argument before the body runs. longValue truncates a fractional Number,
     * so 3.9 becomes 3.
     */
    public long value;
    public final SceneCoordinator view;

    public DelayedSetPosition(SceneCoordinator view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DelayedSetPosition delayedSetPosition = new DelayedSetPosition(this.view, continuation);
        // Copies the object id carried by the argument into value before the body runs.
        delayedSetPosition.value = ((Number) obj).longValue();
        return delayedSetPosition;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        long argument = ((Number) p1).longValue();
        // invoke builds the instance directly instead of going through create, with the same
        // result: the scene plus the argument as a long.
        DelayedSetPosition delayedSetPosition = new DelayedSetPosition(this.view, (Continuation) p2);
        delayedSetPosition.value = argument;
        // The body's return value is dropped and Unit is returned. The body only ever returns
        // Unit, so the outcome is the same.
        delayedSetPosition.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long argument = this.value;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the selection, so nothing is selected in that case.
        ResultKt.throwOnFailure(result);
        EvUtils.selectObject(this.view, argument);
        return Unit.INSTANCE;
    }
}

package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.AppController;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Clears the surface reference of the app controller.
 */
public final class ClearCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public ClearCacheCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    /**
     * Creates a new coroutine instance.
     *
     * @param value coroutine value
     * @param continuation call-back
     * @return new coroutine instance
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create always passes arity 2, whatever this instance was built with.
        return new ClearCacheCoroutine(2, continuation);
    }

    /**
     * Runs the operation.
     *
     * @param data coroutine value
     * @param continuation call-back
     * @return result
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        // The copy runs invokeSuspend immediately with Unit.INSTANCE.
        ClearCacheCoroutine coroutine = (ClearCacheCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Runs the operation.
     *
     * @param data coroutine value
     * @return result
     */
    @Override
    public final Object invokeSuspend(Object data) {
        // Only the surface is cleared, and the controller's other state is left alone. The cast
        // throws ClassCastException if INSTANCE_HOLDER holds anything but an AppController.
        kotlin.ResultKt.throwOnFailure(data);
        ((AppController) AppController.INSTANCE_HOLDER.get()).setSurface(null);
        return Unit.INSTANCE;
    }
}

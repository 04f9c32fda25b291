package app.observation;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.discovery.AppController;
import app2.UnitValue;

import kotlinx.coroutines.CoroutineScope;

import app.coroutine.SuspendLambda2;

/**
 * Clears the surface reference of the app controller.
 */
public final class ClearCacheCoroutine extends SuspendLambda2 implements TwoArgFunction {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public ClearCacheCoroutine(int arity, Continuation2 completion) {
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
    public final Continuation2 create(Object value, Continuation2 continuation) {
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
        // The copy runs invokeSuspend immediately with UnitValue.INSTANCE.
        ClearCacheCoroutine coroutine = (ClearCacheCoroutine) create((CoroutineScope) data, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;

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
        app.result.ResultChecks.throwOnFailure(data);
        ((AppController) AppController.INSTANCE_HOLDER.get()).setSurface(null);
        return UnitValue.INSTANCE;
    }
}

package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Sends the speed command (100, 0) to the telescope.
 */
public final class PanRightCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public PanRightCoroutine(int arity, Continuation completion) {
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
        // create always passes arity 2, ignoring the arity this instance was built with.
        return new PanRightCoroutine(2, continuation);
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
        // A non-scope data value fails this cast. The copy then runs invokeSuspend immediately.
        PanRightCoroutine coroutine = (PanRightCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Sends the speed command.
     *
     * @param data coroutine value
     * @return result
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);
        // Mirror of PanLeftCoroutine, which sends (-100, 0). A new TelescopeCommands is created on
        // each run, and no zero speed follows here.
        new TelescopeCommands().sendFocusSpeed(100, 0, true);
        return Unit.INSTANCE;
    }
}

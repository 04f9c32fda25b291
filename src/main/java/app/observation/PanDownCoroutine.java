package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Sends the speed command (0, 100) to the telescope.
 */
public final class PanDownCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public PanDownCoroutine(int arity, Continuation completion) {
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
        // The arity passed here is always 2, whatever this instance was built with.
        return new PanDownCoroutine(2, continuation);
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
        // The copy runs invokeSuspend at once with Unit.INSTANCE. A non-scope data value
        // throws ClassCastException.
        PanDownCoroutine coroutine = (PanDownCoroutine) create((CoroutineScope) data, (Continuation) continuation);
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
         // Mirror of PanUpCoroutine, which sends (0, -100). Each run uses a new TelescopeCommands,
         // and nothing here stops the motion.
         new TelescopeCommands().sendFocusSpeed(0, 100, true);
        return Unit.INSTANCE;
    }
}

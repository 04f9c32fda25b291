package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Sends the speed command (-100, 0) to the telescope.
 */
public final class PanLeftCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public PanLeftCoroutine(int arity, Continuation completion) {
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
        // create ignores the arity of this instance and always passes 2.
        return new PanLeftCoroutine(2, continuation);
    }

    /**
     * Invokes the coroutine.
     *
     * @param data coroutine value
     * @param continuation call-back
     * @return result
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        // A data value that is not a CoroutineScope throws ClassCastException here. Null passes
        // the cast.
        PanLeftCoroutine coroutine = (PanLeftCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    /**
     * Sends the speed command.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);
        // Mirror of PanRightCoroutine, which sends (100, 0). Each run creates its own
        // TelescopeCommands, and nothing here sends a zero speed to stop.
        new TelescopeCommands().sendFocusSpeed(-100, 0, true);
        return Unit.INSTANCE;
    }
}

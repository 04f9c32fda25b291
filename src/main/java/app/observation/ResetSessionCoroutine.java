package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Resets autofocus on the telescope and clears a value held by the
 * application context.
 */
public final class ResetSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public ResetSessionCoroutine(int arity, Continuation completion) {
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
        return new ResetSessionCoroutine(2, continuation);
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
        // The copy from create runs invokeSuspend immediately. A data value that is not a
        // CoroutineScope fails the cast.
        ResetSessionCoroutine coroutine = (ResetSessionCoroutine) create((CoroutineScope) data, (Continuation) continuation);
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
        kotlin.ResultKt.throwOnFailure(data);
        // Autofocus is reset before the context value is cleared, using a new TelescopeCommands
        // instance.
        new TelescopeCommands().resetAfd();

        com.fentavel.valrevik.ValreVikApplication valreVikApplication = com.fentavel.valrevik.ValreVikApplication.instance;

        // After this, readers of this component get null and must handle it.
        mivelor.AppContext.current().component().set(null);
        return Unit.INSTANCE;
    }
}

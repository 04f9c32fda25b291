package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.TelescopeCommands;
import kotlin.Unit;
import app.extensions.ModifierExtensions;
import app.json.binding.Builder;
import app.helpers.BuilderFactory;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Sends command 41 with a payload built from fixed values.
 */
public final class StartTrackingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Creates the coroutine.
     *
     * @param arity lambda arity
     * @param completion Continuation completion callback
     */
    public StartTrackingCoroutine(int arity, Continuation completion) {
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
        // create always passes arity 2.
        return new StartTrackingCoroutine(2, continuation);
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
        StartTrackingCoroutine coroutine = (StartTrackingCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Runs the operation.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {

        TelescopeCommands commands = ModifierExtensions.telescopeCommands(data);
        // Built only from fixed values, with nothing from the ViewModel or state, so every run
        // sends the same payload.
        Builder defaultSettings2 = BuilderFactory.startTableWithFlag(66, 65, true, false);
        // The size is read from the same builder that is sent, so the two always agree. The
        // trailing arguments follow the $default calling form, so this call must change with the
        // parameters of sendWithDefaults.
        TelescopeCommands.sendWithDefaults(commands, defaultSettings2, 41, defaultSettings2.size(), null, 24);
        return Unit.INSTANCE;
    }
}

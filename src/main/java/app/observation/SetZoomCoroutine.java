package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import app.extensions.ModifierExtensions;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Sets the telescope brightness from the zoom level, using at least 1.
 */
public final class SetZoomCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Zoom level.
     */
    public final float zoom;

    /**
     * Creates the coroutine.
     *
     * @param zoom zoom level
     * @param completion Continuation completion callback
     */
    public SetZoomCoroutine(float zoom, Continuation completion) {
        super(2, completion);
        this.zoom = zoom;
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
        return new SetZoomCoroutine(this.zoom, continuation);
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
        // The zoom is copied into the new instance by create, so later changes to this one do not
        // reach the sent brightness.
        SetZoomCoroutine coroutine = (SetZoomCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the brightness update.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        // Zoom below 1, including 0 and negatives, is sent as 1.0, and larger values pass
        // unchanged: 0.5 gives 1.0 and 2.5 stays 2.5. A NaN zoom stays NaN, because Math.max
        // returns NaN.
        ModifierExtensions.telescopeCommands(data).setBrightness(Math.max(this.zoom, 1.0f));
        return Unit.INSTANCE;
    }
}

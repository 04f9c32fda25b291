package app.observation;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import com.fentavel.unicore.core.ObsaLinFrame;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine that passes a new frame to the stream ViewModel.
 */
public final class FrameSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The ViewModel instance.
     */
    public final StreamViewModel viewModel;
    /**
     * Frame data to pass on.
     */
    public final ObsaLinFrame frame;

    /**
     * Creates the coroutine.
     *
     * @param viewModel ViewModel instance
     * @param frame frame data to pass on
     * @param completion Continuation completion callback
     */
    public FrameSaveCoroutine(
            StreamViewModel viewModel,
            ObsaLinFrame frame,
            Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.frame = frame;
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
        // The frame reference is passed to the copy as it is.
        return new FrameSaveCoroutine(this.viewModel, this.frame, continuation);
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
        // A non-scope data value fails the cast, and the copy then runs invokeSuspend at once.
        FrameSaveCoroutine coroutine = (FrameSaveCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes the frame update.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);
        // Arguments go state, then frame. This passes only the frame, while StateSaveCoroutine
        // passes only the state with a different trailing value, so keep both calls in step when
        // updateBitmap changes.
        StreamViewModel.updateBitmap(this.viewModel, null, this.frame, 1);
        return Unit.INSTANCE;
    }
}

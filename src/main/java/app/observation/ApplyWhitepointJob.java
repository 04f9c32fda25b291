/*
 * Coroutine body that passes the view model's white point to the telescope command setGain, with
 * auto off and a null callback. The value is read at the time the job runs.
 */
package app.observation;

import app.ui.modifiers.ModifierExtensions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ApplyWhitepointJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VisionViewModel viewModel;

    public ApplyWhitepointJob(VisionViewModel viewModel, Continuation continuation) {
        super(2, continuation);

        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start builds a fresh job bound to the same view model, and the value argument is
        // ignored.
        return new ApplyWhitepointJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a new job for the given continuation and runs its body immediately with Unit as
        // the result.
        return ((ApplyWhitepointJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ModifierExtensions.commandsOf(result).setGain(false, this.viewModel.whitePoint, null);

        return Unit.INSTANCE;
    }
}

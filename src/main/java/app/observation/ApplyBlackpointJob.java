/*
 * Coroutine body that pushes the view model's black point to the telescope through setExposure,
 * with auto off and a null callback. The value is read when the job runs, not when the job is
 * built.
 */
package app.observation;

import app.ui.modifiers.ModifierExtensions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ApplyBlackpointJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VisionViewModel viewModel;

    public ApplyBlackpointJob(VisionViewModel viewModel, Continuation continuation) {
        super(2, continuation);

        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets a fresh job bound to the same view model, and the value argument is
        // ignored.
        return new ApplyBlackpointJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Casts the arguments, builds a new job for this continuation and runs its body at once
        // with Unit as the result.
        return ((ApplyBlackpointJob)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ModifierExtensions.commandsOf(result).setExposure(false, this.viewModel.blackPoint, null);

        return Unit.INSTANCE;
    }
}

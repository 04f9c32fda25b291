/*
 * Coroutine body that checks whether the connected telescope reports itself ready. If it does, it
 * posts a one-shot Unit event to the view model's eventLive; otherwise it sends an identify
 * request. Exactly one of the two happens on each run.
 */
package app.observation;

import app.discovery.AppController;
import app.discovery.TelescopeCommands;
import app.onboarding2.OneShot;

import com.fentavel.unicore.core.ObsaLin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PostEnabledStateJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TelescopeViewModel viewModel;

    public PostEnabledStateJob(TelescopeViewModel viewModel, Continuation continuation) {
        super(2, continuation);

        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PostEnabledStateJob(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PostEnabledStateJob)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows the exception if the coroutine was resumed with a failed result, so nothing
        // below runs after a failure.
        ResultKt.throwOnFailure(result);

        AppController appController = (AppController) AppController.INSTANCE_HOLDER.get();
        // State is fetched from the app controller's link manager at run time, not captured when
        // the job is built.
        ObsaLin state = appController.linkManager.getState();
        boolean ready = state.systemState.isReady();

        if (ready) {
            this.viewModel.eventLive.postValue(new OneShot(Unit.INSTANCE));
            return Unit.INSTANCE;
        }

        // The request is sent from a new TelescopeCommands, not one tied to the view model, with a
        // null callback.
        TelescopeCommands.sendIdentifyDefault(new TelescopeCommands(), null, 3);

        return Unit.INSTANCE;
    }
}
